/*
 * Outcomes a pay flow reports to PayController.ResultListener when it ends.
 */
package com.baidu.platformsdk.pay.result;

public enum PayStatus {
  success, fail, cancel, submit
}
