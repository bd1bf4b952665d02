/*
 * Fast-pay order with its status, order id and pay URL.
 */
package com.baidu.platformsdk.pay.model;

public class FastPayOrder {
  /** 0 已支付，1 需在支付宝中完成 */
  public int status;
  public String orderId;
  public String payUrl;
}
