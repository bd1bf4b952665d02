/*
 * A runnable walk-through of the game's side. It starts LoginServer on a free port, points the
 * verify URL at it, and sets up ILogger and Channel on a Robolectric activity. It then inits, logs
 * in as 10001, enters a game, pays, logs out, prints what a.a and a.b give, and copies a one-line
 * logcat buffer with SystemLogCapture. Each call prints its answer and waits for it through call,
 * which runs the main looper and taps the pay button when the pay dialog appears.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.xsecurity.rp.a;
import com.dalvatra.lib.log.ILogger;
import com.dalvatra.lib.log.SystemLogCapture;
import com.syvidex.msdk.api.DSOrderBean;
import com.syvidex.msdk.api.YXMResultListener;
import com.syvidex.msdk.api.sdk.Channel;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import loginserver.LoginServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The game's part, with Robolectric as the Android host: mvn -q -B test -Dtest=ExampleGame */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    /** Prints what a call answers and waits for it, running the main looper meanwhile. */
    private static void call(String name, java.util.function.Consumer<YXMResultListener> call) throws Exception {
        // The latch lets call wait for either answer; both answers print and count down.
        CountDownLatch answered = new CountDownLatch(1);
        call.accept(new YXMResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                System.out.println(name + ": success " + bundle);
                answered.countDown();
            }

            @Override
            public void onFailture(int code, String msg) {
                System.out.println(name + ": failure " + code + " " + msg);
                answered.countDown();
            }
        });
        boolean tapped = false;
        // Waits in 20 ms steps with no time limit, idling the main looper each step so that posted
        // callbacks and the dialog can run.
        while (!answered.await(20, TimeUnit.MILLISECONDS)) {
            shadowOf(Looper.getMainLooper()).idle();
            // the player taps the pay button once when the pay page shows
            ArrayList<View> pay = new ArrayList<>();
            // Only the latest dialog is searched, and only until a tap has happened. tapped stays
            // true once any button was found, so the pay page is tapped once.
            if (!tapped && ShadowDialog.getLatestDialog() != null) {
                ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(pay, "立即支付",
                        View.FIND_VIEWS_WITH_TEXT);
            }
            pay.forEach(View::performClick);
            tapped |= !pay.isEmpty();
        }
    }

    @Test
    public void play() throws Exception {
        int port = LoginServer.start(0).getAddress().getPort();
        System.setProperty("yxm.verify_token_url", "http://localhost:" + port + "/verify");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ILogger.init(activity);
        Channel channel = Channel.getInstance();
        call("init", listener -> channel.init(activity, listener));
        // BDGameSDK signs in whatever uid account holds, so it is set before login.
        BDGameSDK.account = "10001";
        call("login", channel::login);

        HashMap<String, String> role = new HashMap<>();
        role.put("serverId", "1");
        role.put("roleName", "Ann");
        channel.enterGame(role);
        // enterGame's report is the first dataReport of this run, so index 0 holds it.
        System.out.println("enterGame reported: " + BDGameSDK.reports.get(0));

        DSOrderBean order = new DSOrderBean();
        order.setProductName("60 gems");
        order.setPrice(6f);
        order.setPlatformExt("{}");
        // PayTask.resultStatus is not set here, so PayTask's initial status decides the pay
        // answer.
        call("pay", listener -> channel.pay("{\"moid\":\"M100\"}", order, listener));
        call("logout", channel::logout);

        System.out.println("device id: " + a.a(activity));
        System.out.println("rp id: " + a.b(activity));

        File buffer = new File(System.getenv("LOGCAT_BUFFERS"), "main");
        buffer.getParentFile().mkdirs();
        // The buffer is written before the capture starts, so the copy holds this one line.
        Files.write(buffer.toPath(), "12-16 10:00:00.000 4321 4321 I Game: started\n".getBytes());
        File out = new File(activity.getFilesDir(), "system.log");
        CountDownLatch captured = new CountDownLatch(1);
        new SystemLogCapture().captureLogcat(4, out.getPath(), captured::countDown);
        captured.await(10, TimeUnit.SECONDS);
        System.out.print("system log capture: " + new String(Files.readAllBytes(out.toPath())));
    }
}
