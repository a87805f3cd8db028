/*
 * Stand-in for Umeng push (an outside service, not rebuilt): one pushed message.
 */
package com.umeng.message;

import java.util.Map;

public class UMessage {

	public String title;
	public String text;
	public Map<String, String> extra;
}
