/*
 * Hosts three trend charts (weight, fat weight and fat percent) as swipeable pages under a sliding
 * tab strip. initView fills mFragments with the three fragment instances held in fields, and
 * MyPagerAdapter serves them by position with titles from trend_array. Tapping the date area opens
 * SelectDataForHistoryActivity. The chosen range reaches the fragments through DateChoiceHelper
 * rather than through this activity. formatDate builds the date header that each fragment shows.
 */
package com.norraFen.ShouShouTiZhiChen.homeModule.index.trend;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.norraFen.ShouShouTiZhiChen.MainApplication;
import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.base.TitleActivity;
import com.norraFen.ShouShouTiZhiChen.homeModule.index.trend.fragmrnt.FatPrecentFragment;
import com.norraFen.ShouShouTiZhiChen.homeModule.index.trend.fragmrnt.FatWeightFragment;
import com.norraFen.ShouShouTiZhiChen.homeModule.index.trend.fragmrnt.WeightFragment;

import java.util.ArrayList;

public class TrendActivity extends TitleActivity {

    private String[] mTitles;
    private SlidingTabLayout stb_title;
    private ViewPager viewPager;

    private WeightFragment weightFragment = new WeightFragment();
    private FatWeightFragment fatFragment = new FatWeightFragment();
    private FatPrecentFragment fatPrecentFragment = new FatPrecentFragment();

    private ArrayList<Fragment> mFragments = new ArrayList<>();

    private MyPagerAdapter mAdapter;

    @Override
    public int loadLayout() {
        return R.layout.activity_weight_trend;
    }

    @Override
    public void initView() {
        titleBar.setTitle(R.string.near_report);

        stb_title=(SlidingTabLayout)$View(R.id.stb_title);
        viewPager=(ViewPager)$View(R.id.viewPager);

        mTitles = getResources().getStringArray(R.array.trend_array);
        // Clearing first stops a repeated initView from adding the same three fragments twice.
        mFragments.clear();
        mFragments.add(weightFragment);
        mFragments.add(fatFragment);
        mFragments.add(fatPrecentFragment);

        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);

        stb_title.setViewPager(viewPager);
        stb_title.setCurrentTab(0);

        $View(R.id.dateLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses request code 100. onActivityResult only passes the result on to the
                // superclass.
                jumpFor(SelectDataForHistoryActivity.class,100);
            }
        });

        // With three pages, a limit of 3 covers every other page from any tab, so no page is
        // dropped while swiping.
        viewPager.setOffscreenPageLimit(3);
    }


    /**
     * Needs at least three dash-separated parts. Parts 0, 1 and 2 are each followed in turn by the
     * year, month and day unit strings, and anything after the third part is ignored.
     */
    public static String formatDate(String date) {
        String[] dateArr = date.split("-");
        return dateArr[0] + MainApplication.getMainApplication().getString(R.string.unit_year) + dateArr[1] + MainApplication.getMainApplication().getString(R.string.unit_month) + dateArr[2] + MainApplication.getMainApplication().getString(R.string.unit_days);
    }


    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // trend_array must hold at least as many entries as mFragments, or this index fails.
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
