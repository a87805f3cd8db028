/*
 * Stand-in for Umeng social (an outside service, not rebuilt): the platforms the app signs in
 * with and shares to.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	QQ, SINA, WEIXIN
}
