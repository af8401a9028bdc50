/*
 * Supplies three inflated guide pages to PageGuideActivity in full screen. The only way out is the
 * sure button on the third page, which stores false through SharePrefreshLaunch.save and then
 * moves to LoginAndRegisterActivity.
 */
package com.norraFen.ShouShouTiZhiChen.launch;

import android.view.LayoutInflater;
import android.view.View;

import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.preferences.SharePrefreshLaunch;
import com.norraFen.ShouShouTiZhiChen.userModule.base.LoginAndRegisterActivity;
import com.sytero.modes.activity.PageGuideActivity;

import java.util.ArrayList;

public class GuideActivity extends PageGuideActivity {

  ArrayList<View> pages = new ArrayList<>();

  @Override
  protected int getPointCount() {
    return pages.size();
  }

  @Override
  public boolean isFullScreen() {
    return true;
  }

  @Override
  public boolean isNoTitle() {
    return true;
  }

  @Override
  protected ArrayList<View> loadPages() {
    // Clearing first keeps repeated calls from stacking duplicate pages.
    pages.clear();
    pages.add(LayoutInflater.from(this).inflate(R.layout.activity_guide_1,null,false));
    pages.add(LayoutInflater.from(this).inflate(R.layout.activity_guide_2,null,false));
    View v = LayoutInflater.from(this).inflate(R.layout.activity_guide_3,null,false);
    pages.add(v);
    v.findViewById(R.id.sureBtn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        SharePrefreshLaunch.save(getUI(),false);
        jumpAndFinsh(LoginAndRegisterActivity.class);
      }
    });
    return pages;
  }

  @Override
  public void onLastSelect() {
  }


}
