/*
 * Logged-in user; uid also keys per-user preferences such as aliFastPayAbandonDate10001.
 */
package com.baidu.platformsdk.account.model;

public class LoginUser {
  public String uid;

  public LoginUser(String uid) {
    this.uid = uid;
  }
}
