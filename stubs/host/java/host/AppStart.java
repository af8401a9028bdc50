// The start command's runner (host side only): starts the backend stand-in, points the app's
// setting at it, and starts the app under Robolectric as Android would: the manifest's launcher
// activity through MainApplication, then each screen that the app opens, until it settles.
// Run by the README's start command; it prints the screens that it reaches.
package host;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norraFen.ShouShouTiZhiChen.launch.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("Server: " + StubServer.start());
        System.setProperty("app.domainUrl", StubServer.baseUrl());
        try {
            Activity a = Host.launch(WelcomeActivity.class);
            report(a);
            Host.idle(2500);
            for (Activity n = Host.next(); n != null; n = Host.next()) {
                a = n;
                Host.idle(500);
                report(a);
            }
            System.out.println("Reached: " + a.getClass().getSimpleName());
        } finally {
            StubServer.stop();
        }
    }

    private static void report(Activity a) {
        StringBuilder texts = new StringBuilder();
        collect(a.getWindow().getDecorView(), texts);
        System.out.println("Screen " + a.getClass().getSimpleName() + ":" + texts);
    }

    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(" [").append(((TextView) v).getText()).append(']');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
