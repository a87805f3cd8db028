/*
 * Holds the common parameters sent with each HTTP request, mapped to the table
 * "commonrequestparam" through xUtils DB annotations with mobileCode as the primary key. The
 * string constants are function codes that callers put in funcID to mark which feature a request
 * comes from. getCRP lazily builds one shared instance and seeds four identity fields from the
 * copy AppDataManager returns. The two share URLs are static, so their instance setters change the
 * value every instance reads. getColenCrp gives callers a separate object to change for one
 * request without touching the shared one.
 */
package com.teldanex.miss8.location.bean.http;

import com.teldanex.miss8.data.AppDataManager;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.util.Map;

/**
 * 通用HTTP请求参数类。
 * 
 * 用于封装用户发起HTTP请求所需要的通用参数。
 */
@Table(name = "commonrequestparam")
public class CommonRequestParam {

	/**
	 * 启动（1层的定义）
	 */
	public static final String SPLASH01_FUNID = "1000";
	/**
	 * 启动（2层的定义）
	 */
	public static final String SPLASH02_FUNID = "1001";
	
	/**
	 * 启动（3层的定义）
	 */
	public static final String SPLASH03_FUNID = "1002";

	/**
	 * 查看话题云
	 */
	public static final String CIYUN01_FUNID = "1004";

	/**
	 * 查看话题
	 */
	public static final String TOPIC01_FUNID = "1006";

	/**
	 * 查看星话题
	 */
	public static final String TOPIC02_FUNID = "1007";

	/**
	 * 未注册用户关注星和话题
	 */
	public static final String TOPIC04_FUNID = "1008";

	/**
	 * 查看话题文章
	 */
	public static final String STAR01_FUNID = "1011";

	/**
	 * 分享星和星文章
	 */
	public static final String STAR05_FUNID = "1012";

	/**
	 * 查看星文章
	 */
	public static final String STAR06_FUNID = "1014";

	/**
	 * 查看动图
	 */
	public static final String CUT01_FUNID = "1015";

	/**
	 * 注册用户关注星和话题
	 */
	public static final String CUT02_FUNID = "1016";

	/**
	 * 查看图片
	 */
	public static final String CUT03_FUNID = "1017";

	/**
	 * 分享动图和图片
	 */
	public static final String CUT04_FUNID = "1018";

	/**
	 * 动图文章列表
	 */
	public static final String CUT05_FUNID = "1020";

	/**
	 * 查看文章
	 */
	public static final String ARTICLE01_FUNID = "1021";

	/**
	 * 我的关注（用户列表）
	 */
	public static final String ARTICLE02_FUNID = "1022";

	/**
	 * 排行榜
	 */
	public static final String ARTICLE03_FUNID = "1023";

	/**
	 * 移动端登录
	 */
	public static final String ARTICLE04_FUNID = "1024";

	/**
	 * 分享文章
	 */
	public static final String ARTICLE05_FUNID = "1025";

	/**
	 * 转动头像
	 */
	public static final String ARTICLE06_FUNID = "1026";

	/**
	 * 搜索文章列表
	 */
	public static final String ARTICLE07_FUNID = "1027";

	/**
	 * 动图文章列表
	 */
	public static final String ARTICLE08_FUNID = "1028";
	/**
	 * 图片文章列表
	 */
	public static final String ARTICLE09_FUNID = "1035";
	/**
	 * 搜索文章列表
	 */
	public static final String ARTICLE10_FUNID = "1036";

	/**
	 * 发评论
	 */
	public static final String COMMENT01_FUNID = "1029";
	/**
	 * 查看评论列表（首页评论列表）
	 */
	public static final String COMMENT02_FUNID = "1030";
	/**
	 * 回复-子评论列表
	 */
	public static final String COMMENT03_FUNID = "1031";
	/**
	 * 查看更多评论
	 */
	public static final String COMMENT04_FUNID = "1032";
	
	/**
	 * 点赞
	 */
	public static final String COMMENT05_FUNID = "1034";
	
