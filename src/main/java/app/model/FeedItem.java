/*
 * Read-only Gson model of one feed entry: title, subtitle, link, view count and a nested Media
 * object holding a URL. With no setters or constructor, fields keep their defaults (null or 0)
 * unless set reflectively.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class FeedItem {

	@SerializedName("")
	private String title;

	@SerializedName("")
	private String subtitle;

	@SerializedName("")
	private String link;

	@SerializedName("")
	private int views;

	@SerializedName("")
	private Media media;

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getLink() {
		return link;
	}

	public int getViews() {
		return views;
	}

	/**
	 * Null when the JSON has no media object, so check it before calling getUrl.
	 */
	public Media getMedia() {
		return media;
	}

	public static class Media {

		@SerializedName("")
		private String url;

		public String getUrl() {
			return url;
		}
	}
}
