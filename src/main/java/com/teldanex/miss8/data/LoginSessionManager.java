package com.teldanex.miss8.data;

import com.teldanex.miss8.dao.BeanDatabase;
import com.teldanex.miss8.location.bean.LoginState;
import com.teldanex.miss8.location.bean.http.CommonRequestParam;

/**
 * The signed-in user, kept in table loginstate (one row, key "user"). Saving or clearing it also
 * sets the user id that every request carries (CommonRequestParam, saved through AppDataManager).
 */
public class LoginSessionManager {

	private static LoginSessionManager instance;

	public static synchronized LoginSessionManager getInstance() {
		if (instance == null)
			instance = new LoginSessionManager();
		return instance;
	}

	private LoginSessionManager() {
	}

	/** The signed-in user, or null when logged out. */
	public LoginState getLoginState() {
		BeanDatabase db = BeanDatabase.getInstance();
		return db == null ? null : db.findById(LoginState.class, "user");
	}

	/** Stores the user after a login (replaces the earlier one); requests carry its userid from now on. */
	public boolean save(LoginState state) {
		BeanDatabase db = BeanDatabase.getInstance();
		if (db == null || state == null || !db.saveOrReplace(state))
			return false;
		CommonRequestParam crp = CommonRequestParam.getCRP();
		crp.setUserID(state.getUserid());
		AppDataManager.getInstance().saveCommonRequestParam(crp);
		return true;
	}

	/** Logs out: forgets the user and stops sending its id. */
	public boolean clear() {
		BeanDatabase db = BeanDatabase.getInstance();
		if (db == null)
			return false;
		db.delete(LoginState.class, null, null);
		CommonRequestParam crp = CommonRequestParam.getCRP();
		crp.setUserID(null);
		AppDataManager.getInstance().saveCommonRequestParam(crp);
		return true;
	}
}
