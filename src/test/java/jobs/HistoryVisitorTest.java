/*
 * Robolectric tests that drive the history, trend, visitor and main screens against a stub server
 * and check both what the screens show and what the server then holds. Each test first seeds scale
 * records or visitors with post calls, either after sign-in or inside the callback given to
 * startSignedIn. It then taps, drags or scrolls through views and waits for each result with until
 * before asserting. Some values the screens never expose (chart points, a list's loading flag, a
 * form's photo) are read from private fields by reflection. Tests that switch the network off with
 * network(false) switch it back on before they end.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.homeModule.index.visitor.AddOrUpdateVisitorActivity;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.visitor.VisitorInfoEntity;
import com.norraFen.ShouShouTiZhiChen.sharedpreferences.SharedPrefereceUser;
import com.norraFen.ShouShouTiZhiChen.viewModule.PolyLineView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.YearMonth;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import host.Host;
import stubserver.StubServer;

/** History, trends, visitors, main screen. */
public class HistoryVisitorTest extends JobTest {

    /** A final scale reading (TVMeasureResult JSON). */
    private static String ble(double kg, double fat) {
        // Formats a final scale frame to one decimal per value; BMI assumes the 175 cm height that
        // seed sends and fat mass is kg × fat% / 100, so 72 kg at 22% gives "bmi":23.5 and
        // "weightOfFat":15.8, which the trend tests later read back doubled.
        return String.format("{\"code\":100,\"details\":{\"weight\":%.1f,\"bmi\":%.1f,\"ratioOfFat\":%.1f,\"weightOfFat\":%.1f,"
                + "\"ratioOfWater\":59.5,\"weightOfMuscle\":50.0,\"weightOfBone\":3.2,\"ratioOfProtein\":18.0,"
                + "\"levelOfVisceralFat\":7,\"bmr\":1592}}", kg, kg / 1.75 / 1.75, fat, kg * fat / 100);
    }

    /**
     * Posts one weighing for the user at the given "yyyy-MM-dd HH:mm:ss" time, sending the weight
     * both as a form field and inside the frame so both carry the same number.
     */
    private static void seed(String uid, String date, double kg, double fat) throws Exception {
        post("/System/addUserParam", "uid", uid, "height", "175", "weight", "" + kg, "age", "35", "sex", "1",
                "bleData", ble(kg, fat), "date", date, "mac", "");
    }

    /**
     * Waits for the condition with a limit of 5000 passed to Host.waitFor; the idle afterwards
     * matters because assertions read rows through getChildAt, which only exist once laid out.
     */
    private static void until(BooleanSupplier condition) {
        Host.waitFor(condition, 5000);
        Host.idle(10); // lets the list lay out its rows
    }

