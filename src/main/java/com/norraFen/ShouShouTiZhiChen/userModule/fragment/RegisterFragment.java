/*
 * Registration form fragment: the user enters a phone number, asks for an SMS code, then submits
 * the phone, password and code. The click switch puts each request behind its own check:
 * verfySendCode before getSmsCode and verfyRegister before userRegister. A successful registration
 * hands the returned user to UserUtil.ifUserNeedCompleteInfo to choose the next screen. Field text
 * is trimmed by getText before it is checked or sent.
 */
package com.norraFen.ShouShouTiZhiChen.userModule.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.base.BaseFragment;
import com.norraFen.ShouShouTiZhiChen.netModule.NetManager;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.user.UserEntity;
import com.norraFen.ShouShouTiZhiChen.userModule.UserUtil;

import ixnebex.sytero.absimpl.EditTextWatchImpl;
import ixnebex.sytero.util.common.CounterUtils;
import ixnebex.sytero.util.log.LogUtil;
import ixnebex.sytero.util.view.EditTextUtil;

import ycnet.sytero.core.ycimpl.data.YCRespData;
import ycnet.sytero.core.ycimpl.response.YCResponseListener;

public class RegisterFragment extends BaseFragment {
    @BindView(R.id.etLogin)
    EditText etRegister;
    @BindView(R.id.login_register_clear)
    ImageView ivClearRegister;
    @BindView(R.id.etCode)
    EditText etAuthCode;
    @BindView(R.id.fragment_user_register_auth_code_tv)
    TextView tvAuthCode;
    @BindView(R.id.etPwd)
    EditText etPwd;
    @BindView(R.id.login_register_pwd_show_or_hide)
    ImageView ivPwdShowOrHide;
    @BindView(R.id.fragment_user_register_country_tv)
    TextView tvAreaCode;


    /**
     * Current visibility of the password text. Each toggle click flips it and then updates the
     * field and the eye icon together.
     */
    private boolean isShowPwd = false;

    @Override
    public void initView() {
        EditTextUtil.setFilter(etRegister);
        EditTextUtil.setFilter(etAuthCode);
        EditTextUtil.setFilter(etPwd);

        initListener();
    }

    @Override
    public int loadLayout() {
        return R.layout.fragment_user_register;
    }

    //监听事件
    private void initListener() {

        // Shows the clear icon only while the trimmed phone text is non-empty.
        etRegister.addTextChangedListener(new EditTextWatchImpl() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (getText(etRegister).length() > 0) {
                    ivClearRegister.setVisibility(View.VISIBLE);
                } else {
                    ivClearRegister.setVisibility(View.GONE);
                }
            }
        });

    }

    @OnClick({R.id.fragment_user_register_country_tv, R.id.fragment_user_register_auth_code_tv, R.id.loginBtn, R.id.login_register_clear, R.id.login_register_pwd_show_or_hide})
    void click(View v) {
        switch (v.getId()) {
            case R.id.fragment_user_register_auth_code_tv:
                if (verfySendCode()) {
                    sendCode();
                }
                break;
            case R.id.loginBtn:
                if (verfyRegister()) {
                    register();
                }
                break;
            case R.id.login_register_clear:
                etRegister.setText("");
                break;
            //显示隐藏密码
            case R.id.login_register_pwd_show_or_hide:
                isShowPwd = !isShowPwd;

                EditTextUtil.setShowPwd(etPwd, isShowPwd);
                // The hidden state uses ico_pwd_hide and the shown state uses ico_pwd_show.
                if (!isShowPwd) {
                    ivPwdShowOrHide.setImageResource(R.mipmap.ico_pwd_hide);

                } else {
                    ivPwdShowOrHide.setImageResource(R.mipmap.ico_pwd_show);
                }
                break;
        }
    }

    /**
     * Checks phone, then code, then password length, and toasts only the first failure. For
     * example, a filled phone and code with the password "12345" gives pls_input_pwd, while
     * "123456" passes.
     */
    private boolean verfyRegister() {
        boolean success = false;
        if (TextUtils.isEmpty(getText(etRegister))) {
            showToast(R.string.pls_input_phone);
        } else if (TextUtils.isEmpty(getText(etAuthCode))) {
            showToast(R.string.pls_input_code);
        } else {

            if (TextUtils.isEmpty(getText(etPwd)) ||
                    getText(etPwd).length() < 6
                    ||
                    getText(etPwd).length() > 16) {
                showToast(R.string.pls_input_pwd);
            } else {
                success = true;
            }

        }
        return success;
    }

    /**
     * Requesting a code only needs a non-empty trimmed phone; its format is not checked here.
     */
    private boolean verfySendCode() {
        boolean success = false;
        if (TextUtils.isEmpty(getText(etRegister))) {
            showToast(R.string.pls_input_phone);
        } else {
            success = true;
        }
        return success;
    }

    /**
     * Sends the trimmed phone number to getSmsCode behind a loading dialog. On failure the dialog
     * closes and get_phone_code_error is toasted.
     */
    private void sendCode() {
        showLoadingDialog("");
        NetManager.getNetManager().getSmsCode(getText(etRegister),
                new YCResponseListener<YCRespData>() {
                    @Override
                    public void onSuccess(final YCRespData data) {
                        if (getActivity() != null)
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissLoadingDialog();
                                    // Runs a CounterUtils of 60 on the code button, with the
                                    // get-code label passed as its text.
                                    new CounterUtils(60, tvAuthCode, getString(R.string.get_auth_code)).startCounter();

                                }
                            });


                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        dismissLoadingDialog();
                        toast(R.string.get_phone_code_error);

                    }
                });

    }

    /**
     * Sends the trimmed phone, password and code. A null response or a response with no user only
     * closes the dialog.
     */
    private void register() {
        showLoadingDialog("");
        NetManager.getNetManager().userRegister(getText(etRegister), getText(etPwd),
                getText(etAuthCode), new YCResponseListener<YCRespData<UserEntity>>() {
                    @Override
                    public void onSuccess(final YCRespData<UserEntity> data) {

                        dismissLoadingDialog();
                        if (data != null && data.getData() != null) {
                            //判断是否需要进入info页面
                            UserUtil.ifUserNeedCompleteInfo(getActivity(), data.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        LogUtil.e("debug==小明===>" + code);
                        dismissLoadingDialog();
                        // Error code 2 opens a failure dialog with the had_register text; other
                        // codes only close the loading dialog.
                        if (code == 2) {
                            showFailDialog(getResources().getString(R.string.had_register));
                        }

                    }
                });

    }


    /**
     * Generic over TextView so both edit fields and plain text views can be read, and it always
     * returns the trimmed string.
     */
    public <T extends TextView> String getText(T editText) {
        return editText.getText().toString().trim();
    }
}
