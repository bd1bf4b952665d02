/*
 * Generic result callback carrying a code, a message and an optional payload.
 */
package com.baidu.platformsdk;

public interface ICallback {
  void onCallback(int code, String msg, Object obj);
}
