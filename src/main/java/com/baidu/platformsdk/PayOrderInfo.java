/*
 * Mutable order the game fills in before payment; every field is a private getter and setter pair
 * except directPay, which is a public field.
 */
package com.baidu.platformsdk;

/**
 * 支付订单信息，由游戏填写，交给支付中心
 */
public class PayOrderInfo {
  /** 不显示支付页面，直接支付 */
  public boolean directPay;
  /**
   * Order serial, logged with the amount by PayHelper.logPayInfo.
   */
  private String cooperatorOrderSerial;
  private String productName;
  /**
   * Whole cents: 600 shows as ¥6.00 in PayFlowView, and the Alipay tests expect 0 to fail with
   * "order has no amount".
   */
  private long totalPriceCent;
  private String extInfo;
  private String cpUid;

  public String getCooperatorOrderSerial() {
    return cooperatorOrderSerial;
  }

  public void setCooperatorOrderSerial(String cooperatorOrderSerial) {
    this.cooperatorOrderSerial = cooperatorOrderSerial;
  }

  public String getProductName() {
    return productName;
  }

  public void setProductName(String productName) {
    this.productName = productName;
  }

  public long getTotalPriceCent() {
    return totalPriceCent;
  }

  public void setTotalPriceCent(long totalPriceCent) {
    this.totalPriceCent = totalPriceCent;
  }

  public String getExtInfo() {
    return extInfo;
  }

  public void setExtInfo(String extInfo) {
    this.extInfo = extInfo;
  }

  public String getCpUid() {
    return cpUid;
  }

  public void setCpUid(String cpUid) {
    this.cpUid = cpUid;
  }
}
