/*
 * FinalHttp delivers at most one of these per post call.
 */
package com.syvidex.afinal.http;

/**
 * 请求结果回调，在主线程调用
 */
public abstract class AjaxCallBack<T> {

    public abstract void onSuccess(T t);

    public abstract void onFailure(Throwable t, int errorNo, String strMsg);
}