	/**
	 * 评论
	 */
	public static final String COMMENT_FUNID = "1040";
	
	/**
	 * 置顶(评论)、查看最新评论
	 */
	public static final String TOP_FUNID = "1041";

	/**
	 * 我的关注
	 */
	public static final String FOLLOW01_FUNID = "1071";
	public static final String KX01_FUNID = "1069";// 快讯
	public static final String KX02_FUNID = "1070";// 快讯文章
	

	public static final String FOLLOW02_FUNID = "1072";
	/**
	 * 未注册用户我的关注
	 */
	public static final String FOLLOW03_FUNID = "1073";
	/**
	 * 注册用户关注星和话题
	 */
	public static final String FOLLOW04_FUNID = "1074";
	/**
	 * 取消关注星和话题
	 */
	public static final String FOLLOW05_FUNID = "1075";

	/**
	 * 搜索星
	 */
	public static final String SEARCH_STAR01_FUNID = "1076";

	/**
	 * 查看星话题
	 */
	public static final String SEARCH_STAR02_FUNID = "1077";

	/**
	 * 已经关注的星列表
	 */
	public static final String SEARCH_STAR03_FUNID = "1078";

	/**
	 * 搜索话题
	 */
	public static final String SEARCH_TOPIC01_FUNID = "1079";

	/**
	 * 查看话题下文章
	 */
	public static final String SEARCH_TOPIC02_FUNID = "1080";

	/**
	 * 搜索话题关注的话题列表
	 */
	public static final String SEARCH_TOPIC03_FUNID = "1081";

	/**
	 * setting中背景选择
	 */
	public static final String SETTINGS01_FUNID = "1090";

	/**
	 * setting中登出
	 */
	public static final String SETTINGS02_FUNID = "1091";

	/**
	 * setting中清除缓存
	 */
	public static final String SETTINGS03_FUNID = "1092";

	/**
	 * 调用setting界面
	 */
	public static final String SETTINGS04_FUNID = "1093";

	/**
	 * 移动端登录
	 */
	public static final String SETTINGS_MOBILE_LOGIN_FUNID = "1094";

	/**
	 * 分享图片
	 */
	public static final String PICTURE_GROUP_FUNID = "1095";

	/**
	 * 点击分享Good文章
	 */
	public static final String CLICK_TO_SHARE_FUNID = "1100";

	/**
	 * 点击点赞Good文章
	 */
	public static final String CLICK_TO_SUPPORT_FUNID = "1101";

	/**
	 * 点击detaile进入Good文章(系统默认收藏）
	 */
	public static final String CLICK_TO_DETAIL_FROMON_FUNID = "1102";
	
	/**
	 * 点击detaile进入Good文章(用户自己收藏)
	 */
	public static final String CLICK_TO_DETAIL_FROMOFF_FUNID = "1103";

	/**
	 * Activity 进入年会页面
	 */
	public static final String ACTIVITY01_FUNID = "1201";

	/**
	 * Activity 座位页面获取信息按键接口
	 */
	public static final String ACTIVITY_GET_INFO_FUNID = "1202";

	/**
	 * Activity 结果页面接口
	 */
	public static final String ACTIVITY03_FUNID = "1203";

	/**
	 * Activity 注册页面弹出
	 */
	public static final String ME_REGISTOR04_FUNID = "1209";
	/**
	 * Activity 注册页面保存按键
	 */
	public static final String ME_REGISTOR05_FUNID = "1211";
	/**
	 * Activity 注册页面请求验证码按键
	 */
	public static final String ME_REGISTOR06_FUNID = "1212";

	/**
	 * GQ 进入游戏页面分享按键
	 */
	public static final String GQGAME_SHARE_FUNID = "1301";

	/**
	 * 游戏结束获得分数
	 */
	public static final String GQGAME_OVER_GET_SCROE_FUNID = "1302";

