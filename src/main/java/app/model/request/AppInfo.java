/*
 * Mutable Gson model that describes an app by channel, type, id, name and platform. Each is a
 * plain string with a setter and a getter and no checks.
 */
package app.model.request;

import com.google.gson.annotations.SerializedName;

public class AppInfo {

	@SerializedName("")
	private String channel;

	@SerializedName("")
	private String type;

	@SerializedName("")
	private String id;

	@SerializedName("")
	private String name;

	@SerializedName("")
	private String platform;

	/**
	 * Each setter stores its value as given, so a null argument leaves the field null.
	 */
	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getChannel() {
		return channel;
	}

	public String getType() {
		return type;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPlatform() {
		return platform;
	}
}
