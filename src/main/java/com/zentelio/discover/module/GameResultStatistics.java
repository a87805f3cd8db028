/*
 * Collects the results of a finished round: time used, the relation outcome, buy counts, the
 * user's coins, and lists of hidden, wrong and right stars. Star counts come from the sizes of
 * those lists, with a null list counting as zero. getRightRate turns the counts into a whole
 * percentage. Unlike the round setup types, this class is not Serializable.
 */
package com.zentelio.discover.module;

import com.teldanex.miss8.location.bean.Star;

import java.util.List;

/**
 * @Description 闯关游戏结果记录
 * 
 */
public class GameResultStatistics {

	private int usedTime;	// 用时
	private int rightRel;	// 关系是否正确
	private int wrongRelTimes;
	private int buyTimes;	// The number of buy times
	private int directlyBuyTimes; // The number of directly buy times
	private int userCoins;
	private List<Star> hiddenStars;
	private List<Star> wrongStars;
	private List<Star> rightStars;	// the right guess for this person count. 
	
	public int getUsedTime() {
		return usedTime;
	}
	public void setUsedTime(int usedTime) {
		this.usedTime = usedTime;
	}
	public int getRightRel() {
		return rightRel;
	}
	public void setRightRel(int rightRel) {
		this.rightRel = rightRel;
	}

	public int getWrongRelTimes() {
		return wrongRelTimes;
	}
	public void setWrongRelTimes(int wrongRelTimes) {
		this.wrongRelTimes = wrongRelTimes;
	}

	/**
	 * A null list counts as zero, so counts and rates work before any list is set.
	 */
	public int getRightStarTimes() {
		return rightStars == null ? 0 : rightStars.size();
	}
	
	public int getWrongStarTimes() {
		return wrongStars == null ? 0 : wrongStars.size();
	}
	
	public int getHiddenStarCount() {
		return hiddenStars == null ? 0 : hiddenStars.size();
	}
	
	public int getUserCoins() {
		return userCoins;
	}
	public void setUserCoins(int userCoins) {
		this.userCoins = userCoins;
	}
	
	/**
	 * Direct buys count against the total but buyTimes does not: 3 right, 1 wrong and 1 direct buy
	 * give 3/5 = 60; 2 right and 1 wrong give 66.67, which rounds to 67; no answers at all give 0.
	 */
	public int getRightRate() {
		int rightTimes = getRightStarTimes();
		double r = getPercent(rightTimes, rightTimes + getWrongStarTimes() + directlyBuyTimes);
		// Math.round on a double returns a long, hence the cast back to int.
		return (int) Math.round(r);
	}
	
	public int getBuyTimes() {
		return buyTimes;
	}
	public void setBuyTimes(int buyTimes) {
		this.buyTimes = buyTimes;
	}
	public int getDirectlyBuyTimes() {
		return directlyBuyTimes;
	}
	public void setDirectlyBuyTimes(int directlyBuyTimes) {
		this.directlyBuyTimes = directlyBuyTimes;
	}
	public List<Star> getHiddenStars() {
		return hiddenStars;
	}
	public void setHiddenStars(List<Star> hiddenStars) {
		this.hiddenStars = hiddenStars;
	}
	public List<Star> getWrongStars() {
		return wrongStars;
	}
	public void setWrongStars(List<Star> wrongStars) {
		this.wrongStars = wrongStars;
	}
	public List<Star> getRightStars() {
		return rightStars;
	}
	public void setRightStars(List<Star> rightStars) {
		this.rightStars = rightStars;
	}
	
	/**
	 * Returns 0 when part or total is 0, so it never divides by zero. The result lies in 0..100
	 * whenever 0 <= part <= total.
	 */
	private static double getPercent(int part, int total) {
		double result = 0;
		if (part != 0 && total != 0) {
			// Multiplying by 1.0 forces floating-point division; with plain ints, 1/3 would be 0
			// instead of 0.333.
			result = ((part * 1.0) / (total * 1.0)) * 100;
		}
		return result;
	}
	
	@Override
	public String toString() {
		// Labelled GameResultSubmitData, and it leaves out the buy counts and the star lists
		// themselves.
		return "GameResultSubmitData [usedTime=" + usedTime + ", rightRel="
				+ rightRel + ", wrongRelTimes=" + wrongRelTimes + ", rightStar="
				+ getRightStarTimes() + ", wrongStarTimes=" + getWrongStarTimes()
				+ ", userCoins=" + userCoins + "]";
	}
}
