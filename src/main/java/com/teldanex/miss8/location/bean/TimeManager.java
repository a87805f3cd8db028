/*
 * Stores one update time per UI code in the timemanager table. The code is the primary key, so
 * there is at most one row per code.
 */
package com.teldanex.miss8.location.bean;

import com.teldanex.miss8.dao.ConfigStore;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 
 * 描述： 这是时间管理类，按UICode保存更新时间
 * 
 */
@Table(name = "timemanager")
public class TimeManager {
	@Id(column = "UICode")
	private String UICode;
	/**
	 * Boxed Long, so it stays null until set.
	 */
	@Column(column = "updatetime")
	private Long updatetime;

	public TimeManager() {
	}

	public TimeManager(String uiCode, Long updatetime) {
		this.UICode = uiCode;
		this.updatetime = updatetime;
	}

	/**
	 * Looks the record up through the ConfigStore singleton. What comes back for an unknown code
	 * is decided there.
	 */
	public static TimeManager getTimeManagerByCode(String uiCode) {
		return ConfigStore.getInstance().getTimeManager(uiCode);
	}

	public String getUICode() {
		return UICode;
	}

	public void setUICode(String uiCode) {
		UICode = uiCode;
	}

	public Long getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(Long updatetime) {
		this.updatetime = updatetime;
	}

}
