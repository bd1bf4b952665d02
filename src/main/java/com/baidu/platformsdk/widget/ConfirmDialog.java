/*
 * Two-button confirm dialog built in code, with a text row above button A and button B in one
 * vertical layout. The setters return this for chaining. A takes the android button2 id and B the
 * button1 id, so callers and tests can find them with findViewById. Listeners are attached as
 * given, and nothing here dismisses the dialog on a click.
 */
package com.baidu.platformsdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 确认对话框：内容与两个按钮，A 为否定（button2），B 为肯定（button1）
 */
public class ConfirmDialog extends Dialog {
  public enum ButtonType {
    suggestion, notSuggestion
  }

  private final TextView content;
  private final Button buttonA;
  private final Button buttonB;

  public ConfirmDialog(Activity activity) {
    super(activity);
    LinearLayout layout = new LinearLayout(activity);
    layout.setOrientation(LinearLayout.VERTICAL);
    content = new TextView(activity);
    buttonA = new Button(activity);
    buttonA.setId(android.R.id.button2);
    buttonB = new Button(activity);
    buttonB.setId(android.R.id.button1);
    layout.addView(content);
    layout.addView(buttonA);
    layout.addView(buttonB);
    setContentView(layout);
  }

  public ConfirmDialog setContent(String text) {
    content.setText(text);
    return this;
  }

  public ConfirmDialog setButtonA(String text, View.OnClickListener listener, ButtonType type) {
    setButton(buttonA, text, listener, type);
    return this;
  }

  public ConfirmDialog setButtonB(String text, View.OnClickListener listener) {
    setButton(buttonB, text, listener, ButtonType.suggestion);
    return this;
  }

  private static void setButton(Button button, String text, View.OnClickListener listener, ButtonType type) {
    button.setText(text);
    button.setOnClickListener(listener);
    // notSuggestion gets gray text; any other type, including null, gets the fixed colour.
    button.setTextColor(type == ButtonType.notSuggestion ? Color.GRAY : Color.rgb(0x1E, 0x6F, 0xD9));
  }
}
