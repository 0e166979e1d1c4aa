/*
 * Holds basic account data for a user in a BaseData subclass: name, id, session id and three
 * status values, read and written only through plain accessors.
 */
package com.zennolio.gamesdk.net.model;

public class UserInfo extends BaseData{
	private String uname;
	private String uid;
	private String sessionid;
	/**
	 * Unlike the String bindPhone in LoginReturn, this one is an int, so it defaults to 0 when
	 * unset.
	 */
	private int bindPhone;
	private int adult;
	private String fcm;
	public int getAdult() {
		return adult;
	}
	public int getBindPhone() {
		return bindPhone;
	}
	public String getFcm() {
		return fcm;
	}
	public String getSessionid() {
		return sessionid;
	}
	public String getUid() {
		return uid;
	}
	public String getUname() {
		return uname;
	}
	public void setAdult(int adult) {
		this.adult = adult;
	}
	public void setBindPhone(int bindPhone) {
		this.bindPhone = bindPhone;
	}
	public void setFcm(String fcm) {
		this.fcm = fcm;
	}
	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public void setUname(String uname) {
		this.uname = uname;
	}
	
	
}
