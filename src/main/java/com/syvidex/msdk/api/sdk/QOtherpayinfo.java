/*
 * Immutable value pairing a pay type with its info text; neither field changes after construction.
 */
package com.syvidex.msdk.api.sdk;

/**
 * 其他支付方式的订单信息：类型与订单 JSON
 */
public class QOtherpayinfo {

    public final String type;
    public final String info;

    public QOtherpayinfo(String type, String info) {
        this.type = type;
        this.info = info;
    }
}
