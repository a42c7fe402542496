package app.model.request;

import com.google.gson.annotations.SerializedName;

public class PairRequest {

	@SerializedName("")
	private String primary;
	@SerializedName("")
	private String secondary;

	public PairRequest(String nickname, int type) {
		// type 0 fills the primary field, any other value the secondary one
		if (type == 0) {
			primary = nickname;
		} else {
			secondary = nickname;
		}
	}
}
