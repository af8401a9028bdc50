/*
 * Launch screen that waits two seconds and then sends the user to the guide when
 * SharePrefreshLaunch.read returns true; otherwise it checks the stored credentials. When isdebug
 * is set, it goes straight to DebugActivity with no delay.
 */
package com.norraFen.ShouShouTiZhiChen.launch;

import android.os.Handler;
import android.text.TextUtils;

import com.norraFen.ShouShouTiZhiChen.DebugActivity;
import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.base.BaseActivity;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.user.UserEntity;
import com.norraFen.ShouShouTiZhiChen.preferences.SharePrefreshLaunch;
import com.norraFen.ShouShouTiZhiChen.sharedpreferences.SharedPrefereceLogin;
import com.norraFen.ShouShouTiZhiChen.sharedpreferences.SharedPrefereceUser;
import com.norraFen.ShouShouTiZhiChen.sharedpreferences.bean.LoginBean;
import com.norraFen.ShouShouTiZhiChen.userModule.UserUtil;
import com.norraFen.ShouShouTiZhiChen.userModule.base.LoginAndRegisterActivity;

public class WelcomeActivity extends BaseActivity {

    private boolean isdebug = false;

    @Override
    public int loadLayout() {
        return R.layout.ui_launch;
    }


    @Override
    public void initView() {
        if (isdebug) {
            jump(DebugActivity.class);

        } else {
            // The 2000 ms delay keeps the launch layout on screen before any navigation decision
            // is made.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (SharePrefreshLaunch.read(getUI())) {
                        jumpAndFinsh(GuideActivity.class);
                    } else {
                        handTask();
                    }
                }
            }, 2000);
        }

    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public boolean isNoTitle() {
        return true;
    }

    /**
     * Sends the user to LoginAndRegisterActivity when the stored user or login is missing, or when
     * the stored password is null or empty. Only when all three are present does it pass the user
     * to UserUtil.ifUserNeedCompleteInfo, and on that path this method does not finish the
     * activity itself.
     */
    private void handTask() {
        UserEntity user = SharedPrefereceUser.read();
        LoginBean login = SharedPrefereceLogin.read();
        if (user == null || login == null || TextUtils.isEmpty(login.getPwd())) {
            jumpAndFinsh(LoginAndRegisterActivity.class);
        } else {
            UserUtil.ifUserNeedCompleteInfo(this, user);
        }
    }

}
