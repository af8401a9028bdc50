/*
 * Weighs through the main screen's measure panel and through a visitor's detail screen, feeding
 * readings from a Scale object and checking both the screen and the server's history. Each
 * weighing turns Bluetooth on through the adapter's shadow and taps a measure button that shows
 * measureLayout. A live reading follows, then a settled one that hides the panel and saves a
 * record. The record is fetched from /System/getUserHistory and matched against
 * HealthServiceImpl's local last entry. Other tests check what ends a measurement: closing the
 * panel, leaving or recreating the screen, a Bluetooth request, or a scan that finds no scale.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.databaseModule.daoimpl.HealthServiceImpl;
import com.norraFen.ShouShouTiZhiChen.dialog.MeasureFailureDialog;
import com.norraFen.ShouShouTiZhiChen.homeModule.index.visitor.VisitorDetailActivity;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.visitor.VisitorInfoEntity;
import com.norraFen.ShouShouTiZhiChen.sharedpreferences.SharedPrefereceUser;
import com.norraFen.bleModule.BleManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import host.Host;
import scale.Scale;

/** Weighing oneself, and weighing a visitor, with the scale stand-in. */
public class WeighTest extends JobTest {
    /**
     * JUnit builds a new test instance for each method, so each test gets its own Scale with this
     * address and name.
     */
    private final Scale scale = new Scale("C8:B2:1E:00:11:22", "BodyScale");

    /**
     * The scale SDK's manager is a process-wide singleton bound to the application; a test's
     * application ends with the test, so the binding and receiver go with it.
     */
    @After
    public void releaseScan() {
        // As an @After method, this runs even when the test fails.
        BleManager.getBleManager().releaseBleManager();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void bluetooth(boolean on) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
    }

    /** The server's only record of a user (type "1") or visitor (type "0"). */
    private static JsonObject serverRecord(String uid, String type) throws Exception {
        // Asks for page 0 and asserts exactly one record, so each caller must have saved exactly
        // one measurement for that id.
        JsonArray a = post("/System/getUserHistory", "uid", uid, "type", type, "pageIndex", "0").getAsJsonArray();
        assertEquals(1, a.size());
        return a.get(0).getAsJsonObject();
    }

    @Test
    public void weighYourself() throws Exception {
        Activity main = startSignedIn("13800000011", "123456");
        String uid = SharedPrefereceUser.read().getUid();
        bluetooth(true);
        tap(main, R.id.measureBtn);
        assertTrue(shown(main, R.id.measureLayout));

        // The screen shows twice the scale's figure: a live 65.0 reads "130.0", and the settled
        // 70.0 later reads "140.0" in last_weight.
        assertEquals(1, scale.live(65.0));
        assertEquals("130.0", text(main, R.id.weightTv));
        scale.settle(70.0, 500);
        // The settled reading hides the panel at once, before the saved record is waited for.
        assertTrue(!shown(main, R.id.measureLayout));
        Host.waitFor(() -> text(main, R.id.last_weight).equals("140.0"), 10000);

        JsonObject rec = serverRecord(uid, "1");
        assertEquals("70.0", rec.get("weight").getAsString());
        assertTrue(rec.get("bleData").getAsString().contains("\"ratioOfFat\":15.7"));
        // The server record's id must equal the local database's last entry for uid, which ties
        // the upload to what HealthServiceImpl stored.
        assertEquals(rec.get("id").getAsString(), HealthServiceImpl.getInstance().getUserLastData(uid).getId());
        // The ratioOfFat of 15.7 saved in bleData is shown as "15.7%".
        assertEquals("15.7%", text(main, R.id.last_precentTv));
        // the body type goes through HTPeopleGeneral's rating keys, which HealthData reads back
        assertEquals(main.getString(R.string.share_size_arr_1), text(main, R.id.userWeightResultTv));
    }

    @Test
    public void bluetoothOffAsksToEnableAndCloseCancels() throws Exception {
        Activity main = startSignedIn("13800000012", "123456");
        tap(main, R.id.measureBtn);
        // With Bluetooth off, the tap requests ACTION_REQUEST_ENABLE through
        // startActivityForResult and leaves the panel hidden.
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, asked.getAction());
        assertTrue(!shown(main, R.id.measureLayout));

