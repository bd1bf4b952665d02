/*
 * Mutable bean for an order as the game places it; all fields start null or 0.
 */
package com.syvidex.msdk.api;

/**
 * 游戏下单信息
 */
public class DSOrderBean {

    private String cpOrderID;
    private String productName;
    /**
     * Yuan as a float, unlike PayOrderInfo's whole cents: 6.0 here matches 600 there, and
     * fractions such as 0.1 are not exact in float.
     */
    private float price; // 单位：元
    private String platformExt; // JSON 文本

    public String getCpOrderID() {
        return cpOrderID;
    }

    public void setCpOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getPlatformExt() {
        return platformExt;
    }

    public void setPlatformExt(String platformExt) {
        this.platformExt = platformExt;
    }
}
