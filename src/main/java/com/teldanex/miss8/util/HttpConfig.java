/*
 * Holds server base addresses: an API server, a log endpoint, relay share links, a watch host, and
 * the post share page, whose tid query ends the string so a thread id can be appended.
 */
package com.teldanex.miss8.util;

public class HttpConfig {

	public static final String DEF_SERVER = "http://api.server.example:7808/";
	public static final String DEF_SERVER_LOG = "http://log.server.example:9808/log-service-bapi/LogController/postlog";
	
	public String shareRelationUrl = "http://api.relay.example:8808/share/relation/";
	public String shareArticleUrl = "http://api.relay.example:8808/share/article/";
	public static final String watchUrl = "http://203.0.113.10:8808";
	public static final String SHARE_POST_URL_BASE = "http://static.sharehost.example/bapi/share/share.html?tid=";
}
