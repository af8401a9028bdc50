/*
 * Drives the signed-in main screen's recipe tab (R.id.page2) and Mine tab (R.id.page4) under
 * Robolectric, with a different phone number in each test. meals reads recipe text out of the
 * pager's fragment pages, and Host.waitFor keeps idling the main looper until replies from
 * background threads have filled those pages. The symptom filter is a chain of screens: the title
 * bar's right button opens FilterActivity, its screen_button opens FilterResultActivity, and
 * check_list closes that screen so the recipe pages reload. The Mine tests check the counts, the
 * recommendations and the screen each entry opens, and that replies arriving after the activity is
 * gone are absorbed.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.homeModule.community.NewsInfoActivity;
import com.norraFen.ShouShouTiZhiChen.homeModule.community.category.TieziInfoActivity;
import com.norraFen.ShouShouTiZhiChen.homeModule.mine.FragmentMine;
import com.norraFen.ShouShouTiZhiChen.homeModule.mine.MyMsgActivity;
import com.norraFen.ShouShouTiZhiChen.homeModule.recipe.FilterActivity;
import com.norraFen.ShouShouTiZhiChen.homeModule.recipe.FilterResultActivity;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.recipe.FilerItemInfo;
import com.norraFen.ShouShouTiZhiChen.sharedpreferences.SharePrefreshRecipe;
import com.norraFen.ShouShouTiZhiChen.settingModule.SettingActivity;
import com.norraFen.ShouShouTiZhiChen.sharedpreferences.SharedPrefereceUser;
import com.norraFen.ShouShouTiZhiChen.user.my.MyCollectActivity;
import com.norraFen.ShouShouTiZhiChen.userModule.base.UserInfoActivity;
import com.norraFen.ShouShouTiZhiChen.userModule.student.MyStudentListActivity;
import com.norraFen.ShouShouTiZhiChen.userModule.tiezi.AttentionListActivity;
import com.norraFen.ShouShouTiZhiChen.userModule.tiezi.MySendDynamicListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import host.Host;

/** Recipes and the symptom filter; the Mine tab. */
public class RecipeMineTest extends JobTest {

    /** The text of the meal rows on recipe page i (breakfast, lunch, dinner). */
    private static String meals(ViewPager pager, int i) {
        // The adapter gives the fragment for page i, whose recyclerView holds one row per meal.
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
        ViewGroup list = page.getView().findViewById(R.id.recyclerView);
        StringBuilder s = new StringBuilder();
        // Only the rows currently laid out are read, and each one becomes "title:content|", so the
        // assertions can match a title and its content together, as in "早餐:…".
        for (int r = 0; r < list.getChildCount(); r++) {
            View row = list.getChildAt(r);
            s.append(((TextView) row.findViewById(R.id.plan_title)).getText()).append(':')
                    .append(((TextView) row.findViewById(R.id.plan_content)).getText()).append('|');
        }
        return s.toString();
    }

