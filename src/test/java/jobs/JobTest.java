package jobs;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norraFen.ShouShouTiZhiChen.databaseModule.DbCfgUtil;
import com.norraFen.ShouShouTiZhiChen.databaseModule.daoimpl.HealthServiceImpl;
import com.norraFen.ShouShouTiZhiChen.launch.WelcomeActivity;
import com.norraFen.ShouShouTiZhiChen.netModule.NetCfg;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.user.UserEntity;
import com.norraFen.ShouShouTiZhiChen.preferences.SharePrefreshLaunch;
import com.norraFen.ShouShouTiZhiChen.sharedpreferences.SharedPrefereceLogin;
import com.norraFen.ShouShouTiZhiChen.sharedpreferences.SharedPrefereceUser;
import com.norraFen.ShouShouTiZhiChen.sharedpreferences.bean.LoginBean;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.Consumer;

import host.Host;
import stubserver.StubServer;

/** Base of the job tests: a fresh backend stand-in per test, the app's setting pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

    @Before
    public void startServer() throws Exception {
        String url = StubServer.start();
        System.setProperty("app.domainUrl", url);
        NetCfg.domainUrl = url;
    }

    @After
    public void stopServer() {
        Host.closeAll();
        StubServer.stop();
    }

    /** Posts a form to the backend stand-in, as a setup step; returns the reply's data. */
    protected static JsonElement post(String path, String... keyValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(StubServer.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().get("data");
        }
    }

    /** Registers a user with a complete profile on the server; returns it as the app reads it. */
    protected static UserEntity registerUser(String phone, String pwd) throws Exception {
        post("/User/sendPhoneCode", "phone", phone);
        JsonElement u = post("/User/phone_register", "phone", phone, "code", StubServer.lastSmsCode(phone), "loginpwd", pwd);
        String uid = u.getAsJsonObject().get("uid").getAsString();
        post("/User/edit_user", "uid", uid, "nickname", "小明", "sex", "1", "birthday", "1990-05-01", "height", "175");
        return new Gson().fromJson(post("/User/userInfo", "uid", uid), UserEntity.class);
    }

    /** Setup of a registered user's data (on the server, say) before the app's start. */
    protected interface Seed {
        void run(String uid) throws Exception;
    }

    /** A stored session for a registered user, then the app's start, which leads to the main screen. */
    protected static Activity startSignedIn(String phone, String pwd) throws Exception {
        return startSignedIn(phone, pwd, uid -> { });
    }

    protected static Activity startSignedIn(String phone, String pwd, Seed seed) throws Exception {
        UserEntity user = registerUser(phone, pwd);
        SharePrefreshLaunch.save(RuntimeEnvironment.getApplication(), false);
        SharedPrefereceUser.save(user);
        LoginBean login = new LoginBean(phone);
        login.setPwd(pwd);
        SharedPrefereceLogin.save(login);
        seed.run(user.getUid());
        Host.launch(WelcomeActivity.class);
        Host.idle(2100);
        return Host.next();
    }

    /** Restarts the backend stand-in with its data file (operator content) changed by edit. */
    protected static void restartServer(Consumer<JsonObject> edit) throws Exception {
        StubServer.stop();
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        edit.accept(data);
        File file = File.createTempFile("data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("stubserver.data", file.getPath());
        NetCfg.domainUrl = StubServer.start();
        System.setProperty("app.domainUrl", NetCfg.domainUrl);
        System.clearProperty("stubserver.data");
    }

    /** Points the app at a loopback port where nothing listens, so its requests fail (false), or back at the stand-in. */
    protected static void network(boolean up) {
        NetCfg.domainUrl = up ? StubServer.baseUrl() : "http://127.0.0.1:1/index.php/Home";
    }

    /**
     * The app's record store is a singleton made once per JVM; as after a new install, it gets
     * this test's database (the application made a new one).
     */
    protected static void freshDatabase() throws Exception {
        Field orm = HealthServiceImpl.class.getDeclaredField("liteOrm");
        orm.setAccessible(true);
        orm.set(HealthServiceImpl.getInstance(), DbCfgUtil.getDbCfgUtil().getLiteOrm());
    }

    protected static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        Host.idle(10);
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** The first view of the given type under root, depth first. */
    protected static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
