package com.zentelio.discover.module;

/**
 * The server's answer to a submitted round: the player's coins after it, the rounds played today
 * and a message to show.
 */
public class GameResultData {

	private int totalCoins;
	private int todayTimes;
	private String message;

	public GameResultData(int totalCoins, int todayTimes, String message) {
		this.totalCoins = totalCoins;
		this.todayTimes = todayTimes;
		this.message = message;
	}

	public int getTotalCoins() {
		return totalCoins;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return "GameResultData [totalCoins=" + totalCoins + ", todayTimes=" + todayTimes + ", message=" + message + "]";
	}
}