	/**
	 * 开始条形游戏界面接口
	 */
	public static final String GQGAME_BEGIN1_FUNID = "1303";

	/**
	 * 开始等待游戏认识接口
	 */
	public static final String GQGAME_BEGIN2_FUNID = "1304";

	/**
	 * 开始滚动游戏界面接口
	 */
	public static final String GQGAME_BEGINLIST_FUNID = "1305";

	/**
	 * 游戏分享GQ内分享按键
	 */
	public static final String GQ_SHARE01_FUNID = "1306";

	/**
	 * 游戏分享GQ外分享按键
	 */
	public static final String GQ_SHARE02_FUNID = "1307";

	/**
	 * 游戏我的主界面注册按键
	 */
	public static final String ME_REGISTER01_FUNID = "1308";

	/**
	 * 游戏我的提交姓名邮箱
	 */
	public static final String ME_REGISTER02_FUNID = "1309";
	
	public static final String ME_REGISTOR03_FUNID = "1310";
	
	/**
	 * 名人详情
	 */
	public static final String STAR_INFOMATION_FUNID="1311";
	/**
	 * 文章前若干条
	 */
	public static final String LAST_STAR_ARTICLE_FUNID="1312";
	
	/**
	 * 关注更多
	 */
	public static final String MORE_ATTENTIONS_FUNID="1313";
	/**
	 * 用户终端唯一标识符（主键）
	 */
	@Id(column = "mobileCode")
	private String mobileCode;

	/**
	 * 用户唯一标识符
	 */
	@Column(column = "userID")
	private String userID;

	/**
	 * 移动终端类型。
	 */
	@Column(column = "mobileType")
	private int mobileType = 2;

	/**
	 * 接口消息标识符。
	 */
	@Column(column = "messageCode")
	private String messageCode;

	/**
	 * 功能标识。相同功能具有相同的功能标识，不同功能不能有相同的功能标识。
	 */
	@Column(column = "funcID")
	private String funcID;

	/**
	 * 软件版本。
	 */
	@Column(column = "appVersion")
	private String appVersion;

	/**
	 * 网络连接方式
	 */
	@Column(column = "netType")
	private String netType;

	/**
	 * 最后一次拉取时间
	 */
	@Column(column = "lastFetchTime")
	private String lastFetchTime;

	/**
	 * 注册信息串
	 */
	@Column(column = "bindMessage")
	private String bindMessage = "";

	/**
	 * 为每次不同的请求,定义不同的参数.
	 */
	private Map<String, Object> customizedParams;
	
	/**
	 * share the relation of star to article
	 */
	@Column(column="shareRelationUrl")
	public static String shareRelationUrl="";
	
	/**
	 * share the article's url
	 */
	@Column(column="shareArticleUrl")
	public static String shareArticleUrl="";
	
	/**
	 * 渠道类型
	 */
	private String market;
	
	/**
	 * Holds the instance built by getCRP. The constructor stays public, so copies and rows loaded
	 * by BeanDatabase can exist alongside this one.
	 */
	private static CommonRequestParam uniqueInstance=null;
	/**
	 * The first call builds and seeds the instance; every later call returns that same object, so
	 * a setter called through it is seen by all other getCRP callers.
	 */
	public static CommonRequestParam getCRP(){
		if(uniqueInstance==null){
			// The constructor does no seeding, which is why init must run before the instance is
			// handed out.
			uniqueInstance=new CommonRequestParam();
			uniqueInstance.init();
		}
		return uniqueInstance;
	}
	
