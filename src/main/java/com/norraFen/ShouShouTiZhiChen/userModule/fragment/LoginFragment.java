/*
 * Login form fragment: it pre-fills the account from the LoginBean stored by SharedPrefereceLogin,
 * checks the inputs locally, then calls userLogin. On success the account and password are written
 * back to that bean, and the first returned user goes to UserUtil.ifUserNeedCompleteInfo to choose
 * the next screen. One @OnClick switch handles login, clearing the account, forgotten password,
 * the password show/hide toggle and third-party login.
 */
package com.norraFen.ShouShouTiZhiChen.userModule.fragment;

import android.text.Html;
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
import com.norraFen.ShouShouTiZhiChen.sharedpreferences.SharedPrefereceLogin;
import com.norraFen.ShouShouTiZhiChen.sharedpreferences.bean.LoginBean;
import com.norraFen.ShouShouTiZhiChen.userModule.LoginType;
import com.norraFen.ShouShouTiZhiChen.userModule.UseProtclActivity;
import com.norraFen.ShouShouTiZhiChen.userModule.UserUtil;
import com.norraFen.ShouShouTiZhiChen.userModule.base.ForgetPwdActivity;

import ixnebex.sytero.absimpl.EditTextWatchImpl;
import ixnebex.sytero.util.log.LogUtil;
import ixnebex.sytero.util.view.EditTextUtil;

import ycnet.sytero.core.ycimpl.data.YCRespListData;
import ycnet.sytero.core.ycimpl.response.YCResponseListener;

public class LoginFragment extends BaseFragment {

    @BindView(R.id.user_login_account_et)
    EditText etLogin;

    @BindView(R.id.user_login_clear_iv)
    ImageView ivClearLogin;

    @BindView(R.id.user_login_pwd_et)
    EditText etPwd;

    @BindView(R.id.user_login_showhide_pwd_iv)
    ImageView ivPwdShowOrHide;

    @BindView(R.id.user_login_area_code_tv)
    TextView tvAreaCode;

    @BindView(R.id.use_tips)//用户协议
    TextView use_tips;

    /**
     * Current visibility of the password text. Each toggle click flips it and then updates both
     * the field and the eye icon to match.
     */
    private boolean isShowPwd = false;

    /**
     * Loaded once in initView and reused in login, so an existing saved bean is updated rather
     * than replaced. It is null when nothing has been saved yet.
     */
    private LoginBean loginBean = null;

    @Override
    public void initView() {
        loginBean = SharedPrefereceLogin.read();
        EditTextUtil.setFilter(etLogin);
        EditTextUtil.setFilter(etPwd);

        // Only a non-empty saved account is restored. The clear icon is shown because the field
        // then holds text.
        if (null != loginBean && !TextUtils.isEmpty(loginBean.getAccount())) {
            etLogin.setText(loginBean.getAccount());
            ivClearLogin.setVisibility(View.VISIBLE);
        }
        initListener();


        // Builds the agreement line from two string resources, the first gray and the second blue,
        // rendered through HTML font tags.
        String userProtclStr = "<font color='#999999'>" + getString(R.string.login_prot_part_1) + "</font>" +
                "<font color='#4A90E2'>" + getString(R.string.login_prot_part_2) + "</font>";
        use_tips.setText(Html.fromHtml(userProtclStr));

        //用户协议点击事件
        use_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpTo(UseProtclActivity.class);
            }
        });
    }

    @Override
    public int loadLayout() {
        return R.layout.fragment_user_login;
    }

    private void initListener() {

        // Keeps the clear icon in step with the trimmed account text, so a field holding only
        // spaces hides it.
        etLogin.addTextChangedListener(new EditTextWatchImpl() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (getText(etLogin).length() > 0) {
                    ivClearLogin.setVisibility(View.VISIBLE);
                } else {
                    ivClearLogin.setVisibility(View.GONE);
                }
            }
        });

    }

    @OnClick({R.id.user_login_btn, R.id.user_login_clear_iv, R.id.user_login_forget_tv, R.id.user_login_showhide_pwd_iv, R.id.user_login_wechat_iv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_login_btn:
                // Login is sent only after verfy passes, and both values are trimmed by getText.
                if (verfy()) {
                    login(getText(etLogin), getText(etPwd));
                }
                break;
            case R.id.user_login_clear_iv:
                etLogin.setText("");
                break;
            case R.id.user_login_forget_tv:
                jumpTo(ForgetPwdActivity.class);
                break;
            case R.id.user_login_showhide_pwd_iv:
                isShowPwd = !isShowPwd;

                EditTextUtil.setShowPwd(etPwd,isShowPwd);
                // The hidden state uses ico_pwd_hide and the shown state uses ico_pwd_show.
                if(!isShowPwd){
                    ivPwdShowOrHide.setImageResource(R.mipmap.ico_pwd_hide);
                }else {
                    ivPwdShowOrHide.setImageResource(R.mipmap.ico_pwd_show);
                }
                break;
            case R.id.user_login_wechat_iv:// 针对微信登录处理
                loginByThird(LoginType.WECAHT);
                break;
        }
    }

    /**
     * Shows a loading dialog, sends the credentials, and on success saves them before routing.
     * Only error code 3 shows a toast (edit_wrong); any other code just closes the dialog.
     */
    protected void login(final String account, final String pwd) {
        showLoadingDialog(R.string.login_ing);
        NetManager.getNetManager().userLogin(account, pwd, new YCResponseListener<YCRespListData<UserEntity>>() {
            @Override
            public void onSuccess(final YCRespListData<UserEntity> data) {

                dismissLoadingDialog();
                //用户登录成功
                if (getActivity() != null) {
                    // The save-and-route work runs only while the fragment has an activity. When
                    // it is detached, the account and password are not saved.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            //在这里建立登录的bean 放入到保存中
                            if(loginBean == null){
                                loginBean = new LoginBean(account);
                            }else{
                                loginBean.setAccount(account);
                            }

                            loginBean.setPwd(pwd);
                            SharedPrefereceLogin.save(loginBean);


                            //判断是否需要进入info页面
                            if(null != data && null != data.getData() && data.getData().size() >= 1){
                                // With one or more returned users only the first is used; a null
                                // or empty list is just logged.
                                UserUtil.ifUserNeedCompleteInfo(getActivity(), data.getData().get(0));
                            }else{
                                LogUtil.e("debug==没有数据返回");
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(int code, String msg) {
                dismissLoadingDialog();
                if (code == 3) {
                    toast(R.string.edit_wrong);
                }
            }
        });

    }

    protected void loginByThird(LoginType type) {
    }

    /**
     * Checks in order and toasts only the first problem: an empty account, then a trimmed password
     * that is empty or outside 6 to 16 characters. For example, "abc12" (5 characters) fails and
     * "abc123" (6 characters) passes.
     */
    protected boolean verfy() {
        boolean success = false;
        if (TextUtils.isEmpty(getText(etLogin))) {
            showToast(R.string.pls_input_phone);
        } else {
            String strPwd = getText(etPwd);
            if (TextUtils.isEmpty(strPwd) || strPwd.length() < 6 || strPwd.length() > 16) {
                showToast(R.string.pls_input_pwd);
            } else {
                success = true;
            }
        }
        return success;
    }

    /**
     * Trimmed field text, used for validation, for the clear-icon check and as the values sent to
     * the server.
     */
    public String getText(EditText editText) {
        return editText.getText().toString().trim();
    }

}
