package com.baidu.xsecurity;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 设备标识的本地存储
 */
public final class e_2 {

    public final SharedPreferences b;
    public final SharedPreferences.Editor d_3;

    public e_2(Context context) {
        b = context.getSharedPreferences("xsecurity", Context.MODE_PRIVATE);
        d_3 = b.edit();
    }

    /**
     * 已保存的 did，没有时为空
     */
    public String o() {
        return b.getString("did", "");
    }
}