    @Test
    public void recipeTabsAndSymptomFilter() throws Exception {
        Activity main = startSignedIn("13800000261", "123456");
        tap(main, R.id.page2);
        ViewPager pager = main.findViewById(R.id.viewPager);
        // Polls for up to 5 s of wall time, idling the looper between checks, until page 0
        // includes 燕麦粥一碗; the fuller checks below run only after that.
        Host.waitFor(() -> meals(pager, 0).contains("燕麦粥一碗"), 5000);
        String low = meals(pager, 0);
        // A plan_content can span several lines: breakfast here holds two options split by "\n",
        // and startsWith checks that breakfast is the first row.
        assertTrue(low, low.startsWith("早餐:全麦面包一片，牛奶一杯，鸡蛋一个\n燕麦粥一碗，苹果一个"));
        assertTrue(low, low.contains("午餐:糙米饭半碗，清炒西兰花，清蒸鱼\n杂粮饭半碗"));
        SlidingTabLayout tabs = main.findViewById(R.id.stb_title);
        // Clicking the third tab view moves the pager to item 2, which the next assertion checks
        // after a short idle.
        tabs.getChildAt(2).performClick();
        Host.idle(10);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(meals(pager, 2), meals(pager, 2).contains("午餐:鸡胸肉沙拉"));

        // The title bar's right-hand view is found by its "right" tag, not by an id.
        main.findViewById(R.id.titleBar).findViewWithTag("right").performClick();
        Activity filter = Host.next();
        assertTrue(filter instanceof FilterActivity);
        ListView symptoms = filter.findViewById(R.id.list_symptoms);
        // The symptom list is filled from a reply, so the test waits for its four rows before
        // reading row 0.
        Host.waitFor(() -> symptoms.getChildCount() == 4, 5000);
        assertEquals("便秘", ((TextView) symptoms.getChildAt(0).findViewById(R.id.list_symptoms_name)).getText().toString());
        symptoms.getChildAt(0).findViewById(R.id.list_symptoms_layout).performClick();
        Host.idle(10);
        tap(filter, R.id.screen_button);
        Activity result = Host.next();
        assertTrue(result instanceof FilterResultActivity);
        // The result screen numbers the chosen symptoms from 1, one per line, so a single pick
        // gives "1、便秘\n".
        assertEquals("1、便秘\n", ((TextView) result.findViewById(R.id.itemsTv)).getText().toString());
        tap(result, R.id.check_list);
        assertTrue(result.isFinishing());
        // Robolectric does not pass a finished activity's result back on its own, so this hands
        // FilterResultActivity's result code, with null data, to the filter for the request it
        // started; after that the filter is expected to be finishing.
        shadowOf(filter).receiveResult(shadowOf(filter).getNextStartedActivityForResult().intent, shadowOf(result).getResultCode(), null);
        assertTrue(filter.isFinishing());
        // Page 2 was current before the filter opened, and its text changes once the filtered
        // recipes load.
        Host.waitFor(() -> meals(pager, 2).contains("酸奶一杯，火龙果半个"), 5000);
        tabs.getChildAt(0).performClick();
        Host.idle(10);
        assertTrue(meals(pager, 0), meals(pager, 0).contains("早餐:燕麦粥，香蕉一根\n"));
    }

    /** The last row, "none of these", clears the saved symptoms, so the general recipes return. */
    @Test
    public void noneOfTheseClearsTheFilter() throws Exception {
        // Storing a one-symptom selection before sign-in makes the recipe tab open already
        // filtered, which is why the first wait looks for different breakfast text than the other
        // tests do.
        FilerItemInfo saved = new FilerItemInfo();
        saved.setId("1");
        saved.setName("失眠");
        SharePrefreshRecipe.save(new ArrayList<>(Collections.singletonList(saved)));
        Activity main = startSignedIn("13800000262", "123456");
        tap(main, R.id.page2);
        ViewPager pager = main.findViewById(R.id.viewPager);
        Host.waitFor(() -> meals(pager, 0).contains("小米粥，鸡蛋一个"), 5000);
        main.findViewById(R.id.titleBar).findViewWithTag("right").performClick();
        Activity filter = Host.next();
        ListView symptoms = filter.findViewById(R.id.list_symptoms);
        Host.waitFor(() -> symptoms.getChildCount() == 4, 5000);
        // Row 3, the last of the four, is the "none of these" entry.
        assertEquals("以上都没有", ((TextView) symptoms.getChildAt(3).findViewById(R.id.list_symptoms_name)).getText().toString());
        symptoms.getChildAt(3).findViewById(R.id.list_symptoms_layout).performClick();
        Host.idle(10);
        tap(filter, R.id.screen_button);
        Activity result = Host.next();
        // With only that entry picked, the summary reports zero selected conditions.
        assertEquals("已选择0项身体状况", text(result.getWindow().getDecorView(), R.id.finish2_text));
        assertEquals("查看食谱", text(result.getWindow().getDecorView(), R.id.check_list));
        tap(result, R.id.check_list);
        // No result is handed back to the filter here, yet the recipe page still returns to the
        // unfiltered breakfast text.
        Host.waitFor(() -> meals(pager, 0).contains("全麦面包一片"), 5000);
    }

    /** A swipe to another recipe page; the main screen recreated (a turn of the device). */
    @Test
    public void recipePagesAfterASwipeAndARecreation() throws Exception {
        Activity main = startSignedIn("13800000263", "123456");
        tap(main, R.id.page2);
        ViewPager pager = main.findViewById(R.id.viewPager);
        Host.waitFor(() -> meals(pager, 0).contains("燕麦粥一碗"), 5000);
        pager.setCurrentItem(2); // as a swipe leaves it
        Host.waitFor(() -> meals(pager, 2).contains("午餐:鸡胸肉沙拉"), 5000);

        // recreate() builds a new activity instance, so the pager is looked up again; the wait
        // reads whichever page the new pager reports as current and expects page 2's lunch there.
        ViewPager again = Host.controller(main).recreate().get().findViewById(R.id.viewPager);
        Host.waitFor(() -> meals(again, again.getCurrentItem()).contains("午餐:鸡胸肉沙拉"), 5000);
    }

