/*
 * Gson request body assembled through setters: a DeviceInfo, a nested DeviceDetail of app and
 * hardware fields, a top-level package name and version code, a tag list and two boolean flags.
 * Callers create it with new, fill it by setters, and add tags through the list that getTags
 * returns. Nested objects are stored by reference, so later changes to a DeviceInfo or
 * DeviceDetail that was passed in show up here.
 */
package app.model.request;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RequestBody {

	@SerializedName("")
	private DeviceInfo device;

	@SerializedName("")
	private DeviceDetail app;

	@SerializedName("")
	private String packageName;

	@SerializedName("")
	private int versionCode;

	/**
	 * Starts as an empty list, so a new instance can be appended to through getTags without a null
	 * check.
	 */
	@SerializedName("")
	private List<String> tags = new ArrayList<>();

	@SerializedName("")
	private boolean debug;
    /**
     * The explicit false matches the boolean default. Unlike debug, this flag has a setter but no
     * getter.
     */
    @SerializedName("")
	private boolean verbose = false;

	public void setDevice(DeviceInfo device) {
		this.device = device;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public void setApp(DeviceDetail app) {
		this.app = app;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	/**
	 * Returns the field itself, not a copy, so adding to the result changes the tags this body
	 * holds.
	 */
	public List<String> getTags() {
		return tags;
	}

	public void setVerbose(boolean verbose) {
		this.verbose = verbose;
	}

	/**
	 * Nested block of hardware and app details. Every String field starts null and every int field
	 * starts at 0 until its setter runs.
	 */
	public static class DeviceDetail {

		@SerializedName("")
		private String locale;

		@SerializedName("")
		private String ver;

		/**
		 * This field is separate from the outer versionCode, just as packageName here is separate
		 * from the outer packageName; setting one never updates the other.
		 */
		@SerializedName("")
		private int versionCode;

		@SerializedName("")
		private String screenSize;

		@SerializedName("")
		private String packageName;

		@SerializedName("")
		private String model;

		@SerializedName("")
		private String network;

		@SerializedName("")
		private int width;

		@SerializedName("")
		private int sdkVersion;

		@SerializedName("")
		private String imsi;

		@SerializedName("")
		private String manufacturer;


		public void setImsi(String imsi) {
			this.imsi = imsi;
		}

		public void setManufacturer(String manufacturer) {
			this.manufacturer = manufacturer;
		}

		public void setModel(String model) {
			this.model = model;
		}

		public void setLocale(String locale) {
			this.locale = locale;
		}

		public void setNetwork(String network) {
			this.network = network;
		}

		public void setPackageName(String packageName) {
			this.packageName = packageName;
		}

		public void setScreenSize(String screenSize) {
			this.screenSize = screenSize;
		}

		public void setWidth(int width) {
			this.width = width;
		}

		public void setSdkVersion(int sdkVersion) {
			this.sdkVersion = sdkVersion;
		}

		public void setVer(String ver) {
			this.ver = ver;
		}

		public void setVersionCode(int versionCode) {
			this.versionCode = versionCode;
		}

		public String getLocale() {
			return locale;
		}

		public String getVer() {
			return ver;
		}

		public int getVersionCode() {
			return versionCode;
		}

		public String getScreenSize() {
			return screenSize;
		}

		public String getPackageName() {
			return packageName;
		}

		public String getModel() {
			return model;
		}

		public String getNetwork() {
			return network;
		}

		public int getWidth() {
			return width;
		}

		public int getSdkVersion() {
			return sdkVersion;
		}

		public String getImsi() {
			return imsi;
		}

		public String getManufacturer() {
			return manufacturer;
		}
	}

	public DeviceInfo getDevice() {
		return device;
	}

	public DeviceDetail getApp() {
		return app;
	}

	public String getPackageName() {
		return packageName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public boolean getDebug() {
		return debug;
	}
}
