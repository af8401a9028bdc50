/*
 * Drives the community screens under Robolectric against a backend that the test seeds with
 * post(...) calls. Each test registers users and adds posts or comments on the server, then opens
 * the app signed in or launches one activity directly. It acts on views, then polls with
 * Host.waitFor until the expected list sizes, texts or server flags appear. The private helpers at
 * the end find fragments recursively through nested managers, scroll a RecyclerView to a row
 * before reading it, answer the picture picker with files as a ClipData result, and compare
 * pictures served back by the server with the local PNGs byte for byte. Expected counts assume
 * lists page 15 rows at a time.
 */
package jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.homeModule.community.GroupFragment;
import com.norraFen.ShouShouTiZhiChen.homeModule.community.NewsInfoActivity;
import com.norraFen.ShouShouTiZhiChen.homeModule.community.PushDynamicActivity;
import com.norraFen.ShouShouTiZhiChen.homeModule.community.SearchResultActivity;
import com.norraFen.ShouShouTiZhiChen.homeModule.community.category.TieziInfoActivity;
import com.norraFen.ShouShouTiZhiChen.homeModule.community.category.AttentionFragment;
import com.norraFen.ShouShouTiZhiChen.homeModule.community.category.NewsFragment;
import com.norraFen.ShouShouTiZhiChen.homeModule.community.category.RecommendFragment;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.user.UserEntity;
import com.norraFen.ShouShouTiZhiChen.sharedpreferences.SharedPrefereceUser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.sytero.serializer.PHPSerializer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import host.Host;

/** The community tabs, a post's detail, publishing. */
public class CommunityTest extends JobTest {
    /**
     * One password for every account the tests register or sign in with.
     */
    private static final String PWD = "123456";

