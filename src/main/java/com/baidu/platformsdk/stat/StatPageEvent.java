/*
 * Page-view event; of(5) prints as "page 5" when reported.
 */
package com.baidu.platformsdk.stat;

public class StatPageEvent {
  private final int page;

  private StatPageEvent(int page) {
    this.page = page;
  }

  public static StatPageEvent of(int page) {
    return new StatPageEvent(page);
  }

  @Override
  public String toString() {
    return "page " + page;
  }
}
