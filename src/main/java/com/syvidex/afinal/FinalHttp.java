/*
 * Sends a form-encoded POST on a new thread per call and reports back on the main looper through
 * the AjaxCallBack. The body is AjaxParams.getParamString() in UTF-8. A 2xx reply is read whole
 * and passed to onSuccess; anything else reaches onFailure through fail().
 */
package com.syvidex.afinal;

import android.os.Handler;
import android.os.Looper;

import com.syvidex.afinal.http.AjaxCallBack;
import com.syvidex.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP 请求：在后台线程发送，结果回到主线程
 */
public class FinalHttp {

    /**
     * Bound to the main looper at construction, so a FinalHttp can be created on any thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void post(final String url, final AjaxParams params, final AjaxCallBack<String> callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(params.getParamString().getBytes("UTF-8"));
                    }
                    final int code = conn.getResponseCode();
                    // Integer division groups status codes: 200 and 204 give 2 and succeed, while
                    // 301 gives 3 and fails.
                    if (code / 100 == 2) {
                        final String body = read(conn.getInputStream());
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onSuccess(body);
                            }
                        });
                    } else {
                        // HTTP failures carry the status code as errorNo, for example 404 with its
                        // response message.
                        fail(callBack, new IOException("HTTP " + code), code, conn.getResponseMessage());
                    }
                    conn.disconnect();
                } catch (IOException e) {
                    // Network and URL errors report errorNo 0, since a malformed URL is also an
                    // IOException; other exceptions are not caught, and no callback follows them.
                    fail(callBack, e, 0, e.toString());
                }
            }
        }).start();
    }

    private void fail(final AjaxCallBack<String> callBack, final Throwable t, final int errorNo, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(t, errorNo, msg);
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
        // Decodes the whole reply as UTF-8, whatever charset the server declares.
        return out.toString("UTF-8");
    }
}
