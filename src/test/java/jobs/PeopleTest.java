/*
 * Drives the community, search, "mine" list and message screens end to end: each test seeds data
 * on the stub server through post, signs in with startSignedIn, taps views and then polls with
 * Host.waitFor until the screen or the server shows the expected state. Helpers read the rendered
 * window as plain text (shown), find list rows by the text they hold (row), and query server state
 * directly (posts, following, unread). Data that the first screen load must see is seeded before
 * startSignedIn; data seeded afterwards is only fetched when a later screen opens.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.homeModule.community.NewsInfoActivity;
import com.norraFen.ShouShouTiZhiChen.homeModule.community.SearchResultActivity;
import com.norraFen.ShouShouTiZhiChen.homeModule.index.history.HistoryActivity;
import com.norraFen.ShouShouTiZhiChen.netModule.NetCfg;
import com.norraFen.ShouShouTiZhiChen.sharedpreferences.SharedPrefereceUser;
import com.norraFen.ShouShouTiZhiChen.user.my.news.NewsInformActivity;
import com.norraFen.ShouShouTiZhiChen.userModule.community.MyAttentionUserInfoHomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import host.Host;

/** Search, people, mine lists, messages. */
public class PeopleTest extends JobTest {
    /**
     * ME is registered inside startSignedIn, so before that point tests refer to it by phone (as
     * teacher_num), not by uid.
     */
    private static final String ME = "13800000401", PWD = "123456";

