/*
 * Returns two device identifiers, each cached in shared preferences through DeviceIdPrefs so that
 * later calls reuse the stored value instead of generating it again. The first method reads a
 * stored did and otherwise falls back to DeviceIds.deviceId, storing the new value AES-encrypted
 * and Base64-encoded. The second caches a value from DeviceIds.newRpId in plain form under
 * "rpandid". Both catch every Throwable, record it through FailureLog, and return an empty string
 * when no id could be obtained.
 */
package com.baidu.xsecurity.rp;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.baidu.xsecurity.DeviceIdPrefs;
import com.baidu.xsecurity.m.AesCipher;
import com.baidu.xsecurity.m.DeviceIds;
import com.baidu.xsecurity.m.FailureLog;

public final class a {

    /**
     *  获取设备 did
     */
    public static String a(Context context) {

        String did = "";

        try {
            final DeviceIdPrefs store = new DeviceIdPrefs(context);
            // Any existing non-empty value under this entry is reset and committed before the
            // stored did is read.
            if(!TextUtils.isEmpty(store.prefs.getString("","")))
            {
                store.editor.putString("","");
                store.editor.commit();
            }
            did = store.getStoredDid();
            if (TextUtils.isEmpty(did))
            {
                did = DeviceIds.deviceId(context);
                if (!TextUtils.isEmpty(did))
                {
                    //加密存入SP
                    if (TextUtils.isEmpty(did))
                    {
                        store.editor.putString("","");
                        store.editor.commit();
                    }
                    else
                    {
                        String encryptedDid = null;
                        try {
                            // Encrypts the UTF-8 bytes with AesCipher, then Base64-encodes them
                            // with URL_SAFE and NO_WRAP so the result has no line breaks, and
                            // turns the encoded bytes back into a String as UTF-8.
                            encryptedDid = new String( Base64.encode(AesCipher.encrypt("".getBytes(), did.getBytes("UTF-8")), Base64.URL_SAFE | Base64.NO_WRAP), "UTF-8");
                        }
                        catch (Throwable th)
                        {
                            FailureLog.record();
                            // If encryption fails, the plain did is still returned but nothing is
                            // stored, so the next call generates it again.
                            return did;
                        }
                        store.editor.putString("",encryptedDid);
                        store.editor.commit();
                    }
                }
            }
        } catch (Throwable th) {
            FailureLog.record();
        }

        return did;
    }

    public static String b(Context context) {

        String rpId = "";

        try {
            DeviceIdPrefs store = new DeviceIdPrefs(context);
            rpId = store.prefs.getString("rpandid","");

            if(TextUtils.isEmpty(rpId))
            {
                // Only a non-empty new id is committed, so an empty result is retried on the next
                // call.
                rpId = DeviceIds.newRpId(context);

                if (!TextUtils.isEmpty(rpId))
                {
                    store.editor.putString("rpandid",rpId);
                    store.editor.commit();
                }
            }
        } catch (Throwable th) {
            FailureLog.record();
        }

        return rpId;
    }
}
