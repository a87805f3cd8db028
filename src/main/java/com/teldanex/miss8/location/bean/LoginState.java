/*
 * Keeps the signed-in user's profile as a row of the loginstate table, mapped by xUtils
 * annotations. The key field is fixed to "user" and has no setter. Every instance therefore
 * carries the same primary key, and the table can hold only one row under it.
 */
package com.teldanex.miss8.location.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 
 * 描述： 这是用户登录的信息的类：本地保存
 * 
 */

@Table(name = "loginstate")
public class LoginState implements Serializable {
	@Id(column = "id")
	private String id = "user";
	@Column(column = "userid")
	private String userid;
	@Column(column = "longinchannel")
	private int longinchannel;
	@Column(column = "username")
	private String username;
	@Column(column = "imageurl")
	private String imageurl;
	/**
	 * level is a boxed Float and stays null until set, whereas the int fields default to 0.
	 */
	@Column(column = "level")
	private Float level;
	@Column(column = "quanage")
	private int quanage;
	@Column(column = "golds")
	private int golds;
	/**
	 * The field is named bindmessage but its column is resquestparams, so queries by column must
	 * use that name.
	 */
	@Column(column = "resquestparams")
	private String bindmessage;

	public String getBindmessage() {
		return bindmessage;
	}

	public void setBindmessage(String bindmessage) {
		this.bindmessage = bindmessage;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public int getLonginchannel() {
		return longinchannel;
	}

	public void setLonginchannel(int longinchannel) {
		this.longinchannel = longinchannel;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public Float getLevel() {
		return level;
	}

	public void setLevel(Float level) {
		this.level = level;
	}

	public int getQuanage() {
		return quanage;
	}

	public void setQuanage(int quanage) {
		this.quanage = quanage;
	}

	public int getGolds() {
		return golds;
	}

	public void setGolds(int golds) {
		this.golds = golds;
	}

	@Override
	public String toString() {
		return "LoginState [id=" + id + ", userid=" + userid
				+ ", longinchannel=" + longinchannel + ", username=" + username
				+ ", imageurl=" + imageurl + ", level=" + level + ", quanage="
				+ quanage + ", golds=" + golds + ", bindmessage=" + bindmessage
				+ "]";
	}

}
