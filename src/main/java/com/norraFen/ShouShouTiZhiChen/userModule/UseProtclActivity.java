package com.norraFen.ShouShouTiZhiChen.userModule;

import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.base.TitleActivity;

/**
 * 用户协议：the agreement text sits in the layout; the back arrow closes the screen.
 */
public class UseProtclActivity extends TitleActivity {

    @Override
    public int loadLayout() {
        return R.layout.activity_use_protcl;
    }

    @Override
    public void initView() {
        titleBar.setTitle(R.string.login_prot_part_2);
    }
}
