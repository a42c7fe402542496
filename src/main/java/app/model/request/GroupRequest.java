/*
 * Request body with one name string, fixed at construction because there is no setter.
 */
package app.model.request;

import com.google.gson.annotations.SerializedName;

public class GroupRequest {


	@SerializedName("")
	private String name;

	public GroupRequest(String name) {
		this.name = name;
	}
}
