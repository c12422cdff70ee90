/*
 * Mutable, serializable order record: callers fill it through setters and read it back through
 * getters, and no setter checks or converts its input.
 */
package work.zs.mid.sdk.bean.payBean;

import java.io.Serializable;

/**
 * 自有支付订单，金额 payAmt 单位为分
 */
public class OrderReq implements Serializable {

    /**
     * appId, channelId and the other text fields start as null until their setters run.
     */
    private String appId;
    private String channelId;
    private String account;
    private String equId;
    private String orderId;
    private String goodsId;
    private String goodsName;
    private String game;
    /**
     * Boxed so it can be null when unset, unlike the int fields; the amount is in fen, so 6.00
     * yuan is stored as 600.
     */
    private Integer payAmt;
    private String payType;
    private String notifyUrl;
    /**
     * No setter exists, so every instance reports "1".
     */
    private String isPhone = "1";
    /**
     * No setter exists, so this stays null in code here.
     */
    private String state;
    private String remark;
    /**
     * No setter exists, so every instance reports 1.
     */
    private int osType = 1;
    /**
     * Defaults to 0 until setReyun_report is called.
     */
    private int reyun_report;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getEquId() {
        return equId;
    }

    public void setEquId(String equId) {
        this.equId = equId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGame() {
        return game;
    }

    public void setGame(String game) {
        this.game = game;
    }

    /**
     * Returns null if setPayAmt was never called; unboxing that into an int throws
     * NullPointerException.
     */
    public Integer getPayAmt() {
        return payAmt;
    }

    public void setPayAmt(Integer payAmt) {
        this.payAmt = payAmt;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getIsPhone() {
        return isPhone;
    }

    public String getState() {
        return state;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getOsType() {
        return osType;
    }

    public int getReyun_report() {
        return reyun_report;
    }

    public void setReyun_report(int reyun_report) {
        this.reyun_report = reyun_report;
    }
}