    /**
     * Seeds user B with 16 public posts and follows B before the community tab opens, so the
     * followed list finds data when it is built, then checks paging in recommended and followed
     * and opens the newest news article.
     */
    @Test
    public void groupTabPagesPostsFollowedPostsAndOpensArticle() throws Exception {
        UserEntity b = registerUser("13800000102", PWD);
        // Sixteen posts are more than one page of 15, so a second page has to load before the
        // counts reach 16 or 18.
        for (int i = 1; i <= 16; i++) post("/Tiezi/add", "uid", b.getUid(), "content", "B的动态" + i, "isopen", "1");
        FragmentActivity main = (FragmentActivity) startSignedIn("13800000101", PWD);
        // the followed tab is made (and loads) only when the tab next to it is shown
        post("/Tiezi/addConcern", "uid", SharedPrefereceUser.read().getUid(), "cid", b.getUid(), "type", "add");
        tap(main, R.id.page3);
        ViewGroup tabs = frag(main, GroupFragment.class).getView().findViewById(R.id.stb_title);

        tabs.getChildAt(1).performClick();                   // recommended: 16 of B + 2 system posts, 15 a page
        RecyclerView rv = list(main, RecommendFragment.class);
        Host.waitFor(() -> rv.getAdapter().getItemCount() == 15, 5000);
        // B's sixteenth post was added last and is expected at row 0, so lists show newest first.
        assertEquals("B的动态16", rowText(rv, 0, R.id.content));
        // Scrolling far past the end reaches the bottom, which makes the list request its next
        // page.
        rv.scrollBy(0, 100000);
        Host.waitFor(() -> rv.getAdapter().getItemCount() == 18, 5000);

        tabs.getChildAt(2).performClick();                   // followed: B's public posts only
        RecyclerView att = list(main, AttentionFragment.class);
        Host.waitFor(() -> att.getAdapter() != null && att.getAdapter().getItemCount() == 15, 5000);
        Host.idle(10);
        att.scrollBy(0, 100000);
        Host.waitFor(() -> att.getAdapter().getItemCount() == 16, 5000);
        assertEquals("B的动态16", rowText(att, 0, R.id.content));

        tabs.getChildAt(0).performClick();                   // news: newest article first, opens its page
        RecyclerView news = list(main, NewsFragment.class);
        Host.waitFor(() -> news.getAdapter().getItemCount() == 3, 5000);
        assertEquals("每周运动多少合适", rowText(news, 0, R.id.item_title));
        row(news, 0).performClick();
        Activity page = Host.next();
        assertTrue(page instanceof NewsInfoActivity);
        // The URL the WebView loaded is fetched directly, and its body text is checked rather than
        // the rendered page.
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("150分钟"));
        }
    }

    /**
     * Uploads two pictures, adds a post that carries them plus 16 comments, then walks the detail
     * screen: comment paging, a comment and a reply, like and collect toggles checked both on
     * screen and on the server, report, share, the picture viewer, and the new count handed back
     * to the list.
     */
    @Test
    public void postDetailCommentsRepliesLikesCollectsReportsSharesShowsPictures() throws Exception {
        UserEntity b = registerUser("13800000202", PWD);
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // Each small PNG is sent Base64-encoded, and each upload answer's path is kept in the
            // same order as the pictures.
            String file = Base64.getEncoder().encodeToString(Files.readAllBytes(picture("s" + i, Color.GREEN).toPath()));
            paths.add(post("/User/pic_upload", "file", file).getAsJsonObject().get("path").getAsString());
        }
        // The image field is sent as the PHP-serialized string of the two upload paths.
        post("/Tiezi/add", "uid", b.getUid(), "content", "晒晒早餐", "image", new String(PHPSerializer.serialize(paths), StandardCharsets.UTF_8));
        // With no files given, servedPost only reads B's newest post, which yields its id.
        String tid = servedPost(b).get("id").getAsString();
        for (int i = 1; i <= 16; i++) post("/Tiezi/add_pinglun", "from_uid", b.getUid(), "to_uid", b.getUid(), "tid", tid, "content", "评论" + i);
        FragmentActivity main = (FragmentActivity) startSignedIn("13800000201", PWD);
        UserEntity me = SharedPrefereceUser.read();
        tap(main, R.id.page3);
        ((ViewGroup) frag(main, GroupFragment.class).getView().findViewById(R.id.stb_title)).getChildAt(1).performClick();
        RecyclerView posts = list(main, RecommendFragment.class);
        Host.waitFor(() -> posts.getAdapter().getItemCount() > 0, 5000);
        row(posts, 0).performClick();
        Activity detail = Host.next();
        RecyclerView rv = detail.findViewById(R.id.recycleView);
        Host.waitFor(() -> rv.getAdapter().getItemCount() == 1 + 15, 5000);  // the post is the list's header
        // Row 0 is the post, so row 1 holds the newest comment.
        assertEquals("评论16", rowText(rv, 1, R.id.content));
        rv.scrollBy(0, 100000);
        Host.waitFor(() -> rv.getAdapter().getItemCount() == 1 + 16, 5000);

        type(detail, R.id.ping_lun_content, "加油");
        tap(detail, R.id.sendBtn);
        // The new comment takes row 1, which pushes B's newest comment down to row 2, the one
        // replied to next.
        Host.waitFor(() -> rv.getAdapter().getItemCount() == 1 + 17, 5000);
        assertEquals("加油", rowText(rv, 1, R.id.content));
        row(rv, 2).findViewById(R.id.btn_pinglun).performClick(); // reply to B's newest comment
        assertEquals("回复:小明", ((TextView) detail.findViewById(R.id.ping_lun_content)).getHint().toString());
        type(detail, R.id.ping_lun_content, "谢谢");
        tap(detail, R.id.sendBtn);
        Host.waitFor(() -> rv.getAdapter().getItemCount() == 1 + 18, 5000);
        // The header count is 18: the 16 seeded comments, the comment just sent and the reply.
        assertEquals("18", rowText(rv, 0, R.id.count_pinglun));
        // Element 0 of allPinglun is expected to be the reply. Its type, content and both uids are
        // joined into one string so that a single assert shows every field.
        JsonObject reply = post("/Tiezi/allPinglun", "tid", tid).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("reply 谢谢 " + me.getUid() + " " + b.getUid(), reply.get("type").getAsString() + " " + reply.get("content").getAsString()
                + " " + reply.get("from_uid").getAsString() + " " + reply.get("to_uid").getAsString());

        TextView zans = detail.findViewById(R.id.count_zan);
        // Each toggle is checked on the counter and on the server's iszan flag for this viewer, so
        // a change that only touched the screen would not pass.
        tap(detail, R.id.has_zan);
        Host.waitFor(() -> "1".equals(zans.getText().toString()) && detailFlag(tid, me, "iszan") == 1, 5000);
        tap(detail, R.id.has_zan);
        Host.waitFor(() -> "0".equals(zans.getText().toString()) && detailFlag(tid, me, "iszan") == 0, 5000);
        ImageView collect = detail.findViewById(R.id.right_icon);
        tap(detail, R.id.right_icon);
        // icon reads the resource id the drawable came from, which tells the two collect icons
        // apart.
        Host.waitFor(() -> detailFlag(tid, me, "iscollect") == 1 && icon(collect) == R.mipmap.ico_collect_ok, 5000);
        tap(detail, R.id.right_icon);
        Host.waitFor(() -> detailFlag(tid, me, "iscollect") == 0 && icon(collect) == R.mipmap.ico_collect, 5000);
        tap(detail, R.id.reportBtn);
        Host.waitFor(() -> "举报成功！！！".equals(lastToast()), 5000);
        // Besides the toast, the report has to leave a message in the reporter's own message list.
        assertTrue(post("/User/msg_list", "uid", me.getUid()).toString().contains("举报已收到"));

        titleItem(detail, "right").performClick();           // share: the share sheet gets the post
        // The share sheet is a popup window. Tapping its WeChat entry is expected to start an
        // ACTION_CHOOSER intent whose wrapped intent's EXTRA_TEXT holds the post's text.
        shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_wechat).performClick();
        Intent chooser = shadowOf(detail.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("晒晒早餐"));

        ((GridView) row(rv, 0).findViewById(R.id.image_mulite)).getChildAt(1).findViewById(R.id.sketchImage).performClick();
        Dialog large = ShadowDialog.getLatestDialog();                     // the second picture, large
        assertTrue(large.isShowing());
        // The pager opens on index 1, the picture that was tapped, not on the first.
        assertEquals(1, find(large.getWindow().getDecorView(), ViewPager.class).getCurrentItem());
        large.dismiss();

        titleItem(detail, "left").performClick();            // back: the list row takes the new count
        // Robolectric doesn't deliver the finished detail's result to main by itself, so it is
        // passed on with receiveResult before the row is read.
        shadowOf(main).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals("18", rowText(posts, 0, R.id.count_pinglun));
    }

    /**
     * Publishes with two pictures, a location and the only-me permission. It then checks that the
     * server stored the text, isopen 0 and the same place, that both pictures are served back
     * byte-identical, and that the recommended list reloads showing the only-me mark.
     */
    @Test
    public void publishWithPicturesLocationOnlyForMe() throws Exception {
        FragmentActivity main = (FragmentActivity) startSignedIn("13800000401", PWD);
        tap(main, R.id.page3);
        frag(main, GroupFragment.class).getView().findViewById(R.id.right_write).performClick();
        Activity push = Host.next();
        Host.idle(10);

        type(push, R.id.content, "第一次发动态");
        File[] files = {picture("a", Color.RED), picture("b", Color.BLUE)};
        assertEquals(3, pick(push, files).getAdapter().getCount());          // two pictures and the add cell

        tap(push, R.id.localtionLayout);                                      // the place of the location stand-in's fix
        String place = ((TextView) push.findViewById(R.id.localtionTv)).getText().toString();
        // The location text only has to be filled here; its value is compared later with what the
        // server stored.
        assertFalse(place.isEmpty());
        tap(push, R.id.permissionLayout);
        shadowOf(push.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.permissionMyself).performClick();
        titleItem(push, "right").performClick();
        Host.waitFor(push::isFinishing, 10000);

        JsonObject t = servedPost(SharedPrefereceUser.read(), files);
        // isopen 0 is what the only-me choice must produce. The three fields are joined so one
        // assert shows all of them.
        assertEquals("第一次发动态|0|" + place, t.get("content").getAsString() + "|" + t.get("isopen").getAsString() + "|" + t.get("location").getAsString());
        RecyclerView rv = list(main, RecommendFragment.class);                  // the list reloads with it
        // Three rows: the new post and the two posts already on the server.
        Host.waitFor(() -> rv.getAdapter().getItemCount() == 3, 5000);
        assertEquals("第一次发动态", rowText(rv, 0, R.id.content));
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.only_my_see).getVisibility());
    }

    /**
     * First, a send whose second picture file was deleted must leave the screen open. Then sending
     * with no text must show a toast, and picking ten pictures must keep nine that upload in
     * order.
     */
    @Test
    public void publishNeedsTextAndTakesNinePicturesAtMost() throws Exception {
        UserEntity me = registerUser("13800000501", PWD);
        // The activity is launched directly rather than signed into, so the user is stored by
        // hand.
        SharedPrefereceUser.save(me);
        Activity failed = Host.launch(PushDynamicActivity.class);           // the second picture is gone when sent: its upload gets no data, no post
        File gone = picture("gone", Color.BLUE);
        pick(failed, picture("kept", Color.WHITE), gone);
        type(failed, R.id.content, "发不出去");
        // The delete has to succeed, or the upload would still find the file.
        assertTrue(gone.delete());
        titleItem(failed, "right").performClick();                           // two uploads, each with its spinner, both answered
        // Waits for at least two plain Dialog spinners and for no live thread named OKHttpUtil,
        // the sign that both upload requests have returned.
        Host.waitFor(() -> ShadowDialog.getShownDialogs().stream().filter(d -> d.getClass() == Dialog.class).count() >= 2
                && Thread.getAllStackTraces().keySet().stream().noneMatch(t -> "OKHttpUtil".equals(t.getName())), 10000);
        // Both uploads were answered, yet the screen stays open because no post was made.
        assertFalse(failed.isFinishing());
        failed.finish();                                                     // the next post starts again from its first picture

        Activity push = Host.launch(PushDynamicActivity.class);
        titleItem(push, "right").performClick();
        // With no text and no pictures picked, sending only shows this toast.
        assertEquals("内容不能为空", lastToast());

        File[] files = new File[10];
        // Each of the ten files gets its own red shade (0 to 180), so the later byte comparison
        // can tell them apart and confirm their order.
        for (int i = 0; i < 10; i++) files[i] = picture("p" + i, Color.rgb(20 * i, 0, 0));
        GridView grid = pick(push, files);
        assertEquals(9, grid.getAdapter().getCount());                      // nine pictures, no add cell
        grid.getChildAt(8).findViewById(R.id.sketchImage).performClick();    // the ninth, large
        ViewPager pager = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ViewPager.class);
        // A count of 9 and current item 8 mean the viewer holds all nine pictures and opens on the
        // ninth, the one tapped.
        assertEquals("9/8", pager.getAdapter().getCount() + "/" + pager.getCurrentItem());
        ShadowDialog.getLatestDialog().dismiss();

        type(push, R.id.content, "九张图");
        titleItem(push, "right").performClick();
        Host.waitFor(push::isFinishing, 20000);
        assertEquals(9, servedPost(me, Arrays.copyOf(files, 9)).getAsJsonArray("image").size()); // uploaded in turn, in order
    }

    /**
     * Restarts the server with extra news articles so that news has a second page. Each list, then
     * the search result, is made to fail one load-more while offline and recover once online; the
     * search then gets an empty third page.
     */
    @Test
    public void listsRetryTheFailedPageAfterANetworkErrorAndKeepRowsOnAnEmptyPage() throws Exception {
        restartServer(data -> {                              // sixteen articles: a second news page
            JsonArray articles = data.getAsJsonArray("articles");
            for (int i = 4; i <= 16; i++) {
                // deepCopy leaves the first article untouched, and the copies differ from it only
                // by id, a4 to a16.
                JsonObject a = articles.get(0).getAsJsonObject().deepCopy();
                a.addProperty("id", "a" + i);
                articles.add(a);
            }
        });
        UserEntity b = registerUser("13800000602", PWD);
        // Thirty matching posts fill exactly two pages of 15 in the followed and search lists.
        for (int i = 1; i <= 30; i++) post("/Tiezi/add", "uid", b.getUid(), "content", "B的动态" + i, "isopen", "1");
        FragmentActivity main = (FragmentActivity) startSignedIn("13800000601", PWD);
        post("/Tiezi/addConcern", "uid", SharedPrefereceUser.read().getUid(), "cid", b.getUid(), "type", "add");
        tap(main, R.id.page3);
        ViewGroup tabs = frag(main, GroupFragment.class).getView().findViewById(R.id.stb_title);

        RecyclerView news = list(main, NewsFragment.class);
        Host.waitFor(() -> news.getAdapter().getItemCount() == 15, 5000);
        // News goes from 15 to 16 once the failed second page is retried.
        retryLoadMore(news, 16);
        tabs.getChildAt(1).performClick();                   // 30 of B + 2 system posts
        RecyclerView rec = list(main, RecommendFragment.class);
        Host.waitFor(() -> rec.getAdapter().getItemCount() == 15, 5000);
        retryLoadMore(rec, 30);
        tabs.getChildAt(2).performClick();
        RecyclerView att = list(main, AttentionFragment.class);
        Host.waitFor(() -> att.getAdapter() != null && att.getAdapter().getItemCount() == 15, 5000);
        retryLoadMore(att, 30);

        frag(main, GroupFragment.class).getView().findViewById(R.id.left_search).performClick();
        Activity search = Host.next();
        type(search, R.id.searchEd, "动态");
        tap(search, R.id.searchBtn);
        Activity result = Host.next();
        assertTrue(result instanceof SearchResultActivity);
        RecyclerView found = result.findViewById(R.id.recyclerView);
        Host.waitFor(() -> found.getAdapter().getItemCount() == 15, 5000);
        retryLoadMore(found, 30);
        found.scrollBy(0, -10);                              // the third page is empty
        found.scrollBy(0, 100000);
        // Waits a fixed second because no change is expected. Afterwards the list must still be
        // visible with its 30 rows and the empty-state text hidden.
        long end = System.currentTimeMillis() + 1000;
        Host.waitFor(() -> System.currentTimeMillis() > end, 5000);
        assertEquals(View.VISIBLE, found.getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.noneTv).getVisibility());
        assertEquals(30, found.getAdapter().getItemCount());
    }

    /**
     * Opens a post's detail from its id alone with the network off, so the post never loads. Every
     * action on the screen must then start no activity and leave the screen open.
     */
    @Test
    public void postOpenedByIdIgnoresTapsUntilItIsLoaded() throws Exception {
        UserEntity b = registerUser("13800000702", PWD);
        post("/Tiezi/add", "uid", b.getUid(), "content", "只带编号打开", "isopen", "1");
        SharedPrefereceUser.save(registerUser("13800000701", PWD));
        // Only the tid extra is given, so the screen has nothing but the id to load the post by.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TieziInfoActivity.class)
                .putExtra("tid", servedPost(b).get("id").getAsString());
        network(false);                                                   // the post's query gets no answer
        Activity detail = Host.launch(TieziInfoActivity.class, open);
        Host.idle(10);
        tap(detail, R.id.has_zan);
        tap(detail, R.id.right_icon);
        tap(detail, R.id.reportBtn);
        tap(detail, R.id.user_header);
        type(detail, R.id.ping_lun_content, "加油");
        tap(detail, R.id.sendBtn);
        titleItem(detail, "right").performClick();
        // No tap, including share, may have started an activity.
        assertEquals(null, shadowOf(detail.getApplication()).getNextStartedActivity());
        assertFalse(detail.isFinishing());
    }

    /**
     * Previews the one picture, closes the preview, picks two more and deletes the third by long
     * press. Only that picture may go.
     */
    @Test
    public void publishDeletesAPictureAddedAfterAPreview() throws Exception {
        SharedPrefereceUser.save(registerUser("13800000801", PWD));
        Activity push = Host.launch(PushDynamicActivity.class);
        GridView grid = pick(push, picture("a", Color.RED));
        grid.getChildAt(0).findViewById(R.id.sketchImage).performClick();    // the preview of the one picture
        ShadowDialog.getLatestDialog().dismiss();
        pick(push, picture("b", Color.GREEN), picture("c", Color.BLUE));
        // Index 2 is c: the grid holds a, b, c, then the add cell.
        View third = grid.getChildAt(2);
        third.findViewById(R.id.sketchImage).performLongClick();
        third.findViewById(R.id.deleteLayout).performClick();
        Host.idle(10);
        assertEquals(3, grid.getAdapter().getCount());                      // a, b and the add cell
    }

    /**
     * Scrolls the list to its end while the backend can't be reached, then again, once it can,
     * until the list holds n rows.
     */
    private static void retryLoadMore(RecyclerView rv, int n) {
        // Lets pending work settle before the offline scroll.
        Host.idle(10);
        // The scroll made while offline starts a load-more that fails.
        network(false);
        rv.scrollBy(0, 100000);
        network(true);
        Host.waitFor(() -> {
            // Each poll scrolls up a little and back down, so the end is reached anew and
            // load-more can fire again after the failure. Polling stops once the count equals n.
            rv.scrollBy(0, -10);
            rv.scrollBy(0, 100000);
            return rv.getAdapter().getItemCount() == n;
        }, 5000);
    }

    /** The user's newest post on the server; its pictures are served back as the given files. */
    private static JsonObject servedPost(UserEntity user, File... files) throws Exception {
        // Takes element 0 of the first 15 of the user's posts as the newest post.
        JsonObject t = post("/Tiezi/tiezi_list", "uid", user.getUid(), "pageIndex", "0", "pageSize", "15").getAsJsonArray().get(0).getAsJsonObject();
        for (int i = 0; i < files.length; i++) {
            // The i-th image URL is downloaded and must equal the i-th file byte for byte, which
            // checks both content and order. With no files, only the post is returned.
            try (InputStream in = new URL(t.getAsJsonArray("image").get(i).getAsString()).openStream()) {
                assertArrayEquals(Files.readAllBytes(files[i].toPath()), in.readAllBytes());
            }
        }
        return t;
    }

    /** The add cell, then the files picked in the system's picker; returns the picture grid. */
    private static GridView pick(Activity push, File... files) {
        GridView grid = push.findViewById(R.id.grid);
        // The add cell is the grid's last child, and its tmpView starts the picker for a result.
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.tmpView).performClick();
        // The first file creates the ClipData and the rest are added as items, so at least one
        // file is needed; an empty array fails at files[0].
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        Intent picked = new Intent();
        picked.setClipData(clip);
        // The picker intent that was started is answered with RESULT_OK and the clip, as if the
        // user had chosen the files.
        shadowOf(push).receiveResult(shadowOf(push).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        Host.idle(10);
        return grid;
    }

    /**
     * Reads an int flag such as iszan or iscollect from the post's detail as this viewer sees it.
     * Checked exceptions are wrapped so the call can sit inside the waitFor conditions.
     */
    private static int detailFlag(String tid, UserEntity viewer, String flag) {
        try {
            return post("/Tiezi/tiezi_detail", "uid", viewer.getUid(), "tid", tid).getAsJsonObject().get(flag).getAsInt();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A small PNG in the app's cache folder. */
    private static File picture(String name, int color) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        // An 8x8 bitmap filled with one colour. PNG is lossless, so the file bytes stay fixed for
        // the byte comparisons.
        Bitmap bm = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bm.eraseColor(color);
        try (OutputStream out = new FileOutputStream(f)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** The title bar's "left" or "right" item. */
    private static View titleItem(Activity a, String side) {
        // Items are found by their view tag inside the titleBar view.
        return a.findViewById(R.id.titleBar).findViewWithTag(side);
    }

    private static <T extends Fragment> T frag(FragmentActivity a, Class<T> type) {
        // Fails the test with the type's name instead of returning null.
        T f = frag(a.getSupportFragmentManager(), type);
        if (f == null) throw new AssertionError("no " + type.getSimpleName());
        return f;
    }

    /** The first fragment of the type in the manager or, nested, in its fragments' own managers. */
    private static <T extends Fragment> T frag(FragmentManager m, Class<T> type) {
        // Depth-first search: a fragment's own children are searched before the siblings after it.
        for (Fragment f : m.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T child = frag(f.getChildFragmentManager(), type);
            if (child != null) return child;
        }
        return null;
    }

    private static RecyclerView list(FragmentActivity a, Class<? extends Fragment> type) {
        // Idles first so the fragment and its view exist before the lookup.
        Host.idle(10);
        return frag(a, type).getView().findViewById(R.id.recyclerView);
    }

    private static View row(RecyclerView rv, int position) {
        // The row is scrolled into view and laid out first, because
        // findViewHolderForAdapterPosition returns null for a row that isn't bound.
        rv.scrollToPosition(position);
        Host.idle(10);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowText(RecyclerView rv, int position, int id) {
        return ((TextView) row(rv, position).findViewById(id)).getText().toString();
    }

    private static int icon(ImageView v) {
        // The id of the resource the drawable was created from, read through its Robolectric
        // shadow.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }
}