    /**
     * Looks the field up on the given class rather than on o's runtime class, so a field declared
     * on a superclass (SwipeMenuRecyclerView's loading flag on the history list) can still be
     * read; checked reflection errors become unchecked so the helper works inside BooleanSupplier
     * lambdas.
     */
    private static Object field(Object o, Class<?> c, String name) {
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Accepts either an Activity or a View as the search root; the found view must be a TextView
     * or the cast fails.
     */
    private static String text(Object root, int id) {
        View v = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** Taps every view under root that shows exactly this text. */
    private static void tapText(View root, String text) {
        // The match is exact on the whole displayed text, and the search does not stop at the
        // first hit, so every view with that text under root is clicked, depth first.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) root.performClick();
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) tapText(((ViewGroup) root).getChildAt(i), text);
    }

    /**
     * The title bar's right action is located by its "right" tag, not by an id.
     */
    private static void titleRight(Activity a) {
        a.findViewById(R.id.titleBar).findViewWithTag("right").performClick();
        Host.idle(10);
    }

    /**
     * Counts adapter items, which includes rows not yet laid out or scrolled out of view.
     */
    private static int count(RecyclerView rv) { return rv.getAdapter().getItemCount(); }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // A single-pointer event whose down time equals its event time; it is recycled right after
        // dispatch, so receivers must not keep it.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Drags a row to the left and taps the first item of its swipe menu. */
    private static void swipeMenu(RecyclerView rv, int row) {
        View r = rv.getChildAt(row);
        // Starts 10 px inside the list's right edge at the row's vertical middle and moves 150 px
        // left in one step.
        float y = r.getTop() + r.getHeight() / 2f, x = rv.getWidth() - 10;
        touch(rv, MotionEvent.ACTION_DOWN, x, y);
        touch(rv, MotionEvent.ACTION_MOVE, x - 150, y);
        touch(rv, MotionEvent.ACTION_UP, x - 150, y);
        Host.idle(10);
        // The menu item is taken from the latest dialog's window: the first TextView that find
        // returns there is clicked.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class).performClick();
        Host.idle(10);
    }

    private static void confirm() {
        // Clicks the okDone button of whatever dialog was shown last, so it must run right after
        // the action that opens the confirmation.
        ShadowDialog.getLatestDialog().findViewById(R.id.okDone).performClick();
        Host.idle(10);
    }

    /** The day numbers under which the month grid draws the history's orange mark. */
    private static TreeSet<Integer> markedDays(View grid) {
        // Treats the grid as 7 columns by 6 rows and replays its drawing onto a recording Canvas:
        // orange rectangles mark cells and drawn texts name them, so the result is the day labels
        // found in marked cells.
        final int w = grid.getWidth() / 7, h = grid.getHeight() / 6;
        final String[] cells = new String[42];
        final TreeSet<Integer> markedCells = new TreeSet<>(), days = new TreeSet<>();
        grid.draw(new Canvas(Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(float l, float t, float r, float b, Paint p) {
                // A rectangle's cell comes from its top and horizontal centre; with w = 100 and h
                // = 80, a rectangle from x 300 to 400 with top 170 falls in row 2, column 3, cell
                // 17.
                if (p.getColor() == 0xFFEF7E01) markedCells.add((int) (t / h) * 7 + (int) ((l + r) / 2 / w));
            }

            @Override
            public void drawText(String s, float x, float y, Paint p) {
                // Text is placed by its baseline point; if two strings land in one cell the later
                // one is kept.
                cells[(int) (y / h) * 7 + (int) (x / w)] = s;
            }
        });
        // Every marked cell must also have drawn a number, or Integer.valueOf fails on null or
        // other text.
        for (int c : markedCells) days.add(Integer.valueOf(cells[c]));
        return days;
    }

    private static void tapDay(View grid, YearMonth month, int day) {
        // getValue runs Monday 1 to Sunday 7, so % 7 puts Sunday in column 0; for a month starting
        // on a Wednesday (3), day 2 lands in cell 3 + 2 - 1 = 4.
        int cell = month.atDay(1).getDayOfWeek().getValue() % 7 + day - 1; // weeks start on Sunday
        // Taps the centre of the cell: cell 4 gives x = 4.5 × width / 7 in the first row.
        float x = (cell % 7 + .5f) * grid.getWidth() / 7, y = (cell / 7 + .5f) * grid.getHeight() / 6;
        touch(grid, MotionEvent.ACTION_DOWN, x, y);
        touch(grid, MotionEvent.ACTION_UP, x, y);
        Host.idle(10);
    }

    @Test
    public void historyPagesRefreshesMarksDaysDeletesAndOpensReport() throws Exception {
        Activity main = startSignedIn("13800000015", "123456");
        String uid = SharedPrefereceUser.read().getUid();
        YearMonth now = YearMonth.now();
        // The list shows dates with a two-digit year, so the year-month text drops its first two
        // characters.
        String ym = now.toString().substring(2);
        // Thirteen records last month (70.1 to 71.3 kg) plus three this month make 16, one more
        // than the first page holds.
        for (int d = 1; d <= 13; d++) seed(uid, now.minusMonths(1) + String.format("-%02d 08:00:00", d), 70 + d / 10.0, 20);
        seed(uid, now + "-01 08:00:00", 69.0, 19);
        seed(uid, now + "-02 08:00:00", 68.5, 18.5);
        seed(uid, now + "-02 20:10:00", 68.8, 18.7);

        tap(main, R.id.item_history);
        Activity his = Host.next();
        RecyclerView rv = his.findViewById(R.id.history_list);
        until(() -> count(rv) == 15);
        // Newest first: the evening record of day 2, at 68.8 kg shown in jin as 137.6.
        assertEquals(ym + "-02 20:10", text(rv.getChildAt(0), R.id.history_text_date));
        assertEquals("137.6斤", text(rv.getChildAt(0), R.id.history_text_weight));
        rv.scrollBy(0, 100000); // load more: the 16th record
        until(() -> count(rv) == 16);

        // A 17th record, newer than all others, so a refreshed first page starts with it and again
        // holds 15.
        seed(uid, now + "-03 07:00:00", 68.0, 18.0); // pull to refresh: page 0 again
        rv.scrollToPosition(0);
        Host.idle(10);
        SwipeRefreshLayout srl = his.findViewById(R.id.refreshLayout);
        // The pull starts near the top and moves 590 px down, far enough for the layout to start
        // refreshing.
        touch(srl, MotionEvent.ACTION_DOWN, 100, 10);
        touch(srl, MotionEvent.ACTION_MOVE, 100, 60);
        touch(srl, MotionEvent.ACTION_MOVE, 100, 600);
        touch(srl, MotionEvent.ACTION_UP, 100, 600);
        assertTrue(srl.isRefreshing());
        // The spinner calls the listener when its view animation ends, which Robolectric does not draw.
        ((SwipeRefreshLayout.OnRefreshListener) his).onRefresh();
        until(() -> !srl.isRefreshing() && count(rv) == 15);
        assertEquals(ym + "-03 07:00", text(rv.getChildAt(0), R.id.history_text_date));

        // This month now holds four records (days 1, 2, 2 and 3), hence four rows and three marked
        // days.
        titleRight(his); // calendar mode: this month's records and marked days
        until(() -> count(rv) == 4);
        View grid = ((ViewGroup) his.findViewById(R.id.calendarView)).getChildAt(1);
        assertEquals("[1, 2, 3]", markedDays(grid).toString());
        tapDay(grid, now, 2);
        // Tapping day 2 leaves only that day's two records.
        assertEquals(2, count(rv));
        Host.idle(10);
        String gone = text(rv.getChildAt(0), R.id.history_text_date);
        swipeMenu(rv, 0); // delete, confirmed
        confirm();
        until(() -> count(rv) == 1);
        // After the delete the server holds 16 of the 17 records; pageSize 99 fetches them all in
        // one call.
        assertEquals(16, post("/System/getUserHistory", "uid", uid, "type", "1", "pageSize", "99").getAsJsonArray().size());
        String left = text(rv.getChildAt(0), R.id.history_text_date);
        // The row left is the other record of day 2, not the deleted one.
        assertTrue(!left.equals(gone) && left.startsWith(ym + "-02"));

        rv.getChildAt(0).performClick(); // its report
        // The report's id view shows the full timestamp, so "20" and ":00" rebuild it from the
        // list's shorter date.
        assertEquals("20" + left + ":00", text(Host.next(), R.id.user_id));
    }

    @Test
    public void historyLoadMoreRetriesTheFailedPage() throws Exception {
        Activity main = startSignedIn("13800000151", "123456", uid -> {
            // Sixteen records, one more than the first page, all seeded before the app starts.
            for (int d = 1; d <= 16; d++) seed(uid, String.format("2024-03-%02d 08:00:00", d), 70, 20);
        });
        tap(main, R.id.item_history);
        Activity his = Host.next();
        RecyclerView rv = his.findViewById(R.id.history_list);
        until(() -> count(rv) == 15);
        network(false);
        rv.scrollBy(0, 100000); // load more fails
        // Waits for the failed load to finish by reading the list's private loading flag, since no
        // row appears.
        until(() -> !(Boolean) field(rv, SwipeMenuRecyclerView.class, "loading"));
        network(true);
        // Scrolling back up a little and down again reaches the end once more, which triggers the
        // load a second time.
        rv.scrollBy(0, -50);
        rv.scrollBy(0, 100000); // and is tried again
        until(() -> count(rv) == 16);
    }

    /** Records a year apart on the same day of the month are two points, on the home chart and the trends. */
    @Test
    public void homeChartAndTrendsKeepYearsApart() throws Exception {
        YearMonth m = YearMonth.now().minusMonths(2);
        Activity main = startSignedIn("13800000152", "123456", uid -> {
            // Both records fall on day 5 of their months, one year apart, so both carry the same
            // MM-dd label.
            seed(uid, m.minusYears(1) + "-05 08:00:00", 72, 22);
            seed(uid, m + "-05 08:00:00", 70, 20);
            // Runs after seeding, so the home sync has to fetch these records from the server.
            freshDatabase();
        });
        until(() -> "140.0".equals(text(main, R.id.last_weight)));
        View chart = main.findViewById(R.id.polylineView);
        String day = String.format("%02d-05", m.getMonthValue());
        // Two equal labels are expected, showing that records with the same month and day are kept
        // as separate points.
        assertEquals("[" + day + ", " + day + "]", field(chart, PolyLineView.class, "dates").toString());
        // Older point first, in jin: 72 kg is 144.0, 70 kg is 140.0.
        assertEquals("[144.0, 140.0]", field(chart, PolyLineView.class, "values").toString());
        tap(main, R.id.trendLayout);
        Activity trend = Host.next();
        ViewPager pager = trend.findViewById(R.id.viewPager);
        // Per tab: weight in jin, fat mass in jin (72 × 22% = 15.84 kg, sent as 15.8 and doubled
        // to 31.6), and fat percent.
        double[][] expected = {{144, 140}, {31.6, 28}, {22, 20}};
        for (int tab = 0; tab < 3; tab++) {
            // instantiateItem is used to reach the fragment the pager already holds for a tab.
            View page = ((Fragment) pager.getAdapter().instantiateItem(pager, tab)).getView();
            List<?> v = (List<?>) field(page.findViewById(R.id.polylineView), PolyLineView.class, "values");
            assertEquals(2, v.size());
            for (int i = 0; i < 2; i++) assertEquals(expected[tab][i], (Double) v.get(i), 0.05);
        }
    }

    @Test
    public void trendsShowThreeMeasuresAndAChosenRange() throws Exception {
        YearMonth m = YearMonth.now().minusMonths(2);
        Activity main = startSignedIn("13800000016", "123456", uid -> {
            int[] days = {1, 5, 10, 15};
            // Days 1, 5, 10 and 15 at 70 to 67 kg and 20% to 17% fat, in steps of one.
            for (int i = 0; i < 4; i++) seed(uid, m + String.format("-%02d 08:00:00", days[i]), 70 - i, 20 - i);
        });
        // 67 kg, the newest record, shows as 134.0 jin once the sync has stored all four.
        until(() -> "134.0".equals(text(main, R.id.last_weight))); // the home sync stored them
        tap(main, R.id.trendLayout);
        Activity trend = Host.next();
        ViewPager pager = trend.findViewById(R.id.viewPager);
        ViewGroup tabs = trend.findViewById(R.id.stb_title);
        String y = m.getYear() + "年" + String.format("%02d", m.getMonthValue()) + "月";
        // Fat mass column traced: 69 kg × 19% = 13.11, sent as 13.1, doubled to 26.2; 67 × 17% =
        // 11.39 becomes 11.4 and then 22.8.
        double[][] expected = {{140, 138, 136, 134}, {28, 26.2, 24.4, 22.8}, {20, 19, 18, 17}};
        for (int tab = 0; tab < 3; tab++) {
            tabs.getChildAt(tab).performClick();
            Host.idle(10);
            assertEquals(tab, pager.getCurrentItem());
            View page = ((Fragment) pager.getAdapter().instantiateItem(pager, tab)).getView();
            // The default range label runs from the first to the last record's day in that month.
            assertEquals(y + "01日 - " + y + "15日", text(page, R.id.dateShowTv));
            List<?> v = (List<?>) field(page.findViewById(R.id.polylineView), PolyLineView.class, "values");
            for (int i = 0; i < 4; i++) assertEquals(expected[tab][i], (Double) v.get(i), 0.05);
        }

        trend.findViewById(R.id.dateLayout).performClick();
        Activity pick = Host.next();
        RecyclerView months = pick.findViewById(R.id.calendar_view);
        int pos = months.getAdapter().getItemCount() - 3; // two months back
        months.scrollToPosition(pos);
        Host.idle(10);
        // Both ends are tapped in the month two back, the later day first; tapText clicks every
        // cell showing that exact number.
        tapText(months.getLayoutManager().findViewByPosition(pos), "12");
        tapText(months.getLayoutManager().findViewByPosition(pos), "4");
        pick.findViewById(R.id.buttom_sure_btn).performClick();
        Host.idle(10);
        assertTrue(pick.isFinishing());
        for (int tab = 0; tab < 3; tab++) {
            View page = ((Fragment) pager.getAdapter().instantiateItem(pager, tab)).getView();
            // The chosen 4th to 12th encloses only the records of days 5 and 10, and each page's
            // label is expected to run from the first to the last of those.
            assertEquals(y + "05日 - " + y + "10日", text(page, R.id.dateShowTv));
            assertEquals(2, ((List<?>) field(page.findViewById(R.id.polylineView), PolyLineView.class, "values")).size());
        }
    }

    /** Opens a form row (the parent of its value view), sets the pop-up's picker(s), taps OK. */
    private static void pick(Activity a, int valueId, int... values) {
        ((View) a.findViewById(valueId).getParent()).performClick();
        Host.idle(10);
        View pop = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
        // One value means the single picker; three mean year, month and day, so more than three
        // would overrun the array.
        int[] pickers = values.length == 1 ? new int[]{R.id.pop_picker} : new int[]{R.id.pop_year, R.id.pop_month, R.id.pop_day};
        // Values are raw picker values, not displayed units; the height callers pass centimetres
        // minus 10.
        for (int i = 0; i < values.length; i++) ((NumberPicker) pop.findViewById(pickers[i])).setValue(values[i]);
        pop.findViewById(R.id.pop_ok).performClick();
        Host.idle(10);
    }

    /**
     * Returns the last toast, so the check only holds if the tap itself shows one.
     */
    private static String submitToast(Activity a) { tap(a, R.id.submit_button); return lastToast(); }

    private static JsonObject onlyVisitor(String uid) throws Exception {
        // Fails the test unless the user has exactly one visitor on the server.
        JsonArray all = post("/System/getAllFriend", "uid", uid).getAsJsonArray();
        assertEquals(1, all.size());
        return all.get(0).getAsJsonObject();
    }

    @Test
    public void visitorAddEditDetailHistoryDelete() throws Exception {
        Activity main = startSignedIn("13800000017", "123456");
        String uid = SharedPrefereceUser.read().getUid();
        tap(main, R.id.item_visitor);
        Activity list = Host.next();
        titleRight(list); // add: each missing field has its toast
        Activity add = Host.next();
        // Each submit on an incomplete form is expected to name the first missing field, so the
        // fields are filled in that order.
        assertEquals(add.getString(R.string.not_nickname), submitToast(add));
        ((View) add.findViewById(R.id.register_show_name).getParent()).performClick();
        // The name row opens a dialog; its text box is filled and the view reading the OK string
        // is clicked.
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        find(nameDialog.getWindow().getDecorView(), EditText.class).setText("小红");
        tapText(nameDialog.getWindow().getDecorView(), add.getString(R.string.ok));
        assertEquals(add.getString(R.string.not_sex), submitToast(add));
        // Picker value 1 is the woman option, which the server later stores as sex "2".
        pick(add, R.id.register_show_sex, 1); // woman
        assertEquals(add.getString(R.string.not_birthday), submitToast(add));
        pick(add, R.id.register_show_birth, 1995, 6, 15);
        assertEquals(add.getString(R.string.not_height), submitToast(add));
        // Picker value 152 stands for 162 cm.
        pick(add, R.id.register_show_height, 162 - 10);
        tap(add, R.id.user_image); // avatar: gallery, a picture
        // The first Button in the latest dialog, per the line above the gallery choice.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class).performClick();
        Host.idle(10);
        // An 8 × 8 PNG in the cache directory serves as the picked picture.
        File png = new File(add.getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Feeds the file's Uri back as the result of the activity the form started for a result.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        // Submitting is only attempted once the form's private visitorInfo carries a photo, that
        // is after the upload.
        until(() -> ((VisitorInfoEntity) field(add, AddOrUpdateVisitorActivity.class, "visitorInfo")).getPhoto() != null); // uploaded
        tap(add, R.id.submit_button);
        until(add::isFinishing);
        JsonObject v = onlyVisitor(uid);
        assertEquals("小红|2|1995-06-15|162", v.get("username").getAsString() + "|" + v.get("sex").getAsString() + "|"
                + v.get("birthday").getAsString() + "|" + v.get("height").getAsString());
        // The stored photo is expected under the stub server's upload path, derived from its base
        // URL.
        assertTrue(v.get("photo").getAsString().startsWith(StubServer.baseUrl().replace("index.php/Home", "upload/")));

        YearMonth m = YearMonth.now().minusMonths(1); // two weighings of the visitor
        for (int i = 0; i < 2; i++) {
            // i = 0 records 55 kg at 28% on day 03; i = 1 records 54.5 kg at 27.5% on day 09; the
            // "-0" prefix only fits single-digit days.
            post("/System/addFriendParam", "fid", v.get("id").getAsString(), "height", "162", "weight", "" + (55 - i / 2.0), "age", "31",
                    "sex", "2", "bleData", ble(55 - i / 2.0, 28 - i / 2.0), "date", m + "-0" + (3 + 6 * i) + " 08:00:00", "mac", "");
        }
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list); // back on the list, which reloads
        RecyclerView rv = list.findViewById(R.id.visit_list);
        until(() -> count(rv) == 1);
        View row = rv.getChildAt(0);
        assertEquals("小红", text(row, R.id.visitor_name));
        // The row shows the newest record: 54.5 kg doubled to 109.0 jin.
        assertEquals("109.0斤", text(row, R.id.visitor_weight));
        assertEquals(m + "-09 08:00:00", text(row, R.id.visitor_time));
        // The first item of the row's swipe menu opens the edit form.
        swipeMenu(rv, 0); // edit
        Activity edit = Host.next();
        assertEquals("小红", text(edit, R.id.register_show_name));
        // 155 stands for 165 cm.
        pick(edit, R.id.register_show_height, 165 - 10);
        tap(edit, R.id.submit_button);
        until(edit::isFinishing);
        assertEquals("165", onlyVisitor(uid).get("height").getAsString());

        // row still refers to the first list's row view, laid out before the edit.
        row.findViewById(R.id.visitor_layout).performClick(); // detail: the latest record and its metrics
        Activity detail = Host.next();
        until(() -> "109.0".equals(text(detail, R.id.visitor_detail_weight)));
        assertEquals("小红", text(detail, R.id.userNameTv));
        assertEquals("27.5%", text(detail, R.id.fat_precent));
        // The metrics list is expected to hold 11 rows.
        assertEquals(11, count(detail.findViewById(R.id.healthListView)));
        titleRight(detail); // the visitor's history
        RecyclerView hrv = Host.next().findViewById(R.id.history_list);
        until(() -> count(hrv) == 2);
        // Newest first, again with the two-digit year.
        assertEquals(m.toString().substring(2) + "-09 08:00", text(hrv.getChildAt(0), R.id.history_text_date));

        // A second visitor list is opened and its long-press pop-up shown, so the next menu check
        // can tell which list's pop-up appears.
        tap(main, R.id.item_visitor); // another list, closed after its long-press menu
        Activity other = Host.next();
        RecyclerView orv = other.findViewById(R.id.visit_list);
        until(() -> count(orv) == 1);
        orv.getChildAt(0).findViewById(R.id.visitor_layout).performLongClick();
        Host.idle(10);
        shadowOf(list.getApplication()).getLatestPopupWindow().dismiss();
        other.finish();

        row.findViewById(R.id.visitor_layout).performLongClick(); // delete through the long-press menu, this list's own
        Host.idle(10);
        View menu = shadowOf(list.getApplication()).getLatestPopupWindow().getContentView();
        // The delete menu must belong to the first list, not to the closed second one.
        assertEquals(list, menu.getContext());
        menu.findViewById(R.id.delete).performClick();
        Host.idle(10);
        // The confirmation dialog's tips view shows the delete-friend question.
        assertEquals(list.getString(R.string.sure_delete_friend), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tips));
        confirm();
        until(() -> count(rv) == 0);
        // After the delete the server holds no visitors for the user.
        assertEquals(0, post("/System/getAllFriend", "uid", uid).getAsJsonArray().size());
    }

