/*
 * Serializable holder for one purchase: product, price, quantity and total, the server and role
 * buying it, notify and callback URLs, order and channel ids, plus an optional discount and
 * display object. Fields are set and read through plain accessors with no checks, and getPayInfo
 * renders most of them as one text line.
 */
package com.zennolio.game.sdk;

import com.zennolio.game.sdk.order.DisCount;
import com.zennolio.game.sdk.order.Order;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; changing the
 * fields makes copies serialized before the change fail to deserialize.
 */
public class XXPayParams implements Serializable {
    private String productId;
    private String productName;
    private String productDesc;//商品描述
    /**
     * Unset numbers stay 0 and unset strings stay null, since neither the constructor nor the
     * setters fill defaults.
     */
    private float price;//商品单价
    private int ratio;
    private int buyNum;//购买数量

    private int coinNum;//商品总价
    private String serverId;//区服ID
    private String serverName;//区服名称
    private String roleId;//游戏角色ID
    private String roleName;//角色名称
    private int roleLevel;//角色等级
    private String payNotifyUrl;//支付结果服务器回调地址
    private String vip;
    private String orderID;
    private String extension; // 额外参数
    private String ntfUrl; // 自定义回调
    private String payChannel; // 支付渠道
    /**
     * Serialization only succeeds if a non-null showObj or discount is itself Serializable;
     * otherwise writing this object throws NotSerializableException.
     */
    private Order.OrderResult.ShowObjBean showObj;

    private DisCount discount;

    /**
     * Empty constructor; every value comes from the setters.
     */
    public XXPayParams() {

    }

    public int getBuyNum() {
        return buyNum;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public DisCount getDiscount() {
        return discount;
    }

    public String getExtension() {
        return extension;
    }

    public String getNtfUrl() {
        return ntfUrl;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getPayChannel() {
        return payChannel;
    }

    /**
     * Builds a toString-style line of every field except showObj, with strings in single quotes,
     * null fields printed as null and discount through its own toString; for example productId p1,
     * price 6.0f and buyNum 2 give XXPayParams{productId='p1', ..., price=6.0, ..., buyNum=2,
     * ...}.
     */
    public String getPayInfo() {

        return "XXPayParams{" +
                "productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", price=" + price +
                ", ratio=" + ratio +
                ", buyNum=" + buyNum +
                ", coinNum=" + coinNum +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel=" + roleLevel +
                ", payNotifyUrl='" + payNotifyUrl + '\'' +
                ", vip='" + vip + '\'' +
                ", orderID='" + orderID + '\'' +
                ", extension='" + extension + '\'' +
                ", ntfUrl='" + ntfUrl + '\'' +
                ", payChannel='" + payChannel + '\'' +
                ", discount=" + discount +
                '}';
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public float getPrice() {
        return price;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getRatio() {
        return ratio;
    }

    public String getRoleId() {
        return roleId;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public Order.OrderResult.ShowObjBean getShowObj() {
        return showObj;
    }

    public String getVip() {
        return vip;
    }


    /**
     * Setters store values as given; negative counts, zero prices or null strings are not
     * rejected.
     */
    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public void setDiscount(DisCount discount) {
        this.discount = discount;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setNtfUrl(String ntfUrl) {
        this.ntfUrl = ntfUrl;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    /**
     * price is a float, so a value such as 0.1 is stored approximately and prints in the float's
     * shortest form.
     */
    public void setPrice(float price) {
        this.price = price;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setShowObj(Order.OrderResult.ShowObjBean showObj) {
        this.showObj = showObj;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
