package com.baidu.gamesdk;

/** Stand-in for the Baidu game SDK's setting (see BDGameSDK): it keeps what the game sets. */
public class BDGameSDKSetting {
  public enum SDKMode { ONLINE }

  public enum Domain { RELEASE }

  public enum Orientation { PORTRAIT }

  long appID;
  String appKey;
  SDKMode mode;
  Domain domain;
  Orientation orientation;

  public void setAppID(long appID) {
    this.appID = appID;
  }

  public void setAppKey(String appKey) {
    this.appKey = appKey;
  }

  public void setMode(SDKMode mode) {
    this.mode = mode;
  }

  public void setDomain(Domain domain) {
    this.domain = domain;
  }

  public void setOrientation(Orientation orientation) {
    this.orientation = orientation;
  }
}
