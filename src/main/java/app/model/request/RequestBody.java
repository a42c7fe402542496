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
	private String locale;

	@SerializedName("")
	private int versionCode;

	@SerializedName("")
	private List<String> tags = new ArrayList<>();

	@SerializedName("")
	private boolean debug;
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

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public List<String> getTags() {
		return tags;
	}

	public void setVerbose(boolean verbose) {
		this.verbose = verbose;
	}

	public static class DeviceDetail {

		@SerializedName("")
		private String osName;

		@SerializedName("")
		private String ver;

		@SerializedName("")
		private int versionCode;

		@SerializedName("")
		private String language;

		@SerializedName("")
		private String locale;

		@SerializedName("")
		private String model;

		@SerializedName("")
		private String network;

		@SerializedName("")
		private int width;

		@SerializedName("")
		private int height;

		@SerializedName("")
		private String imsi;

		@SerializedName("")
		private String deviceId;


		public void setImsi(String imsi) {
			this.imsi = imsi;
		}

		public void setDeviceId(String deviceId) {
			this.deviceId = deviceId;
		}

		public void setModel(String model) {
			this.model = model;
		}

		public void setOsName(String osName) {
			this.osName = osName;
		}

		public void setNetwork(String network) {
			this.network = network;
		}

		public void setLocale(String locale) {
			this.locale = locale;
		}

		public void setLanguage(String language) {
			this.language = language;
		}

		public void setWidth(int width) {
			this.width = width;
		}

		public void setHeight(int height) {
			this.height = height;
		}

		public void setVer(String ver) {
			this.ver = ver;
		}

		public void setVersionCode(int versionCode) {
			this.versionCode = versionCode;
		}

		public String getOsName() {
			return osName;
		}

		public String getVer() {
			return ver;
		}

		public int getVersionCode() {
			return versionCode;
		}

		public String getLanguage() {
			return language;
		}

		public String getLocale() {
			return locale;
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

		public int getHeight() {
			return height;
		}

		public String getImsi() {
			return imsi;
		}

		public String getDeviceId() {
			return deviceId;
		}
	}

	public DeviceInfo getDevice() {
		return device;
	}

	public DeviceDetail getApp() {
		return app;
	}

	public String getLocale() {
		return locale;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public boolean getDebug() {
		return debug;
	}
}