    @Test
    public void searchKeepsHistoryAndFindsPostsAndArticles() throws Exception {
        String other = user("13800000402", "小红");
        post("/Tiezi/add", "uid", other, "content", "今天减脂第一天", "isopen", "1");
        // With isopen 0 this post is private, and the assertion below checks that search leaves it
        // out.
        post("/Tiezi/add", "uid", other, "content", "只给自己看的减脂计划", "isopen", "0");
        Activity main = startSignedIn(ME, PWD);
        tap(main, R.id.page3);
        tap(main, R.id.left_search);
        Activity search = Host.next();
        // No word has been searched yet, so the history list layout starts hidden.
        assertEquals(View.GONE, search.findViewById(R.id.listlayout).getVisibility());
        type(search, R.id.searchEd, "减脂");
        tap(search, R.id.searchBtn);
        Activity result = Host.next();
        waitShown(result, "今天减脂第一天");
        // The article is not posted by this test, so it has to come from the server's own data.
        assertTrue(shown(result).contains("减脂期间怎么吃早餐"));      // an article
        assertFalse(shown(result).contains("只给自己看"));
        row(result, "减脂期间怎么吃早餐").performClick();
        // Opening an article is checked through the application shadow's record of started
        // intents, using the url extra passed to the article page.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsInfoActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("/page/article/a2"));

        tap(main, R.id.left_search);                                    // the typed word is kept
        Activity again = Host.next();
        // The clear-history entry only appears once the history list is filled, so waiting for its
        // text proves the earlier word was stored.
        waitShown(again, "清空搜索历史");
        row(again, "减脂").performClick();
        Activity result2 = Host.next();
        assertTrue(result2 instanceof SearchResultActivity);
        waitShown(result2, "今天减脂第一天");
        // The clear button sits inside the clear-history row; after it the layout hides here, and
        // the check on a third search screen shows the clearing lasted.
        row(again, "清空搜索历史").findViewById(R.id.clear).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.listlayout).getVisibility());
        tap(main, R.id.left_search);
        Activity third = Host.next();
        // The idle gives the new screen time to load its history, so the hidden-layout assertion
        // cannot pass just because loading has not happened yet.
        Host.idle(100);
        assertEquals(View.GONE, third.findViewById(R.id.listlayout).getVisibility());
    }

    @Test
    public void followFromPostFollowedListUserPageAndUnfollow() throws Exception {
        String other = user("13800000402", "小红");
        post("/Tiezi/add", "uid", other, "content", "小红的第一条帖子", "isopen", "1");
        Activity main = startSignedIn(ME, PWD);
        String me = SharedPrefereceUser.read().getUid();
        tap(main, R.id.page3);
        ((ViewGroup) main.findViewById(R.id.stb_title)).getChildAt(1).performClick();
        waitShown(main, "小红的第一条帖子");
        row(main, "小红的第一条帖子").findViewById(R.id.right_top_layout).performClick();
        // following returns the serialized JSON text of the follow list, so the check is a plain
        // substring match on the uid.
        Host.waitFor(() -> following(me).contains(other), 5000);
        waitText(main, "小红的第一条帖子", R.id.right_txt, "已关注");

        tap(main, R.id.page4);
        tap(main, R.id.page3_attention);
        Activity list = Host.next();
        waitShown(list, "小红");
        waitText(list, "小红", R.id.care_txt, "已关注");
        row(list, "小红").findViewById(R.id.care_layout).performClick();  // unfollow in the list
        Host.waitFor(() -> !following(me).contains(other), 5000);
        waitText(list, "小红", R.id.care_txt, "+关注");
        row(list, "小红").findViewById(R.id.care_layout).performClick();  // and follow again
        Host.waitFor(() -> following(me).contains(other), 5000);

        row(list, "小红").performClick();
        Activity home = Host.next();
        assertTrue(home instanceof MyAttentionUserInfoHomeActivity);
        waitShown(home, "小红的第一条帖子");
        // A null row text searches the whole window; the post count reaching 1 also marks the
        // user's page as loaded.
        waitText(home, null, R.id.tiezi_num, "1");
        assertEquals("小红", text(home.getWindow().getDecorView(), R.id.user_name));
        assertEquals("ID:" + other, text(home.getWindow().getDecorView(), R.id.user_ID));
        // The other user follows no one, so the page shows zero.
        assertEquals("0", text(home.getWindow().getDecorView(), R.id.concern));

        // The main activity still holds the community list, so the same post row is used to
        // unfollow.
        tap(main, R.id.page3);                                          // unfollow from the post
        row(main, "小红的第一条帖子").findViewById(R.id.right_top_layout).performClick();
        Host.waitFor(() -> !following(me).contains(other), 5000);
        waitText(main, "小红的第一条帖子", R.id.right_txt, "+关注");
    }

    @Test
    public void deleteOwnPostFromList() throws Exception {
        Activity main = startSignedIn(ME, PWD);
        String me = SharedPrefereceUser.read().getUid();
        // Seeded after sign-in, but the own-posts list only loads when it opens below, so the post
        // still appears.
        post("/Tiezi/add", "uid", me, "content", "发错了的帖子", "isopen", "0");
        tap(main, R.id.page4);
        tap(main, R.id.page3_post);
        Activity mine = Host.next();
        waitShown(mine, "发错了的帖子");
        View row = row(mine, "发错了的帖子");
        // The follow button is hidden on the user's own posts, where the delete button is used
        // instead.
        assertEquals(View.GONE, row.findViewById(R.id.right_top_layout).getVisibility());
        row.findViewById(R.id.top_right_delete_btn).performClick();
        // Deletion goes through a confirmation dialog; okDone confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.okDone).performClick();
        Host.waitFor(() -> !shown(mine).contains("发错了的帖子"), 5000);
        // posts reads the first page only; an empty result means the server removed the post.
        assertEquals(0, posts(me).size());
    }

    @Test
    public void mineListsPostsCollectionsAndStudents() throws Exception {
        String other = user("13800000402", "小红");
        post("/Tiezi/add", "uid", other, "content", "值得收藏的食谱", "isopen", "1");
        String student = user("13800000403", "小刚");
        // Setting teacher_num to ME's phone makes this user one of ME's students.
        post("/User/edit_user", "uid", student, "teacher_num", ME);
        measure(student);
        Activity main = startSignedIn(ME, PWD);
        String me = SharedPrefereceUser.read().getUid();
        post("/Tiezi/add", "uid", me, "content", "我的第一条帖子", "isopen", "1");
        // The other user has exactly one post, so index 0 is the one to collect.
        post("/Collect/add_collect", "uid", me, "tid", posts(other).get(0).getAsJsonObject().get("id").getAsString());
        tap(main, R.id.page4);

        tap(main, R.id.page3_post);
        Activity mine = Host.next();
        waitShown(mine, "我的第一条帖子");
        assertFalse(shown(mine).contains("值得收藏的食谱"));

        tap(main, R.id.page3_collect);
        Activity collect = Host.next();
        waitShown(collect, "值得收藏的食谱");
        assertFalse(shown(collect).contains("我的第一条帖子"));

        tap(main, R.id.page3_student);
        Activity students = Host.next();
        waitShown(students, "小刚");
        // measure stores 60.5 kg; the row shows it in jin, twice the kilogram value: 60.5 × 2 =
        // 121.0.
        assertEquals("121.0斤", text(row(students, "小刚"), R.id.visitor_weight));
        assertEquals("2026-12-01 08:00:00", text(row(students, "小刚"), R.id.visitor_time));
        row(students, "小刚").findViewById(R.id.visitor_layout).performClick();
        Activity history = Host.next();
        assertTrue(history instanceof HistoryActivity);
        assertEquals(student, history.getIntent().getStringExtra("uid"));
        // The history screen shows the measurement time in a short form, with a two-digit year and
        // no seconds.
        waitShown(history, "26-12-01 08:00");
    }

    @Test
    public void studentRowsShowOnlyTheirOwnData() throws Exception {
        for (int i = 0; i < 12; i++) {                                  // six with a measurement, six without
            // The two-digit suffix keeps the phones distinct; the nickname is a two-character
            // prefix plus i, which is what substring(2) reads back below.
            String student = user(String.format("138000005%02d", i), "学生" + i);
            post("/User/edit_user", "uid", student, "teacher_num", ME);
            if (i < 6) measure(student);
        }
        Activity main = startSignedIn(ME, PWD);
        tap(main, R.id.page4);
        tap(main, R.id.page3_student);
        Activity students = Host.next();
        waitShown(students, "学生0");
        // A measured row's weight colour is the reference every measured row must match after
        // scrolling.
        int color = ((TextView) row(students, "学生0").findViewById(R.id.visitor_weight)).getCurrentTextColor();
        ListView list = students.findViewById(R.id.sutdent_list);
        for (int direction : new int[]{1, -1}) {                        // rows are reused down, then up
            // Five 400-pixel scrolls move far enough that rows scroll off and back; the idle lets
            // the list lay out before its children are read.
            for (int k = 0; k < 5; k++) list.scrollListBy(direction * 400);
            Host.idle(20);
            for (int i = 0; i < list.getChildCount(); i++) {
                View r = list.getChildAt(i);
                // Measured rows must show the time and reference colour, unmeasured ones empty
                // time and condition, so no value left over from a reused row passes.
                boolean measured = Integer.parseInt(text(r, R.id.visitor_name).substring(2)) < 6;
                assertEquals(measured ? "2026-12-01 08:00:00" : "", text(r, R.id.visitor_time));
                if (measured) assertEquals(color, ((TextView) r.findViewById(R.id.visitor_weight)).getCurrentTextColor());
                else assertEquals("", text(r, R.id.visitor_condition));
            }
        }
    }

    @Test
    public void mineListsAndMessagesRetryAFailedLoadMore() throws Exception {
        String other = user("13800000402", "小红");
        Activity main = startSignedIn(ME, PWD);
        String me = SharedPrefereceUser.read().getUid();
        // 31 posts give two full pages of 15 plus one extra row, which is why the checks below
        // step from 15 to 30 and from 30 to 31.
        for (int i = 1; i <= 31; i++) post("/Tiezi/add", "uid", me, "content", "帖子" + i, "isopen", "1");
        // pageSize 31 fetches every id in one call.
        JsonArray all = post("/Tiezi/tiezi_list", "uid", me, "pageIndex", "0", "pageSize", "31").getAsJsonArray();
        for (int i = 0; i < 31; i++) {                                  // 31 collected, 31 comments, 16 likes
            String tid = all.get(i).getAsJsonObject().get("id").getAsString();
            post("/Collect/add_collect", "uid", me, "tid", tid);
            post("/Tiezi/add_pinglun", "from_uid", other, "to_uid", me, "tid", tid, "content", "评论" + i);
            if (i < 16) post("/Tiezi/zan", "from_uid", other, "to_uid", me, "tid", tid);
        }
        tap(main, R.id.page4);
        tap(main, R.id.page3_post);
        failedLoadMoreRetried(Host.next(), 15, false, 30);
        tap(main, R.id.page3_collect);
        Activity collect = Host.next();
        failedLoadMoreRetried(collect, 15, false, 30);
        // A second call on the same list starts where the first ended and fails through the
        // server's error code instead.
        failedLoadMoreRetried(collect, 30, true, 31);
        tap(main, R.id.mine_msg);
        Activity msg = Host.next();
        tap(msg, R.id.my_news_commentary);
        Activity comments = Host.next();
        failedLoadMoreRetried(comments, 15, false, 30);
        failedLoadMoreRetried(comments, 30, true, 31);
        tap(msg, R.id.my_news_praise);
        // Only 16 posts were liked, so the retried load stops at 16.
        failedLoadMoreRetried(Host.next(), 15, false, 16);
    }

    @Test
    public void messagesShowUnreadCountsAndOpeningMarksRead() throws Exception {
        Activity main = startSignedIn(ME, PWD);
        String me = SharedPrefereceUser.read().getUid();
        String other = user("13800000402", "小红");
        post("/Tiezi/add", "uid", me, "content", "晒晒今天的早餐", "isopen", "1");
        String tid = posts(me).get(0).getAsJsonObject().get("id").getAsString();
        post("/Tiezi/add_pinglun", "from_uid", other, "to_uid", me, "tid", tid, "content", "看起来不错");
        post("/Tiezi/zan", "from_uid", other, "to_uid", me, "tid", tid);
        // Being followed counts as one unread notice, alongside the one comment and one like.
        post("/Tiezi/addConcern", "uid", other, "cid", me, "type", "add");
        tap(main, R.id.page4);
        tap(main, R.id.mine_msg);
        Activity msg = Host.next();
        waitText(msg, null, R.id.my_news_commentary_button, "1");
        assertEquals("1", text(msg.getWindow().getDecorView(), R.id.my_news_praise_button));
        assertEquals("1", text(msg.getWindow().getDecorView(), R.id.my_news_inform_button));

        tap(msg, R.id.my_news_commentary);
        Activity comments = Host.next();
        waitShown(comments, "看起来不错");
        assertTrue(shown(comments).contains("小红"));
        // Opening comments clears only the comment count on the server and hides its badge; the
        // like count still being 1 below shows the other categories stay unread.
        Host.waitFor(() -> unread(me).get("pinglun").getAsInt() == 0
                && msg.findViewById(R.id.my_news_commentary_button).getVisibility() == View.GONE, 5000);
        assertEquals(1, unread(me).get("zan").getAsInt());

        tap(msg, R.id.my_news_praise);
        Activity likes = Host.next();
        waitShown(likes, "赞了你的帖子");
        assertTrue(shown(likes).contains("小红"));
        Host.waitFor(() -> unread(me).get("zan").getAsInt() == 0, 5000);

        tap(msg, R.id.my_news_inform);
        Activity notices = Host.next();
        assertTrue(notices instanceof NewsInformActivity);
        waitShown(notices, "小红 关注了你");
        Host.waitFor(() -> unread(me).get("msg").getAsInt() == 0
                && msg.findViewById(R.id.my_news_inform_button).getVisibility() == View.GONE, 5000);
    }

    // ------------------------------------------------------------------ helpers

    /**
     * Once the list shows `shown` rows, a load-more fails (no server there, or with errorCode the
     * server's error code), then scrolling to the end again loads the next pages up to `then` rows.
     */
    private static void failedLoadMoreRetried(Activity a, int shown, boolean errorCode, int then) {
        // Waits for the list to hold exactly the first page before breaking the address.
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        Host.waitFor(() -> rv.getAdapter().getItemCount() == shown, 5000);
        Host.idle(20);
        String url = NetCfg.domainUrl;
        // Otherwise network(false) sends requests to a loopback port where nothing listens.
        if (errorCode) NetCfg.domainUrl = url + "?";  // "?": an unknown request
        else network(false);
        // One large scroll reaches the list's end and asks for the next page; the address is
        // restored right after, so only a request made during that scroll sees the broken one.
        rv.scrollBy(0, 100000);
        NetCfg.domainUrl = url;
        // Each poll scrolls back 10 px and to the end again so a new end-of-list scroll reaches
        // the list; it succeeds once the count equals then.
        Host.waitFor(() -> {
            if (rv.getAdapter().getItemCount() == then) return true;
            rv.scrollBy(0, -10);
            rv.scrollBy(0, 100000);
            return false;
        }, 10000);
    }

    /** A measurement of 60.5 kg on 2026-12-01 08:00:00 for this user. */
    private static void measure(String uid) throws Exception {
        // The bleData body reports the same 60.5 weight as the weight field; mac is left empty.
        post("/System/addUserParam", "uid", uid, "height", "175", "weight", "60.5", "age", "30", "sex", "1",
                "bleData", "{\"code\":100,\"details\":{\"weight\":60.5,\"bmi\":19.8,\"ratioOfFat\":18.0,\"weightOfFat\":10.9,"
                        + "\"ratioOfWater\":59.5,\"weightOfMuscle\":46.0,\"weightOfBone\":3.0,\"ratioOfProtein\":18.0,"
                        + "\"levelOfVisceralFat\":5,\"bmr\":1500}}", "date", "2026-12-01 08:00:00", "mac", "");
    }

    /** Registers another user with this nickname; returns the uid. */
    private static String user(String phone, String nickname) throws Exception {
        // Every extra user shares PWD; only the phone differs.
        String uid = registerUser(phone, PWD).getUid();
        post("/User/edit_user", "uid", uid, "nickname", nickname);
        return uid;
    }

    /**
     * Reads the first 15 posts only.
     */
    private static JsonArray posts(String uid) throws Exception {
        return post("/Tiezi/tiezi_list", "uid", uid, "pageIndex", "0", "pageSize", "15").getAsJsonArray();
    }

    private static String following(String uid) {
        // post's checked exception is rethrown as IllegalStateException so this can be called from
        // the lambdas passed to Host.waitFor.
        try {
            return post("/System/myConcern", "uid", uid).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject unread(String uid) {
        try {
            // The returned object holds the pinglun, zan and msg unread counts read by the message
            // test.
            return post("/Tiezi/getAllNum", "uid", uid).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text of the visible TextViews under v, one a line. */
    private static String shown(View v) {
        // Each view's own visibility is checked, so a hidden parent drops its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return "";
        // Any TextView subclass counts, and its children are not visited.
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(shown(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    private static String shown(Activity a) {
        return shown(a.getWindow().getDecorView());
    }

    private static void waitShown(Activity a, String s) {
        Host.waitFor(() -> {
            // Idling inside the poll lets queued UI work run between checks.
            Host.idle(20);
            return shown(a).contains(s);
        }, 5000);
    }

    /** Waits until the view id, in the row holding rowText (or anywhere when null), shows s. */
    private static void waitText(Activity a, String rowText, int id, String s) {
        Host.waitFor(() -> {
            Host.idle(20);
            View root = rowText == null ? a.getWindow().getDecorView() : row(a.getWindow().getDecorView(), rowText);
            // The row may not exist yet; a null root just means keep waiting.
            return root != null && s.equals(text(root, id));
        }, 5000);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View row(Activity a, String s) {
        View r = row(a.getWindow().getDecorView(), s);
        // Fails with the missing text in the message instead of a later NullPointerException.
        assertTrue("no row with " + s, r != null);
        return r;
    }

    /** The shown row of a list under v whose text holds s. */
    private static View row(View v, String s) {
        // Hidden groups are skipped, and a view that is not a group cannot contain a row.
        if (!(v instanceof ViewGroup) || v.getVisibility() != View.VISIBLE) return null;
        ViewGroup g = (ViewGroup) v;
        // Only direct children of a RecyclerView or AbsListView count as rows; the first whose
        // text contains s wins, and other children are searched depth first, so rows of nested
        // lists are found too.
        boolean list = v instanceof RecyclerView || v instanceof AbsListView;
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (list && shown(c).contains(s)) return c;
            View r = row(c, s);
            if (r != null) return r;
        }
        return null;
    }
}
