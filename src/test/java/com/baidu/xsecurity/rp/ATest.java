/*
 * Robolectric tests for the two lookups of a, both checked against the "xsecurity" shared
 * preferences. One must equal DeviceIds.deviceId until a "did" string is stored there; the other
 * must store its result under "rpandid".
 */
package com.baidu.xsecurity.rp;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.xsecurity.m.DeviceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ATest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences("xsecurity", Context.MODE_PRIVATE);

    @Test
    public void deviceIdIsTheStoredOneElseComputedFromTheDevice() {
        String did = a.a(context);
        assertEquals(DeviceIds.deviceId(context), did);
        prefs.edit().putString("did", "stored-did").commit();
        assertEquals("stored-did", a.a(context));
    }

    @Test
    public void rpIdIsStoredAndReadBack() {
        String rpId = a.b(context);
        assertEquals(rpId, prefs.getString("rpandid", null));
        // The second call must give back the stored value, not a new one.
        assertEquals(rpId, a.b(context));
    }
}