    /** The visitor's latest record from the list stays shown while no local copy exists (here the sync fails). */
    @Test
    public void visitorDetailKeepsTheListedRecord() throws Exception {
        Activity main = startSignedIn("13800000153", "123456", uid -> {
            // One visitor with one 55 kg record at 28% is seeded before start, and the local
            // database is reset after it.
            post("/System/addFriend", "uid", uid, "username", "小红", "sex", "2", "birthday", "1995-03-01", "height", "160");
            String fid = onlyVisitor(uid).get("id").getAsString();
            post("/System/addFriendParam", "fid", fid, "height", "160", "weight", "55", "age", "31", "sex", "2",
                    "bleData", ble(55, 28), "date", "2024-03-03 08:00:00", "mac", "");
            freshDatabase();
        });
        tap(main, R.id.item_visitor);
        RecyclerView rv = Host.next().findViewById(R.id.visit_list);
        until(() -> count(rv) == 1);
        // Offline before the detail opens, so its own sync fails.
        network(false);
        rv.getChildAt(0).findViewById(R.id.visitor_layout).performClick();
        Activity detail = Host.next();
        // Gives the failed request time to finish before the fields are read.
        Host.idle(1000);
        // The record from the list row, 55 kg shown as 110.0 jin, must survive the failed sync.
        assertEquals("110.0", text(detail, R.id.visitor_detail_weight));
        assertEquals("28.0%", text(detail, R.id.fat_precent));
        network(true);
    }

    @Test
    public void mainScreenAsksPermissionsShowsUnreadBadgeAndSwitchesTabs() throws Exception {
        Activity main = startSignedIn("13800000019", "123456", uid -> { // two unread notices: a new follower, a report answered
            // A second registered account follows this user and this user files a report, making
            // two unread notices.
            post("/Tiezi/addConcern", "uid", registerUser("13800000020", "123456").getUid(), "cid", uid);
            post("/Collect/reportUser", "uid", uid, "tid", "1", "type", "1", "reason", "广告");
        });
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // containsAll allows the request to name more permissions than these four.
        assertTrue(Arrays.asList(asked.requestedPermissions).containsAll(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA)));
        TextView badge = main.findViewById(R.id.new_point);
        until(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());
        ViewPager pager = main.findViewById(R.id.myViewPager);
        // Tapping page2, page3, page4 and then page1 is expected to select pager items 1, 2, 3 and
        // 0.
        int[] tabs = {R.id.page2, R.id.page3, R.id.page4, R.id.page1};
        for (int i = 0; i < 4; i++) {
            tap(main, tabs[i]);
            assertEquals((i + 1) % 4, pager.getCurrentItem());
        }
    }
}
