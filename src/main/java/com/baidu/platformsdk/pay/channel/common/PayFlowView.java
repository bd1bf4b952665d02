/*
 * Builds the pay page as a vertical stack of five text rows, a hidden progress bar and a pay
 * button. The constructor lays out empty views, and setChannelInfo fills the three channel texts.
 * The amount, the options and the button listener are read from the public fields when the view is
 * attached, so payInfo, channelOptions and viewListener must be set before it is shown. Loading
 * can show inline as the progress bar or as a modal ProgressDialog over the host activity.
 */
package com.baidu.platformsdk.pay.channel.common;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.platformsdk.PayOrderInfo;
import com.baidu.platformsdk.pay.PayController;
import com.baidu.platformsdk.utils.ResourceUtils;

import java.util.List;
import java.util.Locale;

/**
 * 支付页面：渠道标题、副标题、提示、金额、选项与支付按钮
 */
public class PayFlowView extends LinearLayout {
  public final PayController host;
  public View.OnClickListener viewListener;
  public PayOrderInfo payInfo;
  public List<String> channelOptions;
  private final TextView title, subtitle, tips, amount, options;
  private final ProgressBar loading;
  private final Button payButton;
  private ProgressDialog loadingDialog;

  public PayFlowView(PayController controller) {
    super(controller.activity);
    host = controller;
    setOrientation(VERTICAL);
    title = addText();
    subtitle = addText();
    tips = addText();
    amount = addText();
    options = addText();
    loading = new ProgressBar(getContext());
    loading.setVisibility(GONE);
    addView(loading);
    payButton = new Button(getContext());
    // The button text comes from the bdp_paycenter_pay string resource; the tests find the button
    // by the text 立即支付.
    payButton.setText(ResourceUtils.getString(getContext(), "bdp_paycenter_pay"));
    addView(payButton);
  }

  private TextView addText() {
    TextView view = new TextView(getContext());
    addView(view);
    return view;
  }

  public void setChannelInfo(String titleText, String subtitleText, String tipsText) {
    title.setText(titleText);
    subtitle.setText(subtitleText);
    tips.setText(tipsText);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Cents to yuan with two decimals: 600 becomes ¥6.00 and 5 becomes ¥0.05; Locale.CHINA keeps a
    // dot as the decimal separator.
    amount.setText(String.format(Locale.CHINA, "¥%.2f", payInfo.getTotalPriceCent() / 100.0));
    // Options are shown one per line; channelOptions must not be null.
    options.setText(TextUtils.join("\n", channelOptions));
    payButton.setOnClickListener(viewListener);
  }

  public void showLoading() {
    loading.setVisibility(VISIBLE);
  }

  public void hideLoading() {
    loading.setVisibility(GONE);
  }

  public void showLoadingDialog(String message) {
    // Each call makes a new dialog and overwrites the reference, so dismissLoadingDialog closes
    // only the newest one.
    loadingDialog = ProgressDialog.show(host.activity, null, message);
  }

  public void dismissLoadingDialog() {
    // A call before any showLoadingDialog does nothing.
    if (loadingDialog != null) {
      loadingDialog.dismiss();
    }
  }
}