        bluetooth(true);
        tap(main, R.id.measureBtn);
        assertTrue(shown(main, R.id.measureLayout));
        tap(main, R.id.closeBtn);
        assertTrue(!shown(main, R.id.measureLayout));
        // After closeBtn, settle returns 0, whereas a live reading returned 1 while the panel was
        // open in weighYourself.
        assertEquals(0, scale.settle(70.0, 500));
    }

    @Test
    public void noScaleBeforeScanStopsShowsFailure() throws Exception {
        Activity main = startSignedIn("13800000013", "123456");
        bluetooth(true);
        tap(main, R.id.measureBtn);
        // At 29 s of looper time the panel is still up; 1.5 s later the failure dialog is showing
        // and the panel is gone, so the scan's limit falls between 29 and 30.5 s.
        Host.idle(29000);
        assertTrue(shown(main, R.id.measureLayout));
        Host.idle(1500);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof MeasureFailureDialog && d.isShowing());
        assertTrue(!shown(main, R.id.measureLayout));
    }

    @Test
    public void weighVisitor() throws Exception {
        Activity main = startSignedIn("13800000014", "123456");
        String uid = SharedPrefereceUser.read().getUid();
        // Adds one visitor for this user, so the visitor list waited on below holds a single row.
        post("/System/addFriend", "uid", uid, "username", "小红", "sex", "2", "birthday", "1995-03-01", "height", "160");
        tap(main, R.id.item_visitor);
        Activity list = Host.next();
        RecyclerView rv = list.findViewById(R.id.visit_list);
        Host.waitFor(() -> rv.getAdapter().getItemCount() == 1, 10000);
        rv.findViewById(R.id.visitor_layout).performClick();
        Activity detail = Host.next();
        assertTrue(detail instanceof VisitorDetailActivity);

        bluetooth(true);
        tap(detail, R.id.btn_measure);
        assertTrue(shown(detail, R.id.measureLayout));
        scale.live(52.0);
        // The same doubling applies to a visitor: 52.0 shows "104.0", and the settled 55.0 shows
        // "110.0".
        assertEquals("104.0", text(detail, R.id.weightTv));
        scale.settle(55.0, 520);
        assertTrue(!shown(detail, R.id.measureLayout));
        Host.waitFor(() -> text(detail, R.id.visitor_detail_weight).equals("110.0"), 10000);

        // The visitor's id comes from the Serializable "data" extra that started the detail
        // screen; the server and local lookups use it instead of uid.
        String fid = ((VisitorInfoEntity) detail.getIntent().getSerializableExtra("data")).getId();
        JsonObject rec = serverRecord(fid, "0");
        assertEquals("55.0", rec.get("weight").getAsString());
        assertTrue(rec.get("bleData").getAsString().contains("\"ratioOfFat\":22.7"));
        assertEquals(rec.get("id").getAsString(), HealthServiceImpl.getInstance().getVisitorLastData(fid).getId());
        assertEquals("22.7%", text(detail, R.id.fat_precent));
        assertEquals(detail.getString(R.string.share_size_arr_1), text(detail, R.id.tizi_result));
        RecyclerView metrics = detail.findViewById(R.id.healthListView);
        assertEquals(11, metrics.getAdapter().getItemCount());
    }

    /** A turn of the device recreates the main screen, which then weighs; leaving it ends its scan. */
    @Test
    public void mainScreenRecreatedWeighsAndLeavingEndsTheScan() throws Exception {
        Activity first = startSignedIn("13800000111", "123456");
        bluetooth(true);
        tap(first, R.id.measureBtn);
        // The first tap runs on the old instance, so the recreated screen needs a tap of its own
        // before the scale settles.
        ActivityController<? extends Activity> c = Host.controller(first).recreate();
        Activity main = c.get();
        tap(main, R.id.measureBtn);
        scale.settle(70.0, 500);
        Host.waitFor(() -> text(main, R.id.last_weight).equals("140.0"), 10000);

        tap(main, R.id.measureBtn);
        assertTrue(shown(main, R.id.measureLayout));
        // Destroying through the controller while the panel is open ends the scan, so a live
        // reading afterwards returns 0.
        c.pause().stop().destroy();
        assertEquals(0, scale.live(65.0));
    }

    @Test
    public void visitorCloseAndLeavingEndTheScan() throws Exception {
        Activity main = startSignedIn("13800000112", "123456");
        post("/System/addFriend", "uid", SharedPrefereceUser.read().getUid(), "username", "小红", "sex", "2",
                "birthday", "1995-03-01", "height", "160");
        tap(main, R.id.item_visitor);
        RecyclerView rv = Host.next().findViewById(R.id.visit_list);
        Host.waitFor(() -> rv.getAdapter().getItemCount() == 1, 10000);
        rv.findViewById(R.id.visitor_layout).performClick();
        Activity detail = Host.next();
        bluetooth(true);
        tap(detail, R.id.btn_measure);
        tap(detail, R.id.closeBtn);
        assertEquals(0, scale.settle(55.0, 520));

        tap(detail, R.id.btn_measure);
        assertTrue(shown(detail, R.id.measureLayout));
        // The visitor screen is destroyed with its panel open, and the live reading that follows
        // must return 0.
        Host.controller(detail).pause().stop().destroy();
        assertEquals(0, scale.live(52.0));
    }
}
