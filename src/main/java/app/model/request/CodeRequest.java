/*
 * Request body with one code string, fixed at construction since there is no setter.
 */
package app.model.request;

import com.google.gson.annotations.SerializedName;

public class CodeRequest {

	@SerializedName("")
	private String code;

	public CodeRequest(String code) {
		this.code = code;
	}
}
