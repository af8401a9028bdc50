/*
 * Runs a change-password screen on the same layout and view ids as the forgot-password screen:
 * account, SMS code and new password. click runs a verfy method and, when it returns true, the
 * matching NetManager call. verfyReset stores the trimmed inputs in strAccount, strCode and
 * strPwd, which resetPwd sends to userResetPwd. Each request shows a loading dialog that its
 * callbacks close, and success ends on LoginAndRegisterActivity.
 */
package com.norraFen.ShouShouTiZhiChen.userModule.base;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.base.TitleActivity;
import com.norraFen.ShouShouTiZhiChen.netModule.NetManager;

import ixnebex.sytero.util.common.CounterUtils;
import ixnebex.sytero.util.view.EditTextUtil;

import ycnet.sytero.core.ycimpl.data.YCRespData;
import ycnet.sytero.core.ycimpl.response.YCResponseListener;

/**
 * 修改密码
 */
public class UpdatePwdActivity extends TitleActivity {

    @BindView(R.id.user_forget_account_et)
    EditText etAccount;
    @BindView(R.id.user_forget_code_et)
    EditText etCode;
    @BindView(R.id.user_forget_clear_iv)
    ImageView ivClear;
    @BindView(R.id.user_forget_code_tv)
    TextView tvCode;
    @BindView(R.id.user_forget_pwd1_et)
    EditText etPwd1;
    @BindView(R.id.user_forget_show_hide_iv)
    ImageView ivPwdShowOrHide;


    /**
     * Starts false (hidden) and flips on each eye-icon tap.
     */
    private boolean boolShowPwd = false;

    /**
     * The verfy methods set these only as far as their checks get.
     */
    private String strAccount;
    private String strCode;
    private String strPwd;

    @Override
    public int loadLayout() {
        return R.layout.activity_user_forget_pwd;
    }

    @Override
    public void initView() {
        titleBar.setTitle(R.string.setting_change_pwd);
        EditTextUtil.setFilter(etAccount);
        EditTextUtil.setFilter(etCode);
        EditTextUtil.setFilter(etPwd1);
    }

    /**
     * Dispatches on the tapped view's id; the clear, code, eye and submit views each have one
     * case.
     */
    @OnClick(value = {
            R.id.user_forget_clear_iv,
            R.id.user_forget_code_tv,
            R.id.user_forget_show_hide_iv,
            R.id.user_forget_btn
    })
    void click(View ivBtn) {
        switch (ivBtn.getId()) {
            case R.id.user_forget_clear_iv:
                etAccount.setText("");
                break;
            case R.id.user_forget_code_tv:
                // Blocks the code request while the account is empty.
                if (verfySendCode()) sendCode();
                break;
            case R.id.user_forget_show_hide_iv:
                // The flag flips first so that both the field and the icon follow the new state.
                boolShowPwd = !boolShowPwd;
                EditTextUtil.setShowPwd(etPwd1, boolShowPwd);
                if (!boolShowPwd){
                    ivPwdShowOrHide.setImageResource(R.mipmap.ico_pwd_hide);
                }else {
                    ivPwdShowOrHide.setImageResource(R.mipmap.ico_pwd_show);
                }

                break;
            case R.id.user_forget_btn:
                if (verfyReset()) resetPwd();
                break;
        }
    }

    private boolean verfySendCode() {
        boolean boolVerfy = true;
        strAccount = getText(etAccount);
        if (TextUtils.isEmpty(strAccount)) {
            showToast(R.string.pls_input_phone);
            boolVerfy = false;
        }
        return boolVerfy;
    }

    /**
     * Stops at the first failing check in the order account, code, password, so at most one toast
     * appears. A trimmed password of 6 to 16 characters passes: 8 characters is accepted, while 5
     * or 17 fail.
     */
    private boolean verfyReset() {
        boolean boolVerfy = true;
        if (verfySendCode()) {
            strCode = getText(etCode);
            if (TextUtils.isEmpty(strCode)) {
                showToast(R.string.pls_input_code);
                boolVerfy = false;
            } else {
                strPwd = getText(etPwd1);
                if (TextUtils.isEmpty(strPwd) || strPwd.length() < 6 || strPwd.length() > 16) {
                    showToast(R.string.pls_input_pwd);
                    boolVerfy = false;
                }
            }
        } else {
            boolVerfy = false;
        }
        return boolVerfy;
    }

    public String getText(EditText et) {
        // Returns trimmed text, so spaces alone read as empty.
        return et.getText().toString().trim();
    }

    private void sendCode() {
        showLoadingDialog("");
        NetManager.getNetManager().getSmsCode(getText(etAccount), new YCResponseListener<YCRespData>() {
            @Override
            public void onSuccess(YCRespData respData) {
                // The dialog close and the counter start are both posted to the UI thread; the
                // counter is given 60, tvCode and the get-code label.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        new CounterUtils(60, tvCode, getString(R.string.get_auth_code)).startCounter();
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                // A failed code request closes the dialog and shows the code-error toast.
                dismissLoadingDialog();
                toast(R.string.get_phone_code_error);
            }
        });
    }

    private void resetPwd() {
        showLoadingDialog("");
        // Relies on the fields that verfyReset has just filled.
        NetManager.getNetManager().userResetPwd(strAccount, strCode, strPwd, new YCResponseListener<YCRespData>() {
            @Override
            public void onSuccess(YCRespData respData) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toast(R.string.pwd_reset_success);
                        dismissLoadingDialog();
                        jumpAndFish(LoginAndRegisterActivity.class);
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                // Runs the listener's default error handling, then closes the dialog.
                super.onError(code, msg);
                dismissLoadingDialog();
            }
        });
    }
}
