/*
 * Two static helpers. One saves a user and sends the app either to the profile form or to the main
 * screen, closing the calling activity. The other loads a circular avatar into an image view and
 * falls back to a default image.
 */
package com.norraFen.ShouShouTiZhiChen.userModule;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.baseimpl.DisplayListenerImpl;
import com.norraFen.ShouShouTiZhiChen.homeModule.MainActivity;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.user.UserEntity;
import com.norraFen.ShouShouTiZhiChen.sharedpreferences.SharedPrefereceUser;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.process.CircleImageProcessor;
import me.panpf.sketch.request.ErrorCause;

public class UserUtil {
    /**
     * 如果用户没有完善用户信息就返回相应的页面让用户信息完善
     */
    public static void ifUserNeedCompleteInfo(Activity context, UserEntity userInfo) {
        // The user is saved before the check, so the local copy is updated whether or not the
        // profile is complete.
        SharedPrefereceUser.save(userInfo);
        // Any empty field among these, or a height of "0", counts as incomplete. A height of "0"
        // with everything else filled still opens the form.
        if (TextUtils.isEmpty(userInfo.getNickname())
                || TextUtils.isEmpty(userInfo.getSex())
                || TextUtils.isEmpty(userInfo.getBirthday())
                || TextUtils.isEmpty(userInfo.getAge())
                || TextUtils.isEmpty(userInfo.getHeight())
                || userInfo.getHeight().equals("0")
                ) {
            Intent intent = new Intent(context, FirstUserInfoCompleteActivity.class);
            // FirstUserInfoCompleteActivity reads this extra and so treats the visit as an update
            // it may submit.
            intent.putExtra("userInfo", userInfo);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, MainActivity.class);
            context.startActivity(intent);
        }
        // The caller is closed in both branches.
        context.finish();
    }

    public static void userSetImage(final SketchImageView userHeader, String path) {
        if (userHeader != null) {
            // The processor is set before displayImage, so loaded photos and the default image are
            // both cut to a circle.
            userHeader.getOptions().setProcessor(CircleImageProcessor.getInstance());
            // The literal text "null" counts as no path, the same as null or an empty string.
            if (path != null && !TextUtils.isEmpty(path) && !path.equals("null")) {
                userHeader.displayImage(path);
                // If the photo fails to load, the default header image is shown instead.
                userHeader.setDisplayListener(new DisplayListenerImpl() {
                    @Override
                    public void onError(@NonNull ErrorCause cause) {
                        userHeader.displayResourceImage(R.mipmap.header_default);
                    }
                });
            } else {
                userHeader.displayResourceImage(R.mipmap.header_default);
            }
        }
    }
}
