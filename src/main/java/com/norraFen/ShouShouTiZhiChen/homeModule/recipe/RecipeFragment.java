/*
 * Shows the diet home page: three recipe pages in a ViewPager tied to a SlidingTabLayout, with a
 * tip line above them. requestRecipeList sends the symptom ids stored by SharePrefreshRecipe to
 * the server and keeps the returned RecipeDataEntity in recipe. withPageSelect hands the page at
 * intLastIndex its matching list: low for 0, middle for 1 and fast for 2. The network callback and
 * the page and tab listeners all go through withPageSelect, so whichever runs last fills the
 * current page. The fragment is registered with RecipeHelper, so onChoice refetches whenever a new
 * selection is confirmed.
 */
package com.norraFen.ShouShouTiZhiChen.homeModule.recipe;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.base.BaseFragment;
import com.norraFen.ShouShouTiZhiChen.baseimpl.OnPageChangeListenerImpl;
import com.norraFen.ShouShouTiZhiChen.homeModule.recipe.fragment.RecipeInfoFragment;
import com.norraFen.ShouShouTiZhiChen.netModule.NetManager;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.recipe.FilerItemInfo;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.recipe.RecipeDataEntity;
import com.norraFen.ShouShouTiZhiChen.observers.RecipeHelper;
import com.norraFen.ShouShouTiZhiChen.sharedpreferences.SharePrefreshRecipe;
import com.sytero.modes.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import ycnet.sytero.core.ycimpl.data.YCRespData;
import ycnet.sytero.core.ycimpl.response.YCResponseListener;

/**
 * 饮食首页
 */
public class RecipeFragment extends BaseFragment implements RecipeHelper.RecipeListener {
    private TitleBar titleBar;
    private ViewPager viewPager;
    private SlidingTabLayout stb_title;
    private String[] mTitles;
    /**
     * Holds the pages in tab order. initView may swap the fresh instances below for ones the child
     * fragment manager restored, so code should index into this list rather than use the fields.
     */
    private ArrayList<RecipeInfoFragment> mFragments = new ArrayList<>();
    private TextView tipText;
    private MyPagerAdapter mAdapter;
    /**
     * Null until the first successful response; while it is null, selecting a page only records
     * the index.
     */
    private RecipeDataEntity recipe = null;
    /**
     * Remembers the last selected page, so a response that arrives later fills the page the user
     * is on.
     */
    private int intLastIndex = 0;
    private RecipeInfoFragment recipeInfoFragment1 = new RecipeInfoFragment();
    private RecipeInfoFragment recipeInfoFragment2 = new RecipeInfoFragment();
    private RecipeInfoFragment recipeInfoFragment3 = new RecipeInfoFragment();

