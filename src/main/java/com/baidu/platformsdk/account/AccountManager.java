/*
 * Process-wide holder of the logged-in user: Holder.INSTANCE is the one shared instance, and a
 * null user means nobody is logged in.
 */
package com.baidu.platformsdk.account;

import com.baidu.platformsdk.account.model.LoginUser;

/**
 * 当前登录用户，SDK 登录成功时设置，注销时清除
 */
public class AccountManager {
  private LoginUser loginUser;

  public static class Holder {
    public static final AccountManager INSTANCE = new AccountManager();
  }

  public LoginUser getLoginUser() {
    return loginUser;
  }

  public void setLoginUser(LoginUser loginUser) {
    this.loginUser = loginUser;
  }
}
