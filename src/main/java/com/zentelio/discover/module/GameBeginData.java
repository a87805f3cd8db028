/*
 * Serializable holder for the settings of one round as it begins: time allowed, coin amounts for
 * hints and right answers, the daily play count and limit, a play permission value, the user's
 * starting coins, and the list of GameData questions. It only stores and returns values and checks
 * or derives nothing, so the list and the round id can be null. The list is kept by reference, so
 * changes the caller makes to it after setGameData show through.
 */
package com.zentelio.discover.module;

import java.io.Serializable;
import java.util.List;

public class GameBeginData implements Serializable  {
	
	/**
	 * Fixed at 1 so serialized instances stay readable while the field layout remains compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	private int timeInSec; 
	private int coinsWhenHint;
	private int coinsWhenRight;
	private int oneDayTimeLimit; // 当天自己做多少次
	private String roundID;
	private int todayTimes;	// 当天自己已经玩多少次了
	private int canPlay;
	private int userInitCoins;
	private List<GameData> gameData;
	
	
	
	public List<GameData> getGameData() {
		return gameData;
	}
	public void setGameData(List<GameData> gameData) {
		this.gameData = gameData;
	}
	public int getTimeInSec() {
		return timeInSec;
	}
	public void setTimeInSec(int timeInSec) {
		this.timeInSec = timeInSec;
	}
	public int getCoinsWhenHint() {
		return coinsWhenHint;
	}
	public void setCoinsWhenHint(int coinsWhenHint) {
		this.coinsWhenHint = coinsWhenHint;
	}
	public String getRoundID() {
		return roundID;
	}
	public void setRoundID(String roundID) {
		this.roundID = roundID;
	}
	public int getTodayTimes() {
		return todayTimes;
	}
	public void setTodayTimes(int todayTimes) {
		this.todayTimes = todayTimes;
	}
	/**
	 * @return the coinsWhenRight
	 */
	public int getCoinsWhenRight() {
		return coinsWhenRight;
	}
	/**
	 * @param coinsWhenRight the coinsWhenRight to set
	 */
	public void setCoinsWhenRight(int coinsWhenRight) {
		this.coinsWhenRight = coinsWhenRight;
	}
	/**
	 * @return the oneDayTimeLimit
	 */
	public int getOneDayTimeLimit() {
		return oneDayTimeLimit;
	}
	/**
	 * @param oneDayTimeLimit the oneDayTimeLimit to set
	 */
	public void setOneDayTimeLimit(int oneDayTimeLimit) {
		this.oneDayTimeLimit = oneDayTimeLimit;
	}
	/**
	 * @return the canPlay
	 */
	public int getCanPlay() {
		return canPlay;
	}
	/**
	 * @param canPlay the canPlay to set
	 */
	public void setCanPlay(int canPlay) {
		this.canPlay = canPlay;
	}
	public int getUserInitCoins() {
		return userInitCoins;
	}
	public void setUserInitCoins(int userInitCoins) {
		this.userInitCoins = userInitCoins;
	}
	@Override
	public String toString() {
		// Leaves out coinsWhenRight, labels timeInSec as timeInSecond, and prints each question
		// through GameData.toString.
		return "GameBeginData [timeInSecond=" + timeInSec
				+ ", coinsWhenHint=" + coinsWhenHint + ", roundID=" + roundID
				+ ", todayTimes=" + todayTimes + ", oneDayTimeLimit="
				+ oneDayTimeLimit + ", canPlay=" + canPlay + ", userInitCoins="
				+ userInitCoins + ", gameData=" + gameData + "]";
	}
	
	
}
