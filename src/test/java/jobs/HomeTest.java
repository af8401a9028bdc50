/*
 * Robolectric tests for the home summary, the weight-loss plan, the plan chart and the health
 * report, each run against records seeded on the stub server before the app starts. start flattens
 * (date, kg, fat %) triples into seed calls and then runs freshDatabase, so the app has to sync
 * them. The tests tap through screens, drag the ruler, seek bar and chart with synthetic touches,
 * and compare texts and the private fields of chart views with values worked out from the seeded
 * numbers. until advances the main looper while it polls, and returnResult delivers an activity
 * result by hand. The comma-locale test restores the default locale and the network in a finally
 * block.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.homeModule.index.cutplan.CreateorUpdPlanActivity;
import com.norraFen.ShouShouTiZhiChen.homeModule.index.cutplan.PlanInfoActivity;
import com.norraFen.ShouShouTiZhiChen.homeModule.index.health.HealthReportActivity;
import com.norraFen.ShouShouTiZhiChen.homeModule.index.health.HealthTargetDetailActivity;
import com.norraFen.ShouShouTiZhiChen.sharedpreferences.SharedPrefereceUser;
import com.norraFen.ShouShouTiZhiChen.viewModule.PlanTableView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import host.Host;

/** Home summary, plan, health report. */
public class HomeTest extends JobTest {
    /**
     * Every test signs in with this one phone number and password.
     */
    private static final String PHONE = "13800000012", PWD = "123456";

    /** A record on the server as the scale's final frame gives it (weight kg, fat %). */
    private static void seed(String uid, String date, double kg, double fat) throws Exception {
        // The frame is built by concatenation, so numbers use Double.toString with a dot under any
        // default locale; for 70 kg at 15.6%, bmi is round(228.57) / 10 = 22.9 and weightOfFat
        // round(109.2) / 10 = 10.9.
        String ble = "{\"code\":100,\"details\":{\"weight\":" + kg + ",\"bmi\":" + Math.round(kg / 1.75 / 1.75 * 10) / 10.0
                + ",\"ratioOfFat\":" + fat + ",\"weightOfFat\":" + Math.round(kg * fat / 10) / 10.0
                + ",\"ratioOfWater\":59.5,\"weightOfMuscle\":50.0,\"weightOfBone\":3.2,\"ratioOfProtein\":18.0,"
                + "\"levelOfVisceralFat\":7,\"bmr\":1592}}";
        // Sent with a fixed height of 175, matching the BMI divisor, and with sex given as a
        // character.
        post("/System/addUserParam", "uid", uid, "height", "175", "weight", "" + kg, "age", "34", "sex", "男",
                "bleData", ble, "date", date, "mac", "AABBCC0D1E2F");
    }

