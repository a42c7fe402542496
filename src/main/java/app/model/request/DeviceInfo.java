/*
 * Mutable Gson model of device facts: brand, carrier, language, Android id and OS version. Each is
 * stored as a string through a plain setter and read back by its getter.
 */
package app.model.request;

import com.google.gson.annotations.SerializedName;

public class DeviceInfo {

	@SerializedName("")
	private String brand;

	@SerializedName("")
	private String carrier;

	@SerializedName("")
	private String language;

	/**
	 * Kept as a plain string, and nothing here checks its format or length.
	 */
	@SerializedName("")
	private String androidId;

	@SerializedName("")
	private String osVersion;


	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setAndroidId(String androidId) {
		this.androidId = androidId;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getBrand() {
		return brand;
	}

	public String getCarrier() {
		return carrier;
	}

	public String getLanguage() {
		return language;
	}

	public String getAndroidId() {
		return androidId;
	}

	public String getOsVersion() {
		return osVersion;
	}
}
