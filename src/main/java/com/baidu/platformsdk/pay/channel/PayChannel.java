/*
 * Immutable description of one pay channel: its id plus the title, subtitle and tips texts.
 */
package com.baidu.platformsdk.pay.channel;

public class PayChannel {
  public final String id;
  public final String title;
  public final String subtitle;
  public final String tips;

  public PayChannel(String id, String title, String subtitle, String tips) {
    this.id = id;
    this.title = title;
    this.subtitle = subtitle;
    this.tips = tips;
  }
}