    @Override
    public int loadLayout() {
        return R.layout.fragment_recipe;
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) $View(R.id.titleBar);
        titleBar.setTitle(R.string.page1_diet);
        titleBar.setRightImage(R.mipmap.diet_screen);
        titleBar.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpTo(FilterActivity.class);
            }
        });
        titleBar.disLeftClick();
        tipText = (TextView) $View(R.id.tip_text);

        stb_title = (SlidingTabLayout) $View(R.id.stb_title);
        viewPager = (ViewPager) $View(R.id.viewPager);

        loadTipsText();

        // getPageTitle indexes this array by page, so it needs at least one title per page, three
        // here.
        mTitles = getResources().getStringArray(R.array.recipde_array);
        mFragments.clear();
        mFragments.add(recipeInfoFragment1);
        mFragments.add(recipeInfoFragment2);
        mFragments.add(recipeInfoFragment3);
        // The pages are this fragment's children. After a recreation the pager shows the pages
        // that the manager restored, not the new ones, so those are the pages to update.
        for (int i = 0; i < mFragments.size(); i++) {
            // The tag matches the name FragmentPagerAdapter gives the pages it adds: the view id
            // plus the position.
            Fragment restored = getChildFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + i);
            if (restored != null) {
                mFragments.set(i, (RecipeInfoFragment) restored);
            }
        }

        // Keeping two pages alive on each side of the current one means all three pages stay
        // created whichever one is shown.
        viewPager.setOffscreenPageLimit(2);
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(mAdapter);
        stb_title.setViewPager(viewPager);
        // A swipe changes the page without a tab tap, so the page change itself loads the page.
        viewPager.addOnPageChangeListener(new OnPageChangeListenerImpl() {
            @Override
            public void onPageSelected(int position) {
                withPageSelect(position);
            }
        });

        stb_title.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                withPageSelect(position);
            }

            @Override
            public void onTabReselect(int position) {
                // Tapping the current tab again re-applies the stored data to that page.
                withPageSelect(position);
            }
        });
        // From here on, a confirmed filter calls onChoice, which refetches with the newly stored
        // selection.
        RecipeHelper.getInstance().registerListener(this);
        stb_title.setCurrentTab(0);
        // This is the first load; until it answers, the pages receive no data.
        onChoice();
    }

    private void loadTipsText() {
        //创建一个Bitmap对象
        Bitmap b = BitmapFactory.decodeResource(this.getResources(), R.mipmap.tip);
        //创建一个图片对象
        ImageSpan imageSpan = new ImageSpan(getActivity(), b, ImageSpan.ALIGN_BASELINE);
        //利用SpannableString对象设置字体图片
        SpannableString spannableString = new SpannableString("icon");
        spannableString.setSpan(imageSpan, 0, "icon".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second tip string is wrapped in a blue font tag, which Html.fromHtml turns into
        // colored text after the icon.
        String html = "\t " + getString(R.string.tips_duan_1) + "<font color='#4A90E2'>" + getString(R.string.tips_duan_2) + "</font>" + getString(R.string.tips_duan_3);
        tipText.setText(spannableString);
        tipText.append(Html.fromHtml(html));
    }

    private void withPageSelect(int index) {
        //通知切换
        intLastIndex = index;
        stb_title.setCurrentTab(index);
        if (recipe != null) {
            // Any index other than 0 to 2 only updates the tab and the recorded index.
            switch (index) {
                case 0:
                    mFragments.get(index).updateShow(recipe.getLow());
                    break;
                case 1:
                    mFragments.get(index).updateShow(recipe.getMiddle());
                    break;
                case 2:
                    mFragments.get(index).updateShow(recipe.getFast());
                    break;
            }
        }
    }


    @Override
    public void onChoice() {
        requestRecipeList();
    }

    /**
     * The page count follows mFragments, and getItem returns the stored instances. That way the
     * manager adds the same objects that withPageSelect updates.
     */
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
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

    }


    /**
     * Joins the stored ids with ";" and drops the final separator; for example, ids 3 and 7 give
     * "3;7;" and then "3;7". With nothing stored, the request goes out with an empty string.
     */
    public void requestRecipeList() {
        // Skipped when the fragment is not attached to an activity.
        if (getActivity() != null) {
            StringBuilder typeid = new StringBuilder();

            List<FilerItemInfo> filerItemInfos = SharePrefreshRecipe.read();
            if (filerItemInfos != null) {
                for (FilerItemInfo filerItemInfo : filerItemInfos) {
                    typeid.append(filerItemInfo.getId()).append(";");
                }
                if (typeid.length() > 1) {
                    typeid.deleteCharAt(typeid.length() - 1);
                }
            }


            NetManager.getNetManager().dietList(typeid.toString(), new YCResponseListener<YCRespData<RecipeDataEntity>>() {
                @Override
                public void onSuccess(final YCRespData<RecipeDataEntity> data) {
                    // Checked again because the response can arrive after the fragment has left
                    // its activity.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A response without data keeps the previous recipe and leaves the
                                // pages as they were.
                                if (data.getData() != null) {
                                    recipe = data.getData();
                                    // Only the current page is filled now; the other pages get the
                                    // new data when they are selected.
                                    withPageSelect(intLastIndex);
                                }
                            }
                        });
                    }
                }
            });
        }
    }
}
