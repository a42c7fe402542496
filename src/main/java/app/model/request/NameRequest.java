/*
 * Request body with one name string, fixed at construction because there is no setter.
 */
package app.model.request;

import com.google.gson.annotations.SerializedName;

public class NameRequest {

	@SerializedName("")
	private String name;

	public NameRequest(String name) {
		this.name = name;
	}
}
