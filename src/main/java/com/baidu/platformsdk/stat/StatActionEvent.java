/*
 * Action event with a chainable success flag that defaults to false: of(3).setSuccess(true) prints
 * "action 3 success", and without setSuccess it prints "action 3 fail".
 */
package com.baidu.platformsdk.stat;

public class StatActionEvent {
  private final int action;
  private boolean success;

  private StatActionEvent(int action) {
    this.action = action;
  }

  public static StatActionEvent of(int action) {
    return new StatActionEvent(action);
  }

  public StatActionEvent setSuccess(boolean success) {
    this.success = success;
    return this;
  }

  @Override
  public String toString() {
    return "action " + action + (success ? " success" : " fail");
  }
}
