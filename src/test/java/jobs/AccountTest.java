/*
 * Robolectric tests that drive the app's account screens end to end against a stub server. Each
 * test taps views, waits with Host.waitFor for the asynchronous replies, then checks toasts, the
 * next started activity, dialogs, or the server's own records, which it reads by posting to the
 * server directly. The private helpers reach the login, main, settings and about screens, fill
 * pickers, edit dialogs and the image picker, and read user fields; several assume a signed-in
 * PHONE account and wait up to ten seconds for each condition.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.homeModule.MainActivity;
import com.norraFen.ShouShouTiZhiChen.homeModule.index.IndexFragment;
import com.norraFen.ShouShouTiZhiChen.homeModule.mine.FragmentMine;
import com.norraFen.ShouShouTiZhiChen.launch.WelcomeActivity;
import com.norraFen.ShouShouTiZhiChen.preferences.SharePrefreshLaunch;
import com.norraFen.ShouShouTiZhiChen.sharedpreferences.SharedPrefereceUser;
import com.norraFen.ShouShouTiZhiChen.userModule.FirstUserInfoCompleteActivity;
import com.norraFen.ShouShouTiZhiChen.userModule.UseProtclActivity;
import com.norraFen.ShouShouTiZhiChen.userModule.base.LoginAndRegisterActivity;
import com.norraFen.ShouShouTiZhiChen.userModule.base.UserInfoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import host.Host;
import stubserver.StubServer;

/** Register, log in, complete and edit the profile, passwords, log out, update, feedback. */
public class AccountTest extends JobTest {
    /**
     * All tests use one account; NEW_PWD is what the reset and change flows set, so the later
     * login checks compare it with PWD.
     */
    private static final String PHONE = "13800000002", PWD = "123456", NEW_PWD = "654321";

    @Test
    public void registerLeadsToProfileCompletion() throws Exception {
        Activity login = registerTab();
        tap(login, R.id.loginBtn);
        // Validation runs in order: an empty phone is reported before the code, and the code
        // before the password.
        assertEquals(str(R.string.pls_input_phone), lastToast());
        type(login, R.id.etLogin, PHONE);
        tap(login, R.id.loginBtn);
        assertEquals(str(R.string.pls_input_code), lastToast());
        network(false);                                                   // the code request fails
        tap(login, R.id.fragment_user_register_auth_code_tv);
        // Waits for both the error toast and the loading dialog to close, so the next tap is not
        // made while the failed request is still showing.
        Host.waitFor(() -> str(R.string.get_phone_code_error).equals(lastToast()) && !ShadowDialog.getLatestDialog().isShowing(), 10000);
        network(true);
        tap(login, R.id.fragment_user_register_auth_code_tv);
        type(login, R.id.etCode, smsCode());
        // A five-character password is refused with pls_input_pwd, while the six-character PWD
        // then passes.
        type(login, R.id.etPwd, "12345");
        tap(login, R.id.loginBtn);
        assertEquals(str(R.string.pls_input_pwd), lastToast());
        type(login, R.id.etPwd, PWD);
        tap(login, R.id.loginBtn);
        // A fresh account goes to profile completion rather than the main screen.
        assertEquals(FirstUserInfoCompleteActivity.class, awaitNext().getClass());
        // The server confirms the account: a login with PWD returns array data, while a failed one
        // returns null, as the reset tests show.
        assertTrue(post("/User/login", "phone", PHONE, "loginpwd", PWD).isJsonArray());
    }

    @Test
    public void registeringATakenPhoneIsRefused() throws Exception {
        registerUser(PHONE, PWD);
        Activity login = registerTab();
        type(login, R.id.etLogin, PHONE);
        // This code was never sent, yet the test expects the taken-phone message, not a code
        // error.
        type(login, R.id.etCode, "000000");
        type(login, R.id.etPwd, PWD);
        tap(login, R.id.loginBtn);
        Host.waitFor(() -> { // the newest dialog may still be the loading spinner, with one text
            Dialog d = ShadowDialog.getLatestDialog();
            List<TextView> t = d == null ? new ArrayList<>() : all(d.getWindow().getDecorView(), TextView.class);
            // The message is taken as the second TextView in the dialog's view tree.
            return t.size() > 1 && str(R.string.had_register).equals(t.get(1).getText().toString());
        }, 10000);
    }

