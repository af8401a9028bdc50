/*
 * Lets the user send free-text feedback. adviseSubmit refuses empty or whitespace-only text with a
 * toast. Otherwise nowPost sends the uid and the trimmed text. An error code of 0 shows a success
 * toast and closes the screen on the UI thread.
 */
package com.norraFen.ShouShouTiZhiChen.user.my.setting;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.base.TitleActivity;
import com.norraFen.ShouShouTiZhiChen.sharedpreferences.SharedPrefereceUser;
import com.sytero.modes.net.OKHttpUtil;
import com.sytero.net.NetRespListener;
import com.sytero.net.NetResult;
import com.squareup.okhttp.Request;

import java.io.IOException;

/**
 * 意见建议
 */
public class AdviseActivity extends TitleActivity {

    private EditText adviseET;

    @Override
    public int loadLayout() {
        return R.layout.ui_advise;
    }

    @Override
    public void initView() {
        titleBar.setTitle(R.string.setting_advise);
        titleBar.setLeftImage(R.mipmap.back_white);
        adviseET = $View(R.id.advise_et);
    }

    private void nowPost() {
        // The text is read and trimmed again when the request is built. A network failure or a
        // non-zero error code does nothing visible, and the screen stays open.
        getNet().newAdvise(new NetRespListener<NetResult>() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onResponse(NetResult result) {
                if (result.getErrorCode() == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            toast("提交成功");
                            finish();
                        }
                    });
                }
            }
        }, new OKHttpUtil.Param("uid", SharedPrefereceUser.read().getUid()),
                new OKHttpUtil.Param("contents", adviseET.getText().toString().trim()));
    }

    /**
     * The public method taking a View matches the shape Android needs for a click handler named in
     * a layout.
     */
    public void adviseSubmit(View view) {
        if (!TextUtils.isEmpty(adviseET.getText().toString().trim())) {
            nowPost();
        } else {
            toast(R.string.not_advise);
        }
    }
}
