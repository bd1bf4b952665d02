package com.baidu.xsecurity.rp;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.baidu.xsecurity.e_2;
import com.baidu.xsecurity.m.d;
import com.baidu.xsecurity.m.r;

public final class a {

    /**
     *  获取设备 did
     */
    public static String a(Context context) {

        String _did = "";

        try {
            final e_2 ccr = new e_2(context);
            if(!TextUtils.isEmpty(ccr.b.getString("","")))
            {
                ccr.d_3.putString("","");
                ccr.d_3.commit();
            }
            _did = ccr.o();
            if (TextUtils.isEmpty(_did))
            {
                _did = r.h(context);
                if (!TextUtils.isEmpty(_did))
                {
                    //加密存入SP
                    if (TextUtils.isEmpty(_did))
                    {
                        ccr.d_3.putString("","");
                        ccr.d_3.commit();
                    }
                    else
                    {
                        String _didEnc = null;
                        try {
                            _didEnc = new String( Base64.encode(com.baidu.xsecurity.m.a.a("".getBytes(), _did.getBytes("UTF-8")), 10), "UTF-8");
                        }
                        catch (Throwable th)
                        {
                            d.a();
                            return _did;
                        }
                        ccr.d_3.putString("",_didEnc);
                        ccr.d_3.commit();
                    }
                }
            }
        } catch (Throwable th) {
            d.a();
        }

        return _did;
    }

    public static String b(Context context) {

        String rp_id = "";

        try {
            e_2 ccr = new e_2(context);
            rp_id = ccr.b.getString("rpandid","");

            if(TextUtils.isEmpty(rp_id))
            {
                rp_id = r.i(context);

                if (!TextUtils.isEmpty(rp_id))
                {
                    ccr.d_3.putString("rpandid",rp_id);
                    ccr.d_3.commit();
                }
            }
        } catch (Throwable th) {
            d.a();
        }

        return rp_id;
    }
}