    /** As startSignedIn, with records (date, kg, fat % triples) on the server before the start. */
    private static Activity start(String... records) throws Exception {
        // Records must come in complete triples or the index runs past the array; with no records
        // the user starts with no measurement.
        return startSignedIn(PHONE, PWD, uid -> {
            for (int i = 0; i < records.length; i += 3) {
                // The seeding happens before start, and freshDatabase runs after it, so the app's
                // first sync has to fetch them.
                seed(uid, records[i], Double.parseDouble(records[i + 1]), Double.parseDouble(records[i + 2]));
            }
            freshDatabase();
        });
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String str(int id, Object... args) {
        // Formats the string resource through the application, with args filling its placeholders.
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** A private field of a view or screen (the points a chart draws, the pages of a pager). */
    private static Object field(Object o, String name) {
        try {
            // Only fields declared on o's own runtime class are found, not those of its
            // superclasses.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void drag(View v, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        // One move straight from fromX to toX at +50 ms, then up at +100 ms, all at the view's
        // vertical middle.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, y, 0));
        Host.idle(10);
    }

    /** A tap at x: down and up, no move. */
    private static void press(View v, float x) {
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart, so the view should treat it as a tap and not
        // a drag.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, v.getHeight() / 2f, 0));
        Host.idle(10);
    }

    /** Waits for the condition while time passes on the main looper (delayed posts run too). */
    private static void until(BooleanSupplier condition) {
        Host.waitFor(() -> {
            // Idling 20 before each check lets delayed posts on the main looper run between polls.
            Host.idle(20);
            return condition.getAsBoolean();
        }, 5000);
    }

    /** Hands the finished screen's result to the screen that started it, as Android does. */
    private static void returnResult(Activity caller, Activity callee) {
        // The intent must be the one the caller started for a result, and the callee must already
        // have set its result.
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).receiveResult(started, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    @Test
    public void homeShowsSyncedRecordsAndDailyChart() throws Exception {
        // Three records: 72 kg on 05-01, then 70.0 and 70.4 kg on 05-03 at 08:00 and 20:00.
        Activity main = start("2024-05-01 08:00:00", "72.0", "17.0", "2024-05-03 08:00:00", "70.0", "15.6",
                "2024-05-03 20:00:00", "70.4", "15.8");
        // The newest record, 70.4 kg, doubled to 140.8 jin.
        Host.waitFor(() -> text(main, R.id.last_weight).equals("140.8"), 5000);
        assertEquals("15.8%", text(main, R.id.last_precentTv));
        assertEquals("标准", text(main, R.id.userWeightResultTv));
        View chart = main.findViewById(R.id.polylineView);
        // One point per day; for 05-03 the chart shows the 20:00 record, 140.8 and not 140.0.
        assertEquals("[05-01, 05-03]", field(chart, "dates").toString());
        assertEquals("[144.0, 140.8]", field(chart, "values").toString());
    }

    @Test
    public void planCreateDetailUpdateReset() throws Exception {
        // The one record is timestamped now, so the plan starts today.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        Activity main = start(now, "70.0", "15.6");
        String uid = SharedPrefereceUser.read().getUid();
        Host.waitFor(() -> text(main, R.id.targetLeftTV).equals(str(R.string.not_cut_fat_plan)), 5000);
        tap(main, R.id.plan_layout_btn);
        Activity edit = Host.next();
        assertTrue(edit instanceof CreateorUpdPlanActivity);
        // A new plan's target starts at the current weight, 70 kg shown as 140.0 jin.
        assertEquals("140.0斤", text(edit, R.id.tv_target_weight));
        View ruler = edit.findViewById(R.id.rulerView);
        ruler.draw(new Canvas(Bitmap.createBitmap(ruler.getWidth(), ruler.getHeight(), Bitmap.Config.ARGB_8888))); // as a screen does
        // One ruler unit is DIMEN_12PX wide; dragging right by ten units is expected to lower the
        // target by 10 jin, from 140.0 to 130.0.
        float unit = edit.getResources().getDimension(R.dimen.DIMEN_12PX);
        drag(ruler, 10, 10 + 10 * (int) unit);
        assertEquals("130.0斤", text(edit, R.id.tv_target_weight));
        View seek = edit.findViewById(R.id.seekView);
        seek.draw(new Canvas(Bitmap.createBitmap(seek.getWidth(), seek.getHeight(), Bitmap.Config.ARGB_8888))); // as a screen does
        press(seek, seek.getWidth() / 2f); // a tap keeps the 30 days set
        assertEquals("30天", text(edit, R.id.days));
        // A drag across the full width is expected to give 90 days.
        drag(seek, 0, seek.getWidth());
        assertEquals("90天", text(edit, R.id.days));
        // The first Button under the decor view is taken as the save button.
        find(edit.getWindow().getDecorView(), Button.class).performClick();
        until(edit::isFinishing);
        JsonElement plan = post("/System/selectPlan", "uid", uid);
        assertEquals("140.0", plan.getAsJsonObject().get("initial").getAsString());
        assertEquals("130.0", plan.getAsJsonObject().get("target").getAsString());
        assertEquals("90", plan.getAsJsonObject().get("days").getAsString());
        assertEquals(str(R.string.format_index_target_value, "130.0"), text(main, R.id.targetRightTv));
        // Distance to the target: 140.0 - 130.0 = 10.0.
        assertEquals(str(R.string.format_index_distance_plan_value, "10.0"), text(main, R.id.targetLeftTV));

        tap(main, R.id.item_cut_plan);
        Activity info = Host.next();
        assertTrue(info instanceof PlanInfoActivity);
        assertEquals(View.VISIBLE, info.findViewById(R.id.planLayout).getVisibility());
        assertEquals("140.0", text(info, R.id.init_weight));
        assertEquals("130.0", text(info, R.id.target_weight));
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(new Date()), text(info, R.id.start_date));
        assertEquals(str(R.string.format_plan_after, "0"), text(info, R.id.after_date));
        assertEquals("140.0", text(info, R.id.today_weight));
        // Polls until the chart has its one point, the single record of today.
        Host.waitFor(() -> ((List<?>) field(info.findViewById(R.id.planView), "allPlanData")).size() == 1, 5000);
        assertEquals(0f, (float) field(info.findViewById(R.id.planView), "tranlateX"), 0); // one point, not shifted

        tap(info, R.id.planBtn);
        ShadowDialog.getLatestDialog().findViewById(R.id.update).performClick();
        Activity upd = Host.next();
        assertEquals("130.0斤", text(upd, R.id.tv_target_weight));
        View seek2 = upd.findViewById(R.id.seekView);
        // A drag back to the left end is expected to give 7 days.
        drag(seek2, seek2.getWidth(), 0);
        find(upd.getWindow().getDecorView(), Button.class).performClick();
        until(upd::isFinishing);
        // Without this hand-off the detail screen would never receive the edit's result.
        returnResult(info, upd);
        assertEquals("7", post("/System/selectPlan", "uid", uid).getAsJsonObject().get("days").getAsString());
        // The target date moves to 7 × 86,400,000 ms after now.
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(new Date(System.currentTimeMillis() + 7 * 86400000L)),
                text(info, R.id.target_date));

        tap(info, R.id.planBtn);
        ShadowDialog.getLatestDialog().findViewById(R.id.reset).performClick();
        ViewGroup actions = (ViewGroup) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class).getParent();
        // The last child of the buttons' row is taken as OK, the first Button found being cancel.
        actions.getChildAt(actions.getChildCount() - 1).performClick(); // ok, after cancel
        Host.waitFor(() -> info.findViewById(R.id.noPlanLayout).getVisibility() == View.VISIBLE, 5000);
        // After the reset the server's plan is JSON null.
        assertTrue(post("/System/selectPlan", "uid", uid).isJsonNull());
        assertEquals(str(R.string.index_not_plan), text(main, R.id.targetLeftTV));
    }

    @Test
    public void planChartStartsAtLatestDragsFromThereAndLinesUpGrid() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Activity main = startSignedIn(PHONE, PWD, uid -> { // a plan and 9 records of today
            post("/System/addPlan", "uid", uid, "initial", "141.6", "target", "130.0", "days", "30");
            // Nine records at 00:00 through 08:00 today, 70.0 to 70.8 kg; the " 0" prefix only
            // fits single-digit hours.
            for (int i = 0; i < 9; i++) seed(uid, today + " 0" + i + ":00:00", 70 + i / 10.0, 16.0);
            freshDatabase();
        });
        Host.waitFor(() -> text(main, R.id.targetRightTv).equals(str(R.string.format_index_target_value, "130.0")), 5000);
        tap(main, R.id.item_cut_plan);
        PlanTableView chart = Host.next().findViewById(R.id.planView);
        Host.waitFor(() -> ((List<?>) field(chart, "allPlanData")).size() == 9, 5000);
        float start = (float) field(chart, "tranlateX");
        // A negative offset means the chart starts shifted so the newest points are in view.
        assertTrue(start < 0); // the latest points in view
        drag(chart, 200, 190);
        // Dragging 10 px left moves the offset by exactly -10.
        assertEquals(start - 10, (float) field(chart, "tranlateX"), 0.01);

        List<Float> rows = new ArrayList<>(); // the grid lines, on the 7 steps of the value labels
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float x0, float y0, float x1, float y1, Paint p) {
                // Only horizontal lines are recorded, in the order the chart draws them.
                if (y0 == y1) rows.add(y0);
            }
        });
        float top = chart.getResources().getDimension(R.dimen.DIMEN_20PX);
        float step = (chart.getHeight() - chart.getResources().getDimension(R.dimen.DIMEN_60PX) - top) / 7;
        // Lines sit at top + i × step for i = 1 to 7, none at top itself; for a 600-high view with
        // margins 20 and 60, step is 520 / 7 ≈ 74.3, so the first line is at about 94.3.
        for (int i = 1; i <= 7; i++) assertEquals(top + i * step, rows.get(i - 1), 0.01);
    }

    @Test
    public void healthReportComparesDetailsSharesAndSaves() throws Exception {
        Activity main = start("2024-05-01 08:00:00", "72.0", "17.0", "2024-05-03 08:00:00", "70.5", "16.0",
                "2024-05-03 20:00:00", "70.0", "15.6");
        Host.waitFor(() -> text(main, R.id.last_weight).equals("140.0"), 5000);
        tap(main, R.id.item_health);
        Activity report = Host.next();
        assertTrue(report instanceof HealthReportActivity);
        assertEquals("2024-05-03 20:00:00", text(report, R.id.user_id));
        assertEquals(str(R.string.format_current_weight, "140.0"), text(report, R.id.currentWeightTv));
        assertEquals(str(R.string.share_size_arr_1), text(report, R.id.resultStrTv));
        assertEquals(str(R.string.health_tips_2), text(report, R.id.healthTipsTV));
        // Against the previous record, 70.5 to 70.0 kg is 1.0 jin lighter and 16.0% to 15.6% is
        // 0.4 down.
        assertEquals("比上次轻了1.0斤;体脂率下降0.4%", text(report, R.id.lastTv1));
        // Against 05-01, two days earlier: 72 to 70 kg is 4.0 jin, and 17.0% to 15.6% is 1.4 down.
        assertEquals("比2天前轻了4.0斤;体脂率下降1.4%", text(report, R.id.lastTv2));
        RecyclerView list = report.findViewById(R.id.healthListView);
        assertEquals(11, list.getAdapter().getItemCount());

        // Scrolling first makes the holder at position 3 exist before it is clicked.
        list.scrollToPosition(3);
        Host.idle(10);
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        Activity detail = Host.next();
        assertTrue(detail instanceof HealthTargetDetailActivity);
        Host.idle(10);
        // The detail opens on the same index as the row tapped.
        assertEquals(3, ((ViewPager) detail.findViewById(R.id.viewPager)).getCurrentItem());
        View page = ((List<Fragment>) field(detail, "mFragments")).get(3).getView();
        assertEquals(str(R.string.share_body_fat), ((TextView) page.findViewById(R.id.name)).getText().toString());
        assertEquals("15.6%", ((TextView) page.findViewById(R.id.data)).getText().toString());

        tap(report, R.id.right_icon);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_wechat).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // share stand-in
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser's inner intent must carry a stream to share.
        assertNotNull(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));

        tap(report, R.id.right_icon);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.save_loacl).performClick();
        Host.idle(10);
        // The save toast is the format_save string with its argument empty plus the path, so
        // cutting the prefix leaves the file path.
        String prefix = str(R.string.format_save, "");
        assertTrue(lastToast(), lastToast().startsWith(prefix));
        assertTrue(new File(lastToast().substring(prefix.length())).length() > 0);

        report.finish(); // a report opened again: the share pop-up dims its window
        tap(main, R.id.item_health);
        Activity again = Host.next();
        tap(again, R.id.right_icon);
        // Opening the share pop-up on the new report sets its window alpha to 0.5.
        assertEquals(0.5f, again.getWindow().getAttributes().alpha, 0);
    }

    @Test
    public void noMeasurementStopsPlanAndReport() throws Exception {
        Activity main = start();
        tap(main, R.id.plan_layout_btn);
        assertEquals(str(R.string.no_plan_tip), lastToast());
        tap(main, R.id.item_health);
        assertEquals(str(R.string.no_measure), lastToast());
        tap(main, R.id.item_cut_plan);
        assertEquals(str(R.string.no_plan_tip), lastToast());
        // None of the three taps may open a screen.
        assertEquals(null, Host.next());
    }

    /** A device locale with a decimal comma; a delete of the plan that fails on the network. */
    @Test
    public void planUnderACommaLocaleAndAFailedDelete() throws Exception {
        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(Locale.GERMANY);
            Activity main = start(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "70.0", "15.6");
            String uid = SharedPrefereceUser.read().getUid();
            Host.waitFor(() -> text(main, R.id.targetLeftTV).equals(str(R.string.not_cut_fat_plan)), 5000);
            tap(main, R.id.plan_layout_btn);
            Activity edit = Host.next();
            find(edit.getWindow().getDecorView(), Button.class).performClick();
            until(edit::isFinishing);
            // Saving without a drag keeps the target at the current weight, and the server stores
            // it with a dot even under the German locale.
            assertEquals("140.0", post("/System/selectPlan", "uid", uid).getAsJsonObject().get("target").getAsString());

            network(false); // the network fails
            tap(main, R.id.plan_layout_btn);
            ShadowDialog.getLatestDialog().findViewById(R.id.reset).performClick();
            ViewGroup actions = (ViewGroup) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class).getParent();
            actions.getChildAt(actions.getChildCount() - 1).performClick(); // ok, after cancel
            // Waits for the failed delete to hide the loading bar.
            until(() -> main.findViewById(R.id.load_plan_bar).getVisibility() == View.GONE);
            assertTrue(main.findViewById(R.id.plan_layout_btn).isClickable());
            // The plan remains, its target formatted with the German decimal comma.
            assertEquals(str(R.string.format_index_target_value, "140,0"), text(main, R.id.targetRightTv));
        } finally {
            Locale.setDefault(locale);
            network(true);
        }
    }

    /** The report after a profile change; a metric's detail page after the screen is recreated. */
    @Test
    public void reportAfterProfileChangeAndDetailAfterRecreation() throws Exception {
        Activity main = start("2024-05-03 20:00:00", "70.0", "15.6");
        Host.waitFor(() -> text(main, R.id.last_weight).equals("140.0"), 5000);
        tap(main, R.id.page4);
        tap(main, R.id.edit_info);
        Activity info = Host.next();
        // The longer wait covers the profile reload dialog closing.
        Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000); // the profile's reload
        tap(info, R.id.write_height);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((NumberPicker) pop.findViewById(R.id.pop_picker)).setValue(110); // 160 cm
        pop.findViewById(R.id.pop_ok).performClick();
        // Waits until the saved profile holds the new height, so the report opened next is built
        // from it.
        until(() -> "160".equals(SharedPrefereceUser.read().getHeight()));
        tap(main, R.id.item_health);
        Activity report = Host.next();
        assertEquals("160", report.getIntent().getStringExtra("height"));

        RecyclerView list = report.findViewById(R.id.healthListView);
        list.scrollToPosition(3);
        Host.idle(10);
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        // Recreating the detail screen replaces the activity; the new instance comes from get.
        Activity detail = Host.controller(Host.next()).recreate().get();
        Host.idle(10);
        ViewPager pager = detail.findViewById(R.id.viewPager);
        // The recreated pager keeps position 3 and its page still shows the fat percentage.
        assertEquals(3, pager.getCurrentItem());
        View page = ((Fragment) pager.getAdapter().instantiateItem(pager, 3)).getView();
        assertEquals("15.6%", ((TextView) page.findViewById(R.id.data)).getText().toString());
    }
}
