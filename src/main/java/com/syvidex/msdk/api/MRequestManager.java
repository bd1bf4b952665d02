/*
 * Adds pid and gid from the app's string resources to request params; if yxm_pid cannot be found,
 * the lookup throws before anything is put.
 */
package com.syvidex.msdk.api;

import android.content.Context;

import com.syvidex.afinal.http.AjaxParams;

/**
 * 请求游戏服务端的公共参数
 */
public class MRequestManager {

    private final Context mContext;

    public MRequestManager(Context context) {
        this.mContext = context;
    }

    public void addCommonParams(AjaxParams params) {
        params.put("pid", MultiSDKUtils.getPID(mContext));
        params.put("gid", MultiSDKUtils.getGID(mContext));
    }
}
