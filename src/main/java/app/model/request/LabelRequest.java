/*
 * Request body with one name string, fixed at construction because there is no setter.
 */
package app.model.request;

import com.google.gson.annotations.SerializedName;

public class LabelRequest {


	@SerializedName("")
	private String name;

	public LabelRequest(String name) {
		this.name = name;
	}
}