    @Test
    public void logInAgreementAndWrongPassword() throws Exception {
        registerUser(PHONE, PWD);
        Activity login = loginScreen();
        tap(login, R.id.use_tips);
        // The agreement opens without a request, so Host.next is used without waiting.
        assertEquals(UseProtclActivity.class, Host.next().getClass());
        // NEW_PWD is not yet this account's password, so this login fails with edit_wrong before
        // the right one succeeds.
        logIn(login, NEW_PWD);
        Host.waitFor(() -> str(R.string.edit_wrong).equals(lastToast()), 10000);
        logIn(login, PWD);
        assertEquals(MainActivity.class, awaitNext().getClass());
    }

    @Test
    public void completeProfileAfterFirstLogIn() throws Exception {
        // The account is made straight on the server, so the first UI login lands on profile
        // completion.
        post("/User/sendPhoneCode", "phone", PHONE);
        String uid = post("/User/phone_register", "phone", PHONE, "code", smsCode(), "loginpwd", PWD)
                .getAsJsonObject().get("uid").getAsString();
        logIn(loginScreen(), PWD);
        Activity info = awaitNext();
        assertEquals(FirstUserInfoCompleteActivity.class, info.getClass());
        tap(info, R.id.submit_button);
        assertEquals(str(R.string.not_nickname), lastToast());
        tap(info, R.id.user_image);
        pickPicture(info);
        Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000); // the upload's progress dialog
        row(info, R.id.register_show_name);
        editDialog("小红");
        row(info, R.id.register_show_sex);
        pop(R.id.pop_picker, 1);
        row(info, R.id.register_show_birth);
        pop(R.id.pop_year, 1995, R.id.pop_month, 6, R.id.pop_day, 15);
        row(info, R.id.register_show_height);
        // Picker value 158 is expected to reach the server as height 168 in the check below, and
        // sex value 1 as 2.
        pop(R.id.pop_picker, 158);
        tap(info, R.id.submit_button);
        assertEquals(MainActivity.class, awaitNext().getClass());
        JsonObject u = user(uid);
        // The four fields are joined so one assertion reports them together.
        assertEquals("小红/2/1995-06-15/168", field(u, "nickname") + "/" + field(u, "sex") + "/" + field(u, "birthday") + "/" + field(u, "height"));
        // The photo check needs only the /upload/ path segment, not a full file name.
        assertTrue(field(u, "photo").contains("/upload/"));
    }

    @Test
    public void forgottenPasswordIsReset() throws Exception {
        registerUser(PHONE, PWD);
        tap(loginScreen(), R.id.user_login_forget_tv);
        resetPassword(Host.next());
        Activity again = awaitNext();
        assertEquals(str(R.string.pwd_reset_success), lastToast());
        // After a reset, logging in with the old password returns null data.
        assertTrue(post("/User/login", "phone", PHONE, "loginpwd", PWD).isJsonNull());
        logIn(again, NEW_PWD);
        assertEquals(MainActivity.class, awaitNext().getClass());
    }

    @Test
    public void changePasswordFromSettings() throws Exception {
        Activity settings = settings(main());
        tap(settings, R.id.item_changePwd);
        Activity update = Host.next();
        resetPassword(update);
        // Changing the password sends the user back to login and closes the change screen.
        assertEquals(LoginAndRegisterActivity.class, awaitNext().getClass());
        assertTrue(update.isFinishing());
        assertTrue(post("/User/login", "phone", PHONE, "loginpwd", PWD).isJsonNull());
        assertTrue(post("/User/login", "phone", PHONE, "loginpwd", NEW_PWD).isJsonArray());
    }

    @Test
    public void wrongCodeLeavesPasswordScreensUsable() throws Exception {
        Activity settings = settings(main());
        tap(settings, R.id.item_changePwd);
        resetWithWrongCode(Host.next());
        tap(settings, R.id.item_logout);
        // The second button of the logout dialog confirms, as in
        // logOutClosesEverythingAndForgetsTheUser.
        all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class).get(1).performClick();
        tap(Host.next(), R.id.user_login_forget_tv);
        resetWithWrongCode(Host.next());
        // Both refused resets leave the original password working.
        assertTrue(post("/User/login", "phone", PHONE, "loginpwd", PWD).isJsonArray());
    }

    @Test
    public void profileScreensWithoutAStoredUser() throws Exception {
        Activity info = Host.launch(UserInfoActivity.class);              // no user saved
        tap(info, R.id.write_name);
        tap(info, R.id.write_phone);
        // With no saved user, the name and phone rows open no dialog.
        assertNull(ShadowDialog.getLatestDialog());
        Activity first = Host.launch(FirstUserInfoCompleteActivity.class); // no "userInfo" extra
        tap(first, R.id.user_image);
        pickPicture(first);
        Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000); // the upload's progress dialog
        row(first, R.id.register_show_name);
        editDialog("小红");
        // Editing still works without the extra: the name row shows the typed value.
        assertEquals("小红", text(first, R.id.register_show_name));
    }

    @Test
    public void editProfileUpdatesServerAndHeaders() throws Exception {
        Activity main = main();
        String uid = SharedPrefereceUser.read().getUid();
        tap(main, R.id.page4);
        tap(main, R.id.edit_info);
        Activity info = Host.next();
        Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000); // the profile's reload
        tap(info, R.id.write_name);
        editDialog("小红");
        // Each edit is saved to the server on its own, so awaitServer polls the user record before
        // the next edit starts.
        awaitServer(uid, "nickname", "小红");
        popRow(info, R.id.write_sex, uid, "sex", "2", R.id.pop_picker, 1);
        popRow(info, R.id.write_birth, uid, "birthday", "1992-03-07", R.id.pop_year, 1992, R.id.pop_month, 3, R.id.pop_day, 7);
        // Picker value 118 here is expected to yield height 168, unlike 158 on the completion
        // screen, so the two screens map picker values differently.
        popRow(info, R.id.write_height, uid, "height", "168", R.id.pop_picker, 118);
        popRow(info, R.id.write_waistline, uid, "waist", "80", R.id.pop_picker, 20);
        tap(info, R.id.write_phone);
        editDialog("13900000009");
        awaitServer(uid, "teacher_num", "13900000009");
        // Tapping the checkbox turns the teacher flag off, stored as "0".
        tap(info, R.id.userinfo_show_teacher_cb);
        awaitServer(uid, "show_to_teacher", "0");
        tap(info, R.id.user_image);
        all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class).get(0).performClick(); // gallery
        pickPicture(info);
        Host.waitFor(() -> field(user(uid), "photo").contains("/upload/"), 10000);
        // Idling lets queued UI updates run before the labels and headers are read.
        Host.idle(10);
        // Sex is stored as "2" and shown as 女.
        assertEquals("女", text(info, R.id.write_show_sex));
        // The new name also reaches the headers of the mine and index fragments.
        assertEquals("小红", header(main, FragmentMine.class, R.id.user_name));
        assertEquals("小红", header(main, IndexFragment.class, R.id.user_nameTv));
    }

    @Test
    public void logOutClosesEverythingAndForgetsTheUser() throws Exception {
        Activity main = main();
        Activity settings = settings(main);
        tap(settings, R.id.item_logout);
        all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class).get(1).performClick();
        assertEquals(LoginAndRegisterActivity.class, Host.next().getClass());
        // Logging out finishes both screens behind the login screen and clears the stored user.
        assertTrue(main.isFinishing() && settings.isFinishing());
        assertNull(SharedPrefereceUser.read());
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        File apk = new File("/storage/emulated/0/youjian/update/youjian_1.1.apk");
        // The file is removed first so the content check below sees only the download made by this
        // test.
        apk.delete();
        // A fresh process: the update helper keeps the first screen it served, here one of an earlier test.
        Field helper = Class.forName("com.norraFen.ShouShouTiZhiChen.upgModule.UpgHelper").getDeclaredField("helper");
        helper.setAccessible(true);
        helper.set(null, null);
        Activity about = about(main());
        // The app reports version 1.0, while the server offers the newer 1.1 file named above.
        assertTrue(text(about, R.id.version).endsWith(" V 1.0"));
        tap(about, R.id.checkVersion);
        Host.waitFor(() -> updateDialog() != null, 10000);
        updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The install screen is started only after the download, so the test waits for it.
        Host.waitFor(() -> app().peekNextStartedActivity() != null, 10000);
        Intent install = app().getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8).contains("1.1"));
        Host.idle(10);
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog ends at 100.00% and is dismissed.
        assertEquals("100.00%", text(progress.getWindow().getDecorView(), R.id.progress));
        assertFalse(progress.isShowing());
    }

    @Test
    public void noNewerVersionSaysLatest() throws Exception {
        // The server now offers 1.0, equal to the app's version. startSignedIn is called directly
        // because main() would wait for an update dialog that never comes.
        restartServer(data -> data.getAsJsonObject("version").addProperty("version", "1.0"));
        tap(about(startSignedIn(PHONE, PWD)), R.id.checkVersion);
        Host.waitFor(() -> str(R.string.is_last_version).equals(lastToast()), 10000);
        assertNull(updateDialog());
    }

    @Test
    public void feedbackIsSent() throws Exception {
        tap(settings(main()), R.id.item_feedback);
        Activity advise = Host.next();
        // The feedback screen is searched for its Button, the submit action.
        Button submit = find(advise.getWindow().getDecorView(), Button.class);
        submit.performClick();
        // An empty message is refused before any request.
        assertEquals(str(R.string.not_advise), lastToast());
        type(advise, R.id.advise_et, "希望增加运动记录");
        submit.performClick();
        // The screen closes only after the server accepts the feedback.
        Host.waitFor(advise::isFinishing, 10000);
        assertEquals("提交成功", lastToast());
    }

    // ------------------------------------------------------------------ helpers

    private static ShadowApplication app() {
        // Robolectric's view of the application, used for started activities and pop-up windows.
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String smsCode() {
        // Polls the stub server until it holds a code for PHONE, because the app's code request is
        // asynchronous.
        Host.waitFor(() -> StubServer.lastSmsCode(PHONE) != null, 10000);
        return StubServer.lastSmsCode(PHONE);
    }

    private static Activity loginScreen() {
        // Saved as false before the welcome screen launches; after the idle below, the login
        // screen is asserted as the next started activity.
        SharePrefreshLaunch.save(RuntimeEnvironment.getApplication(), false);
        Host.launch(WelcomeActivity.class);
        Host.idle(2100);
        Activity login = Host.next();
        assertEquals(LoginAndRegisterActivity.class, login.getClass());
        return login;
    }

    private static Activity registerTab() {
        // Once the login screen is open, child 1 of its tab indicator is clicked to show the
        // register tab.
        Activity login = loginScreen();
        ((ViewGroup) login.findViewById(R.id.rvpIndicator)).getChildAt(1).performClick();
        return login;
    }

    private static void logIn(Activity login, String pwd) {
        type(login, R.id.user_login_account_et, PHONE);
        type(login, R.id.user_login_pwd_et, pwd);
        tap(login, R.id.user_login_btn);
    }

    /** The main screen of a signed-in user, once its start-up check has offered the newer version and been declined. */
    private static Activity main() throws Exception {
        Activity main = startSignedIn(PHONE, PWD);
        app().clearNextStartedActivities(); // its permission request
        // The default server offers a newer version, so the start-up dialog is declined here to
        // leave a plain main screen.
        Host.waitFor(() -> updateDialog() != null, 10000);
        updateDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle(10);
        return main;
    }

    private static Activity settings(Activity main) {
        tap(main, R.id.page4);
        tap(main, R.id.page4_setting);
        return Host.next();
    }

    private static Activity about(Activity main) {
        tap(settings(main), R.id.item_about);
        return Host.next();
    }

    private static AlertDialog updateDialog() {
        // Takes the first showing AlertDialog; null when none shows, which
        // noNewerVersionSaysLatest asserts.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    /** On the find/change password screen: the SMS code, then the code and the new password. */
    private static void resetPassword(Activity a) {
        type(a, R.id.user_forget_account_et, PHONE);
        tap(a, R.id.user_forget_code_tv);
        type(a, R.id.user_forget_code_et, smsCode());
        type(a, R.id.user_forget_pwd1_et, NEW_PWD);
        tap(a, R.id.user_forget_btn);
    }

    /** On the find/change password screen: a reset with a code that was never sent is refused. */
    private static void resetWithWrongCode(Activity a) {
        type(a, R.id.user_forget_account_et, PHONE);
        type(a, R.id.user_forget_code_et, "123456");
        type(a, R.id.user_forget_pwd1_et, NEW_PWD);
        tap(a, R.id.user_forget_btn);
        // The toast carries the server's code and message, "5:验证码错误"; also waiting for the dialog
        // to close keeps the screen idle before the finishing check.
        Host.waitFor(() -> "5:验证码错误".equals(lastToast()) && !ShadowDialog.getLatestDialog().isShowing(), 10000);
        assertFalse(a.isFinishing());
    }

    private static Activity awaitNext() {
        // Waits up to ten seconds for an asynchronous reply to start an activity, then takes it.
        Host.waitFor(() -> app().peekNextStartedActivity() != null, 10000);
        return Host.next();
    }

    /** Taps the row holding the value view (rows wired by android:onClick). */
    private static void row(Activity a, int valueId) {
        ((View) a.findViewById(valueId).getParent()).performClick();
        // The click goes to the value view's parent row, which carries the handler; idling lets
        // the pop-up or dialog open.
        Host.idle(10);
    }

    /** Sets the latest pop-up's pickers (id, value pairs), then taps its OK. */
    private static void pop(int... idValue) {
        View content = app().getLatestPopupWindow().getContentView();
        // idValue holds id, value pairs, so the loop steps by two; an odd length throws at
        // idValue[i + 1].
        for (int i = 0; i < idValue.length; i += 2) {
            ((NumberPicker) content.findViewById(idValue[i])).setValue(idValue[i + 1]);
        }
        content.findViewById(R.id.pop_ok).performClick();
        Host.idle(10);
    }

    /** A profile row with a pop-up: tap, pick, and wait until the server holds the value. */
    private static void popRow(Activity a, int rowId, String uid, String key, String value, int... idValue) {
        tap(a, rowId);
        pop(idValue);
        awaitServer(uid, key, value);
    }

    /** Types into the latest edit-text dialog and taps its last action (OK). */
    private static void editDialog(String value) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(root, EditText.class).setText(value);
        List<Button> b = all(root, Button.class);
        b.get(b.size() - 1).performClick();
        Host.idle(10);
    }

    /** Answers the picker's request with a small real PNG file. */
    private static void pickPicture(Activity a) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity s = shadowOf(a);
        // Answers the activity's pending picker request with RESULT_OK and the file's URI.
        s.receiveResult(s.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        // Clears the remaining started intents so a later awaitNext does not pick up the picker
        // request.
        app().clearNextStartedActivities();
    }

    private static <T extends View> List<T> all(View v, Class<T> type) {
        List<T> out = new ArrayList<>();
        // Pre-order walk: the view itself first, then each child's subtree in order, so index 0 is
        // the topmost match.
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(all(((ViewGroup) v).getChildAt(i), type));
        }
        return out;
    }

    /** A text in the main screen's fragment of the given type. */
    private static String header(Activity main, Class<? extends Fragment> type, int id) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return text(f.getView(), id);
            }
        }
        // A missing fragment of that type fails the test with its simple name.
        throw new AssertionError(type.getSimpleName());
    }

    private static JsonObject user(String uid) {
        try {
            return post("/User/userInfo", "uid", uid).getAsJsonObject();
        } catch (Exception e) {
            // Wrapped as unchecked so user can be called inside waitFor lambdas.
            throw new IllegalStateException(e);
        }
    }

    private static String field(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // Missing or JSON-null fields read as an empty string, so comparisons never throw.
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static void awaitServer(String uid, String key, String value) {
        // Polls the server's record until the field matches, for up to ten seconds.
        Host.waitFor(() -> value.equals(field(user(uid), key)), 10000);
    }
}
