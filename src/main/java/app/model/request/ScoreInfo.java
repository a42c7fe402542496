/*
 * Mutable model of one score entry, made of a nickname, a rank and a score, each with a setter and
 * a getter.
 */
package app.model.request;

import com.google.gson.annotations.SerializedName;

public class ScoreInfo {

	@SerializedName("")
	private String nickname;

	/**
	 * A plain int with no range check, 0 unless set.
	 */
	@SerializedName("")
	private int rank;

	@SerializedName("")
	private int score;


	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public String getNickname() {
		return nickname;
	}

	public int getScore() {
		return score;
	}
}
