package com.teldanex.miss8.data;

import com.teldanex.miss8.dao.BeanDatabase;
import com.teldanex.miss8.location.bean.http.CommonRequestParam;

import java.util.List;

/**
 * Keeps the app's locally saved data that is not an article: the common request parameters
 * (table commonrequestparam, one row).
 */
public class AppDataManager {

	private static AppDataManager instance;

	public static synchronized AppDataManager getInstance() {
		if (instance == null)
			instance = new AppDataManager();
		return instance;
	}

	private AppDataManager() {
	}

	/** The saved common request parameters, or null when none are saved (or there is no database yet). */
	public CommonRequestParam getCommonRequestParam() {
		BeanDatabase db = BeanDatabase.getInstance();
		if (db == null)
			return null;
		List<CommonRequestParam> rows = db.findAll(CommonRequestParam.class, null, null, null, 1);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** Saves the parameters as the one stored row (userID, mobileCode, messageCode, appVersion... survive a restart). */
	public boolean saveCommonRequestParam(CommonRequestParam crp) {
		BeanDatabase db = BeanDatabase.getInstance();
		if (db == null || crp == null)
			return false;
		db.delete(CommonRequestParam.class, null, null);
		return db.saveOrReplace(crp);
	}
}
