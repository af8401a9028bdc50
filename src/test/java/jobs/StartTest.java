/*
 * Checks both ways the app starts: a first run goes from WelcomeActivity through GuideActivity to
 * LoginAndRegisterActivity, and a stored session makes startSignedIn land on MainActivity.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.homeModule.MainActivity;
import com.norraFen.ShouShouTiZhiChen.launch.GuideActivity;
import com.norraFen.ShouShouTiZhiChen.launch.WelcomeActivity;
import com.norraFen.ShouShouTiZhiChen.userModule.base.LoginAndRegisterActivity;

import org.junit.Test;

import host.Host;

/** The start. */
public class StartTest extends JobTest {

    @Test
    public void firstRunShowsGuideThenLogin() {
        Host.launch(WelcomeActivity.class);
        // 2.1 s of looper time passes before the queued guide intent is launched.
        Host.idle(2100);
        Activity guide = Host.next();
        assertTrue(guide instanceof GuideActivity);
        ViewPager pager = find(guide.getWindow().getDecorView(), ViewPager.class);
        // sureBtn is pressed on the last guide page, index count − 1.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        Host.idle(10);
        guide.findViewById(R.id.sureBtn).performClick();
        assertTrue(Host.next() instanceof LoginAndRegisterActivity);
    }

    @Test
    public void storedSessionOpensMainScreen() throws Exception {
        Activity main = startSignedIn("13800000001", "123456");
        assertEquals(MainActivity.class, main.getClass());
    }
}
