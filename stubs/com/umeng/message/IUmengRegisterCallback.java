/*
 * Stand-in for Umeng push (an outside service, not rebuilt): hears that the device registered.
 */
package com.umeng.message;

public interface IUmengRegisterCallback {

	void onRegistered(String registrationId);
}
