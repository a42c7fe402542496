/*
 * Mutable model of a user profile with title, summary, description, id, email, icon and a numeric
 * type. Each field is read and written through plain accessors with no validation.
 */
package app.model.request;

import com.google.gson.annotations.SerializedName;

public class UserProfile {

	@SerializedName("")
	private String title;

	@SerializedName("")
	private String summary;

	@SerializedName("")
	private String description;

	@SerializedName("")
	private String id;

	/**
	 * Stored exactly as given, with no format check made on the address.
	 */
	@SerializedName("")
	private String email;

	@SerializedName("")
	private String icon;

	/**
	 * An integer code that defaults to 0; nothing in this class limits which values are allowed.
	 */
	@SerializedName("")
	private int type;


	public void setDescription(String description) {
		this.description = description;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDescription() {
		return description;
	}
}
