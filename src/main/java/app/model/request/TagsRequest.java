/*
 * Request body wrapping a tag list; the list is kept by reference, not copied.
 */
package app.model.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TagsRequest {

	@SerializedName("")
	public List<String> tags;

	public TagsRequest(List<String> tags){
		this.tags = tags;
	}
}
