/*
 * Request body of a numeric id, nickname and summary, set once by the constructor, with no setters
 * to change them later.
 */
package app.model.request;

import com.google.gson.annotations.SerializedName;

public class UserSummary {

	@SerializedName("")
	private int id;

	@SerializedName("")
	private String nickname;

	@SerializedName("")
	private String summary;

	public UserSummary(int id, String nickname, String summary) {
		this.id = id;
		this.nickname = nickname;
		this.summary = summary;
	}
}
