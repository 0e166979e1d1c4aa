/*
 * Mutable holder for one submission of player, server and role data, passed on through
 * XinxinUser.submitExtraData to the channel's user plugin. Every field is set and read through a
 * plain setter and getter with no checks, and toString lists all fields for logging. Unset fields
 * keep Java defaults: null for strings and 0 for the ints and the long.
 */
package com.zennolio.game.sdk;

/**
 * Role data the game submits through XxAPI.submitExtendData.
 */
public class XXUserExtraData {

    /**
     * An int code; 0 until setDataType is called, so an unset type cannot be told apart from an
     * explicit 0.
     */
    private int dataType;
    private String userId;
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    private String roleLevel;
    /**
     * A long that stays 0 until set; this class does not fix the unit, which is whatever the
     * caller supplies.
     */
    private long roleCreateTime;
    private String profession;
    private String gender;
    /**
     * Numeric-looking values such as power, vip and roleLevel are kept as strings and passed on
     * exactly as given, with no parsing or range check.
     */
    private String power;
    private String vip;
    /**
     * Kept separate from dataType; both are plain ints that are never validated.
     */
    private int eventType;
    /**
     * A string amount, stored exactly as given, so the caller chooses its format.
     */
    private String moneyNum;
    /**
     * Holds the JSON as a raw string; it is never parsed here, so malformed JSON passes through
     * unchanged.
     */
    private String additionalParameters;//JSON

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public String getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }

    public String getAdditionalParameters() {
        return additionalParameters;
    }

    public void setAdditionalParameters(String additionalParameters) {
        this.additionalParameters = additionalParameters;
    }

    @Override
    public String toString() {
        // String fields are wrapped in quotes, so a null prints as 'null'; the numeric fields
        // print bare, e.g. dataType=0.
        return "XXUserExtraData{" +
                "dataType=" + dataType +
                ", userId='" + userId + '\'' +
                ", serverID='" + serverID + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleID='" + roleID + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", roleCreateTime=" + roleCreateTime +
                ", profession='" + profession + '\'' +
                ", gender='" + gender + '\'' +
                ", power='" + power + '\'' +
                ", vip='" + vip + '\'' +
                ", eventType=" + eventType +
                ", moneyNum='" + moneyNum + '\'' +
                ", additionalParameters='" + additionalParameters + '\'' +
                '}';
    }
}
