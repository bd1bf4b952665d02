/*
 * Result callback: a Bundle on success, or a code and message on failure.
 */
package com.syvidex.msdk.api;

import android.os.Bundle;

/**
 * 渠道接口的结果回调
 */
public interface YXMResultListener {

    void onSuccess(Bundle bundle);

    void onFailture(int code, String msg);
}
