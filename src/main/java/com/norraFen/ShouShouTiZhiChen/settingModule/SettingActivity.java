/*
 * Settings screen that reads the cached user and, only if one exists, sends the change-password,
 * about, feedback and logout rows to one click handler. The first three rows open their own
 * activities, and logout asks for confirmation in a dialog. Confirming wipes the cached user,
 * finishes the collected activities and opens the login and register screen.
 */
package com.norraFen.ShouShouTiZhiChen.settingModule;

import android.content.Intent;
import android.view.View;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.base.TitleActivity;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.user.UserEntity;
import com.norraFen.ShouShouTiZhiChen.sharedpreferences.SharedPrefereceUser;
import com.norraFen.ShouShouTiZhiChen.user.my.setting.AdviseActivity;
import com.norraFen.ShouShouTiZhiChen.userModule.base.LoginAndRegisterActivity;
import com.norraFen.ShouShouTiZhiChen.userModule.base.UpdatePwdActivity;
import com.sytero.utils.ActivityCollectorUtils;
import com.sytero.utils.Loger;

/**
 * 设置
 *
 */
public class SettingActivity extends TitleActivity implements View.OnClickListener {

    /**
     * Null until initView reads it from SharedPrefereceUser; it stays null when nothing is cached.
     */
    private UserEntity userInfo = null;// 取出用户信息。
    @Override
    public int loadLayout() {
        return R.layout.activity_my_setting;
    }

    @Override
    public void initView() {

        titleBar.setTitle(R.string.my_setting);
        titleBar.setLeftImage(R.mipmap.back_white);
        this.userInfo = SharedPrefereceUser.read();// 取出用户信息。
        Loger.e("debug_user" + userInfo);
        // With no cached user no listener is set, so all four rows ignore taps.
        if(this.userInfo != null) {
            $View(R.id.item_changePwd).setOnClickListener(this);// 修改密码。
            $View(R.id.item_about).setOnClickListener(this);// 关于我们。
            $View(R.id.item_feedback).setOnClickListener(this);// 意见反馈。
            $View(R.id.item_logout).setOnClickListener(this);// 退出当前账户。
        }
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the view id; an id without a case does nothing.
        switch (v.getId()){
            case R.id.item_about:// 关于我们。
                startActivity(new Intent(SettingActivity.this, AboutUsActivity.class));
                break;
            case R.id.item_changePwd:// 修改密码。
                startActivity(new Intent(SettingActivity.this, UpdatePwdActivity.class));
                break;
            case R.id.item_feedback:// 意见反馈。
                startActivity(new Intent(SettingActivity.this, AdviseActivity.class));
                break;
            case R.id.item_logout:// 退出当前账号
                showExitDialog();
                break;
        }
    }

    /**
     * 提示账号退出对话框。
     */
    private void showExitDialog(){
        // Two-button confirmation: Cancel only dismisses the dialog, leaving the cached user and
        // the open screens untouched.
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle(getString(R.string.exit_dialog_title))
                .setMessage(getString(R.string.exit_dialog_content))
                .addAction(getString(R.string.cancel), new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(0,getString(R.string.ok), 2, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        // Order matters: the cached user is cleared and the collected activities
                        // are finished before the login screen opens, so a later
                        // SharedPrefereceUser.read() returns null and the earlier screens are
                        // gone.
                        SharedPrefereceUser.clear();// 清空缓存。
                        ActivityCollectorUtils.finishAll();// 移除所有的活动。
                        jump(LoginAndRegisterActivity.class);
                    }
                }).create(R.style.QMUI_Dialog).show();
    }
}
