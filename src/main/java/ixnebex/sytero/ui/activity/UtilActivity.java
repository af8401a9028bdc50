package ixnebex.sytero.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import ixnebex.sytero.util.ui.ActivityCollectorUtils;

/**
 * Helpers shared by the screens: window flags applied before the content is set (isNoTitle,
 * isFullScreen), view and string lookups, toasts that may be called from any thread, and
 * starting other screens.
 */
public abstract class UtilActivity extends FragmentActivity {
    /** Filled by AbsActivity with the display's metrics before initView. */
    protected DisplayMetrics dm = new DisplayMetrics();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isNoTitle()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        if (isFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollectorUtils.removeActivity(this);
    }

    public boolean isFullScreen() {
        return false;
    }

    public boolean isNoTitle() {
        return false;
    }

    public Activity getUI() {
        return this;
    }

    protected <T extends View> T $View(int id) {
        return (T) findViewById(id);
    }

    protected <T extends View> T $View(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    protected String $str(int id) {
        return getString(id);
    }

    public void toast(int msg) {
        toast(getString(msg));
    }

    public void toast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(UtilActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showToast(int msg) {
        toast(msg);
    }

    public void jump(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    public void jump(Intent intent) {
        startActivity(intent);
    }

    public void jumpFor(Class<?> clazz, int requestCode) {
        startActivityForResult(new Intent(this, clazz), requestCode);
    }

    public void jumpFor(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    /** Starts the screen and closes this one. */
    public void jumpAndFinsh(Class<?> clazz) {
        jump(clazz);
        finish();
    }

    /** Same as jumpAndFinsh (both spellings are in use). */
    public void jumpAndFish(Class<?> clazz) {
        jumpAndFinsh(clazz);
    }
}
