/*
 * Shows detail pages for the report rows in a ViewPager tied to a sliding tab strip. The activity
 * creates eleven detail fragments when it is constructed and takes the row list and starting index
 * from the intent. On each page selection, and for page 0 on every resume, onPageSelect passes the
 * row at that index to the fragment at the same index, so row order must match page order.
 */
package com.norraFen.ShouShouTiZhiChen.homeModule.index.health;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.base.TitleActivity;
import com.norraFen.ShouShouTiZhiChen.baseimpl.OnPageChangeListenerImpl;

import java.util.ArrayList;
import java.util.List;

public class HealthTargetDetailActivity extends TitleActivity {


    private ViewPager viewPager;
    private SlidingTabLayout stb_title;
    private String[] mTitles;
    /**
     * Filled in the constructor; initPagess may swap in restored fragments so that updates reach
     * the pages actually shown.
     */
    private ArrayList<HealthTargetDetailFragment> mFragments = new ArrayList<>();


    public HealthTargetDetailActivity() {
        mFragments.clear();
        mFragments.add(new HealthTargetDetailFragment());
        mFragments.add(new HealthTargetDetailFragment());
        mFragments.add(new HealthTargetDetailFragment());
        mFragments.add(new HealthTargetDetailFragment());
        mFragments.add(new HealthTargetDetailFragment());
        mFragments.add(new HealthTargetDetailFragment());
        mFragments.add(new HealthTargetDetailFragment());
        mFragments.add(new HealthTargetDetailFragment());
        mFragments.add(new HealthTargetDetailFragment());
        mFragments.add(new HealthTargetDetailFragment());
        mFragments.add(new HealthTargetDetailFragment());
    }

    @Override
    public int loadLayout() {
        return R.layout.activity_healthtargetdetail;
    }

    private List<HealthData> healthDatas = null;
    private int position = 0;

    @Override
    public void initView() {
        titleBar.setTitle(R.string.target_detail_title);
        viewPager = (ViewPager) $View(R.id.viewPager);
        stb_title = (SlidingTabLayout) $View(R.id.stb_title);
        // A limit of 10 keeps all eleven pages alive, so a page keeps its last drawn data when
        // swiped away.
        viewPager.setOffscreenPageLimit(10);

        position = getIntent().getIntExtra("position", 0);
        // Unchecked cast of the list sent by HealthReportActivity; it needs an entry for every
        // page index that can be selected.
        healthDatas = (List<HealthData>) getIntent().getSerializableExtra("healthDatas");

        initPagess();

    }

    private void initPagess() {
        mTitles = getResources().getStringArray(R.array.health_target_arr);
        // After a recreation the pager shows the pages that the manager restored, not the new
        // ones, so those are the pages to update.
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + i);
            if (restored != null) {
                mFragments.set(i, (HealthTargetDetailFragment) restored);
            }
        }
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        stb_title.setViewPager(viewPager, mTitles);
        // Registered before setCurrentTab, so a nonzero starting index fires onPageSelected and
        // draws that page; index 0 causes no page change, so that page is drawn from onResume.
        viewPager.addOnPageChangeListener(new OnPageChangeListenerImpl() {
            @Override
            public void onPageSelected(int position) {
                onPageSelect(position);
            }
        });
        stb_title.setCurrentTab(position);

    }

    private MyPagerAdapter mAdapter;

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only page 0 is refreshed here; the other pages are drawn when they are selected.
        onPageSelect(0);
    }

    private void onPageSelect(int position) {
        mFragments.get(position).updateShow(healthDatas.get(position));
    }
}
