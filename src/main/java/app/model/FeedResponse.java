/*
 * Gson model of a feed reply holding a code string, a Meta object with a cursor string, and a list
 * of FeedItem entries.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedResponse {
	@SerializedName("")
	private String code;

	@SerializedName("")
	private Meta meta;

	@SerializedName("")
	private List<FeedItem> items;

	public String getCode() {
		return code;
	}

	public Meta getMeta() {
		return meta;
	}

	/**
	 * Null rather than empty when the JSON has no item list, since the field has no initializer.
	 */
	public List<FeedItem> getItems() {
		return items;
	}

	public static class Meta {
		@SerializedName("")
		private String cursor;

		public String getCursor() {
			return cursor;
		}
	}
}
