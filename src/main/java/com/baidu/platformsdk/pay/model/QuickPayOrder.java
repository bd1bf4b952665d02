/*
 * Quick-pay order: its id and the order info string.
 */
package com.baidu.platformsdk.pay.model;

public class QuickPayOrder {
  public String orderId;
  public String orderInfo;
}
