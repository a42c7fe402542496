/*
 * Progress record with level, coin, an enabled flag and a complete counter; only enabled and
 * complete have setters.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class Progress {

	@SerializedName("")
	private int level;
	/**
	 * Boxed, so it can be null, and unboxing getEnabled() into a boolean would then throw
	 * NullPointerException.
	 */
	private Boolean enabled;
	private int complete;
	@SerializedName("")
	private int coin;

	public int getComplete() {
		return complete;
	}

	public void setComplete(int complete) {
		this.complete = complete;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public int getLevel() {
		return level;
	}

	public int getCoin() {
		return coin;
	}
}
