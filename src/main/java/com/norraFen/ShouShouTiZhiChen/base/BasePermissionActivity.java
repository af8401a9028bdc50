/*
 * Permission requests go through requestPermission, which stores the RequestPermissionInfo that
 * later dialogs read their texts from, so it must run before any result arrives. Missing
 * permissions are asked for directly, or after an explaining dialog when the system advises a
 * rationale. The system's answer comes back in onRequestPermissionsResult, which splits granted
 * from denied. isExit is a separate helper for the back key.
 */
package com.norraFen.ShouShouTiZhiChen.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;

import com.sytero.utils.ActivityCollectorUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mitanor.sytero.core.RequestPermissionInfo;

/**
 * Asks for runtime permissions and reports the granted ones to onPermissionsGranted; a refusal
 * brings the "again" dialog, whose sure button asks once more. Also: back pressed twice within
 * 2 s closes the app.
 */
public abstract class BasePermissionActivity extends BaseActivity {
    /**
     * Request code that onRequestPermissionsResult filters on; it differs from BaseActivity's
     * picker code 0xF001.
     */
    private static final int PERMISSION_REQUEST = 0xF002;
    private RequestPermissionInfo permissionInfo;
    /**
     * Uptime of the last counted back press; 0 means no press yet.
     */
    private long lastBackTime;

    public void requestPermission(RequestPermissionInfo info) {
        permissionInfo = info;
        List<String> missing = new ArrayList<>();
        boolean explain = false;
        // Only ungranted permissions are collected, and explain turns true if the system advises a
        // rationale for any one of them.
        for (String p : info.getPermissionArr()) {
            if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
                explain |= ActivityCompat.shouldShowRequestPermissionRationale(this, p);
            }
        }
        if (missing.isEmpty()) {
            // With nothing missing, the full array is reported at once and no system prompt
            // appears.
            onPermissionsGranted(PERMISSION_REQUEST, Arrays.asList(info.getPermissionArr()));
        } else if (explain) {
            showPermissionDialog(info.getPermissionMessage(), info.getPermissionCancelText(), info.getPermissionSureText(), missing);
        } else {
            ask(missing);
        }
    }

    private void ask(List<String> permissions) {
        ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), PERMISSION_REQUEST);
    }

    /**
     * The title always comes from the stored permissionInfo; the cancel button has no listener, so
     * it only closes the dialog and nothing is reported.
     */
    private void showPermissionDialog(String message, String cancel, String sure, final List<String> permissions) {
        new AlertDialog.Builder(this)
                .setTitle(permissionInfo.getPermissionTitle())
                .setMessage(message)
                .setNegativeButton(cancel, null)
                .setPositiveButton(sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ask(permissions);
                    }
                })
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results of any other request code stop here, after the superclass has seen them.
        if (requestCode != PERMISSION_REQUEST) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // When the prompt is interrupted, Android delivers empty arrays, so both lists stay empty
        // and neither a callback nor a dialog follows.
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        if (!granted.isEmpty()) {
            onPermissionsGranted(requestCode, granted);
        }
        // Only the denied ones go to the again dialog, so its sure button asks for exactly those
        // and granted ones are not asked twice.
        if (!denied.isEmpty()) {
            showPermissionDialog(permissionInfo.getAginPermissionMessage(), permissionInfo.getAginPermissionCancelText(),
                    permissionInfo.getAginPermissionSureText(), denied);
        }
    }

    /**
     * The permissions of the request that are granted.
     */
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * Back key: the first press only says so, a second one within 2 s closes every screen.
     *
     * @return true when the key was used here
     */
    public boolean isExit(int keyCode) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        long now = SystemClock.uptimeMillis();
        // Example: presses at uptime 10000 and 11500 differ by 1500 ms, under 2000, so every
        // screen closes; at 10000 and 12500 the gap is 2500, so the toast shows again and 12500
        // becomes the new start.
        if (lastBackTime != 0 && now - lastBackTime < 2000) {
            ActivityCollectorUtils.finishAll();
        } else {
            lastBackTime = now;
            toast("再按一次退出程序");
        }
        return true;
    }
}
