/*
 * Hosts a tab screen with two pages, login then register, bound to a sliding tab strip and a
 * YCViewPager. The tab titles come from a string-array resource and are listed in the same order
 * as the pages.
 */
package com.norraFen.ShouShouTiZhiChen.userModule.base;

import android.support.v4.app.Fragment;

import com.flyco.tablayout.SlidingTabLayout;
import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.base.BaseActivity;
import com.norraFen.ShouShouTiZhiChen.userModule.fragment.LoginFragment;
import com.norraFen.ShouShouTiZhiChen.userModule.fragment.RegisterFragment;

import java.util.ArrayList;

import ixnebex.sytero.widget.YCViewPager;

public class LoginAndRegisterActivity extends BaseActivity {

    private SlidingTabLayout slidingTabLayout = null;
    private YCViewPager viewPager;
    private LoginFragment fragmentLogin = null;
    private RegisterFragment fragmentRegister = null;
    private ArrayList<Fragment> listFragment = new ArrayList<>();

    @Override
    public int loadLayout() {
        return R.layout.activity_user_login_register;
    }

    @Override
    public void initView() {

        // Clearing the list first and creating each fragment only when it is null means a repeated
        // initView still yields exactly two entries and reuses the same fragment instances.
        listFragment.clear();
        if (fragmentLogin == null)
            fragmentLogin = new LoginFragment();
        listFragment.add(fragmentLogin);
        if (fragmentRegister == null)
            fragmentRegister = new RegisterFragment();
        listFragment.add(fragmentRegister);

        slidingTabLayout = (SlidingTabLayout) findViewById(R.id.rvpIndicator);
        viewPager = (YCViewPager) findViewById(R.id.viewPager);
        String[] tabTitles = this.getResources().getStringArray(R.array.leftright_fragment_login_register_arr);
        // Titles are paired with fragments by position, so the array has to list login before
        // register.
        slidingTabLayout.setViewPager(viewPager, tabTitles, this, listFragment);

    }
}
