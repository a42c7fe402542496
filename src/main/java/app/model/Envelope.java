/*
 * Generic wrapper that pairs a type string with a data payload of any type T, plus an extra
 * string, all mapped to JSON through Gson annotations.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import strings.StringDecoder;

public class Envelope<T> {

	@SerializedName("")
	private T data;

	@SerializedName("")
	private String type;

	@SerializedName("")
	private String extra;

	public Envelope(String type, T data) {
		this.data = data;
		this.type = type;
	}

	public T getData() {
		return data;
	}

	@Override
	public String toString() {
		// The constructor never sets extra, so an envelope built here prints null for it.
		return StringDecoder.decode(new byte[]{}, "") + data
				+ StringDecoder.decode(new byte[]{}, "") + type + "" + StringDecoder.decode(new byte[]{}, "") + extra + "";
	}
}
