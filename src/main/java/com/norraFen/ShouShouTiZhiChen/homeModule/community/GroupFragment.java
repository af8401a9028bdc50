/*
 * Builds the community screen: three page fragments sit in a ViewPager whose adapter reads them
 * from a list, and a SlidingTabLayout is linked to the pager to show titles taken from a string
 * array resource. Two header views open the search screen and the post-writing screen. initView
 * fills the list and loads the titles before it attaches the adapter, because the adapter reads
 * both on demand.
 */
package com.norraFen.ShouShouTiZhiChen.homeModule.community;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.base.BaseFragment;
import com.norraFen.ShouShouTiZhiChen.homeModule.community.category.AttentionFragment;
import com.norraFen.ShouShouTiZhiChen.homeModule.community.category.NewsFragment;
import com.norraFen.ShouShouTiZhiChen.homeModule.community.category.RecommendFragment;
import com.sytero.utils.PhoneBar;

import java.util.ArrayList;

public class GroupFragment extends BaseFragment implements View.OnClickListener {

    private ViewPager viewPager;                            // 滑动
    private SlidingTabLayout stb_title;
    private String[] mTitles;

    /**
     * Page order here sets both the tab order and the title each page gets, because getItem and
     * getPageTitle use the same index.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    private NewsFragment newsFragment = new NewsFragment();                 // 资讯
    private RecommendFragment recommendFragment = new RecommendFragment();  // 推荐
    private AttentionFragment attentionFragment = new AttentionFragment();  // 关注

    @Override
    public int loadLayout() {
        return R.layout.fragment_group;
    }

    @Override
    public void initView() {
        PhoneBar.FlymeSetStatusBarLightMode(getActivity().getWindow(),true);
        stb_title = $View(R.id.stb_title);
        viewPager = $View(R.id.viewpager);

        mTitles = getResources().getStringArray(R.array.nav_title);
        // Clearing first keeps the list at three entries if initView runs again while this
        // instance and its fields are still alive.
        mFragments.clear();
        mFragments.add(newsFragment);
        mFragments.add(recommendFragment);
        mFragments.add(attentionFragment);

        // The pages are nested in this fragment, so they belong to its child manager.
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(mAdapter);
        stb_title.setViewPager(viewPager);

        $View(R.id.left_search).setOnClickListener(this);
        $View(R.id.right_write).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_search:
                jumpTo(SearchActivity.class);
                break;
            case R.id.right_write:
                jumpTo(PushDynamicActivity.class);
                break;
        }
    }

    private MyPagerAdapter mAdapter;

    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // This is three after initView, and the title array must hold at least this many
            // entries because getPageTitle indexes it directly.
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instances rather than new ones, so each tab keeps the same
            // fragment object for the life of this GroupFragment.
            return mFragments.get(position);
        }
    }

}
