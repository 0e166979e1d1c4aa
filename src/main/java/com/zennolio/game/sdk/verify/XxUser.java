/*
 * Holds the result of a login: ids, names, token and account flags, with suc marking whether the
 * data stands for a successful login. The full constructor sets suc to true and the no-argument
 * one leaves it false. After that suc changes only through setSuc, so filling fields by setters on
 * an empty instance keeps it reporting failure until setSuc(true) is called.
 */
package com.zennolio.game.sdk.verify;

/**
 * 返回的登录数据的官方封装类
 */

public class XxUser {

	private boolean suc;// 请求
	private int userID;// 用户信息
	private String sdkUserID;// 用户信息
	private String username;// 用户信息
	private String sdkUsername;// 用户信息
	private String token;// 用户信息
	private String extension;// 用于扩展的参数
	private int bindPhone;// 用户信息
	private int adult;// 用户信息
	/**
	 * type and extendParameters are set by neither constructor and stay null until their setters
	 * run.
	 */
	private String type;// 用户信息

	private String extendParameters; //用于登录的扩展参数


	/**
	 * Every other field keeps its default: 0 for the ints, null for the strings.
	 */
	public XxUser() {
		suc = false;
	}

	public XxUser(int userID, String sdkUserID, String username,
			String sdkUsername, String token, String extension,
			int bindPhone, int adult) {
		this.userID = userID;
		this.sdkUserID = sdkUserID;
		this.username = username;
		this.sdkUsername = sdkUsername;
		this.token = token;
		this.extension = extension;
		this.bindPhone = bindPhone;
		this.adult = adult;
		suc = true;
	}

	public int getAdult() {
		return adult;
	}

	public int getBindPhone() {
		return bindPhone;
	}

	public String getExtendParameters() {
		return extendParameters;
	}

	public String getExtension() {
		return extension;
	}

	public String getSdkUserID() {
		return sdkUserID;
	}

	public String getSdkUsername() {
		return sdkUsername;
	}

	public String getToken() {
		return token;
	}

	public String getType() {
		return type;
	}

	public int getUserID() {
		return userID;
	}

	public String getUsername() {
		return username;
	}

	public boolean isSuc() {
		return suc;
	}

	public void setAdult(int adult) {
		this.adult = adult;
	}

	public void setBindPhone(int bindPhone) {
		this.bindPhone = bindPhone;
	}

	public void setExtendParameters(String extendParameters) {
		this.extendParameters = extendParameters;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public void setSdkUserID(String sdkUserID) {
		this.sdkUserID = sdkUserID;
	}

	public void setSdkUsername(String sdkUsername) {
		this.sdkUsername = sdkUsername;
	}

	public void setSuc(boolean suc) {
		this.suc = suc;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	@Override
	public String toString() {
		// Prints all eleven fields, the token among them, with string values in single quotes and
		// null strings shown as null.
		return "XxUser{" +
				"suc=" + suc +
				", userID=" + userID +
				", sdkUserID='" + sdkUserID + '\'' +
				", username='" + username + '\'' +
				", sdkUsername='" + sdkUsername + '\'' +
				", token='" + token + '\'' +
				", extension='" + extension + '\'' +
				", bindPhone=" + bindPhone +
				", adult=" + adult +
				", type='" + type + '\'' +
				", extendParameters='" + extendParameters + '\'' +
				'}';
	}
}
