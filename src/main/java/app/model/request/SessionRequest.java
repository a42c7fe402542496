/*
 * Request body holding a single session id string, set only by the constructor.
 */
package app.model.request;

import com.google.gson.annotations.SerializedName;

public class SessionRequest {

	@SerializedName("")
	private String sessionId;

	public SessionRequest(String sessionId) {
		this.sessionId = sessionId;
	}
}
