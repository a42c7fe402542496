/*
 * Request body carrying a nickname and an integer count.
 */
package app.model.request;

import com.google.gson.annotations.SerializedName;

public class MessageRequest {

	@SerializedName("")
	private int count;

	@SerializedName("")
	private String nickname;

	/**
	 * This constructor leaves count at its int default of 0.
	 */
	public MessageRequest(String nickname) {
		this.nickname = nickname;
	}

	public MessageRequest(int count, String nickname) {
		this.nickname = nickname;
		this.count = count;
	}
}
