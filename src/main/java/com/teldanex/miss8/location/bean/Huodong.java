package com.teldanex.miss8.location.bean;

/**
 * An activity (huodong) the server offers: its page, the code that lets this user take part, and a
 * reward the user was just given for it (activityAddMoney golds, 0 when none).
 */
public class Huodong {

	private String activityId;
	private String title;
	private String summary;
	private String activity_url;
	private String validateCode;
	private int activityAddMoney;
	private String activityAddMoneyDesc;

	public String getActivityId() {
		return activityId;
	}

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public String getActivity_url() {
		return activity_url;
	}

	public String getValidateCode() {
		return validateCode;
	}

	public int getActivityAddMoney() {
		return activityAddMoney;
	}

	public String getActivityAddMoneyDesc() {
		return activityAddMoneyDesc;
	}
}
