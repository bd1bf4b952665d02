/*
 * Collects form fields in insertion order and renders them URL-encoded in UTF-8.
 */
package com.syvidex.afinal.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 表单参数
 */
public class AjaxParams {

    private final Map<String, String> urlParams = new LinkedHashMap<>();

    /**
     * A repeated key replaces the value but keeps its first position.
     */
    public void put(String key, String value) {
        urlParams.put(key, value);
    }

    /**
     * application/x-www-form-urlencoded 文本
     */
    public String getParamString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : urlParams.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // A null value is written as empty: a="x y" with b=null gives a=x+y&b=.
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
