/*
 * Stand-in for Umeng push (an outside service, not rebuilt): one pushed message.
 */
package com.umeng.message;

public class UMessage {
}