    /** Leaving the main screen while the Mine tab's counts and recommendations are on their way. */
    @Test
    public void mineAnswersAfterLeaving() throws Exception {
        FragmentActivity main = (FragmentActivity) startSignedIn("13800000273", "123456");
        tap(main, R.id.page4);
        // Advances 2.1 s of looper time after the tab switch, before the fragments are searched.
        Host.idle(2100);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Each FragmentMine held by the support fragment manager is refreshed, so more replies
            // are pending when the activity is torn down next.
            if (f instanceof FragmentMine) ((FragmentMine) f).refreshMyCount(); // as a pull to refresh does
        }
        Host.controller(main).pause().stop().destroy();
        // A real sleep, not looper time, gives the background threads time to finish; Host.idle
        // then runs what they posted, and the test passes if nothing throws.
        Thread.sleep(1000);
        Host.idle(10); // the three answers reach the tab that has left its activity
    }

    @Test
    public void mineTabShowsCountsRecommendationsAndEntries() throws Exception {
        FragmentActivity main = (FragmentActivity) startSignedIn("13800000271", "123456");
        String uid = SharedPrefereceUser.read().getUid();
        String other = registerUser("13800000272", "123456").getUid();
        // Setting the second account's teacher_num to this user's phone number, following that
        // account and adding one post are what make student, concern and tiezi_num each read "1"
        // below.
        post("/User/edit_user", "uid", other, "teacher_num", "13800000271");
        post("/Tiezi/addConcern", "uid", uid, "cid", other, "type", "add");
        post("/Tiezi/add", "uid", uid, "content", "今天称重", "from", "android", "isopen", "1");
        tap(main, R.id.page4);
        Host.idle(2100);
        FragmentMine mine = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentMine) mine = (FragmentMine) f;
        }
        View root = mine.getView();
        ViewGroup recommends = root.findViewById(R.id.my_ecommend_list);
        // Waits until three recommendations are laid out and the post count reads 1, since both
        // come from replies.
        Host.waitFor(() -> recommends.getChildCount() == 3 && "1".equals(text(root, R.id.tiezi_num)), 5000);
        assertEquals("小明", text(root, R.id.user_name));
        assertEquals("ID:" + uid, text(root, R.id.user_ID));
        assertNotNull(((ImageView) root.findViewById(R.id.mine_userheader_siv)).getDrawable());
        assertEquals("1", text(root, R.id.student));
        assertEquals("1", text(root, R.id.concern));
        assertEquals("欢迎来到瘦身社区", text(recommends.getChildAt(0), R.id.title));
        assertEquals("体脂率是什么", text(recommends.getChildAt(1), R.id.title));

        recommends.getChildAt(1).findViewById(R.id.page3_layout).performClick();
        // getNextStartedActivity removes the intent from the queue without launching it; the
        // article screen is then launched by hand to compare its WebView's loaded URL, which
        // leaves the queue empty for the Host.next below.
        Intent article = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsInfoActivity.class.getName(), article.getComponent().getClassName());
        assertTrue(article.getStringExtra("url").endsWith("/page/article/a1"));
        WebView page = Host.launch(NewsInfoActivity.class, article).findViewById(R.id.webView);
        assertEquals(article.getStringExtra("url"), shadowOf(page).getLastLoadedUrl());
        recommends.getChildAt(0).findViewById(R.id.page3_layout).performClick();
        Activity detail = Host.next();
        assertTrue(detail instanceof TieziInfoActivity);
        Host.waitFor(() -> text(detail.getWindow().getDecorView(), R.id.content).contains("分享你的减脂日常"), 5000);

        int[] ids = {R.id.page4_setting, R.id.mine_msg, R.id.page3_post, R.id.page3_collect, R.id.page3_attention,
                R.id.page3_student, R.id.edit_info};
        Class<?>[] screens = {SettingActivity.class, MyMsgActivity.class, MySendDynamicListActivity.class, MyCollectActivity.class,
                AttentionListActivity.class, MyStudentListActivity.class, UserInfoActivity.class};
        // ids and screens are parallel arrays, so the i-th clicked view must start the i-th class
        // and both arrays must keep the same order and length; each click gets 1 s of looper time
        // before its intent is read.
        for (int i = 0; i < ids.length; i++) {
            root.findViewById(ids[i]).performClick();
            Host.idle(1000);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
