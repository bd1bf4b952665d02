/*
 * Fast-pay check result: a mode that picks the flow, plus its order.
 */
package com.baidu.platformsdk.pay.model;

public class FastPayCheckResult {
  /** 0 直接快捷支付，1 询问是否快捷支付，2 询问是否开通快捷支付 */
  public int mode;
  public QuickPayOrder quickPayOrder;
}
