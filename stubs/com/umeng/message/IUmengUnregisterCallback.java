/*
 * Stand-in for Umeng push (an outside service, not rebuilt): hears that push was switched off.
 */
package com.umeng.message;

public interface IUmengUnregisterCallback {

	void onUnregistered(String registrationId);
}
