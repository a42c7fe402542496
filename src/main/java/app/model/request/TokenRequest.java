/*
 * Request body with one token string, fixed at construction since there is no setter.
 */
package app.model.request;

import com.google.gson.annotations.SerializedName;

public class TokenRequest {

	@SerializedName("")
	private String token;

	public TokenRequest(String token) {
		this.token = token;
	}
}