	/**
	 * Only userID, mobileCode, messageCode and appVersion are carried over from the saved copy.
	 * The other fields keep their defaults: mobileType stays 2, bindMessage stays empty and the
	 * rest stay null. If AppDataManager returns null, all four carried-over fields also stay null
	 * until their setters run.
	 */
	private void init(){
		CommonRequestParam localCrp=AppDataManager.getInstance().getCommonRequestParam();
		if(localCrp!=null){
			// 本地已保存此参数时,沿用本地保存的值
			this.userID=localCrp.getUserID();
			this.mobileCode=localCrp.getMobileCode();
			this.messageCode=localCrp.getMessageCode();
			this.appVersion=localCrp.getAppVersion();
		}
	}
	
	
	public String getMarket() {
		return market;
	}
	public void setMarket(String market) {
		this.market = market;
	}
	/**
	 * Reads the static field, so the value is the same whichever instance last called
	 * setShareRelationUrl.
	 */
	public static String getShareRelationUrl() {
		return shareRelationUrl;
	}
	/**
	 * Although this is an instance method, it writes the static field, so the new URL shows up on
	 * every instance, copies included.
	 */
	public void setShareRelationUrl(String shareRelationUrl) {
		CommonRequestParam.shareRelationUrl = shareRelationUrl;
	}
	public static String getShareArticleUrl() {
		return shareArticleUrl;
	}
	/**
	 * Like setShareRelationUrl, this writes the static field shared by all instances.
	 */
	public void setShareArticleUrl(String shareArticleUrl) {
		CommonRequestParam.shareArticleUrl = shareArticleUrl;
	}
	public String getBindMessage() {
		return bindMessage;
	}

	public void setBindMessage(String bindMessage) {
		this.bindMessage = bindMessage;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public int getMobileType() {
		return mobileType;
	}

	public void setMobileType(int mobileType) {
		this.mobileType = mobileType;
	}

	public String getMobileCode() {
		return mobileCode;
	}

	public void setMobileCode(String mobileCode) {
		this.mobileCode = mobileCode;
	}

	public String getMessageCode() {
		return messageCode;
	}

	public void setMessageCode(String messageCode) {
		this.messageCode = messageCode;
	}

	public String getFuncID() {
		return funcID;
	}

	public void setFuncID(String funcID) {
		this.funcID = funcID;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getNetType() {
		return netType;
	}

	public void setNetType(String netType) {
		this.netType = netType;
	}

	public String getLastFetchTime() {
		return lastFetchTime;
	}

	public void setLastFetchTime(String lastFetchTime) {
		this.lastFetchTime = lastFetchTime;
	}

	/**
	 * Returns the stored map itself, so changes a caller makes to it change this object's
	 * parameters.
	 */
	public Map<String, Object> getCustomizedParams() {
		return customizedParams;
	}

	/**
	 * Stores the caller's map rather than a copy, so later changes to that map still affect this
	 * object.
	 */
	public void setCustomizedParams(Map<String, Object> customizedParams) {
		this.customizedParams = customizedParams;
	}

	/**
	 * Builds a new object and copies ten fields through their setters. customizedParams is not
	 * copied, so the new object starts with null custom parameters. The share URLs need no copy
	 * because they are static. The new object is not passed through init, so its values come only
	 * from this object.
	 */
	public CommonRequestParam getColenCrp() {
		CommonRequestParam crp = new CommonRequestParam();
		crp.setUserID(userID);
		crp.setMobileCode(mobileCode);
		crp.setMobileType(mobileType);
		crp.setMessageCode(messageCode);
		crp.setFuncID(funcID);
		crp.setAppVersion(appVersion);
		crp.setNetType(netType);
		crp.setLastFetchTime(lastFetchTime);
		crp.setBindMessage(bindMessage);
		crp.setMarket(market);
		return crp;
	}

	/**
	 * Includes customizedParams through the map's own toString. The static share URLs are left
	 * out.
	 */
	@Override
	public String toString() {
		return "CommonRequestParam [mobileCode=" + mobileCode + ", userID="
				+ userID + ", mobileType=" + mobileType + ", messageCode="
				+ messageCode + ", funcID=" + funcID + ", appVersion="
				+ appVersion + ", netType=" + netType + ", lastFetchTime="
				+ lastFetchTime + ", bindMessage=" + bindMessage
				+ ", customizedParams=" + customizedParams + ", market="
				+ market + "]";
	}

}
