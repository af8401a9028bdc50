/*
 * Shows the detail page for one HealthData received as the "healthData" Serializable intent extra.
 * The page has a title, icon and name, the rating text in its colour, and the value with its unit.
 * It also has a type-specific tip with a coloured PointView and a ResultView drawn from the same
 * entry. All the work happens in initView, which finds the views before reading the extra and
 * filling them in.
 */
package com.norraFen.ShouShouTiZhiChen.homeModule.index.health;

import android.widget.ImageView;
import android.widget.TextView;

import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.base.TitleActivity;
import com.norraFen.ShouShouTiZhiChen.viewModule.PointView;
import com.norraFen.ShouShouTiZhiChen.viewModule.ResultView;

public class HealthInfoActivity extends TitleActivity {
    private ImageView icon;
    private TextView name;
    private TextView result;
    private PointView info_icon;
    private TextView info_name;
    private TextView kown_info;
    private ResultView resultView;
    private TextView data;
    /**
     * Set once in initView from the intent. setTips reads its type, so it must be assigned before
     * setTips runs.
     */
    HealthData healthData = null;
    @Override
    public int loadLayout() {
        return R.layout.ui_health_info;
    }

    @Override
    public void initView() {
        icon = (ImageView) $View(R.id.icon);
        name = (TextView) $View(R.id.name);
        result = (TextView) $View(R.id.result);
        info_icon = (PointView) $View(R.id.info_icon);
        info_name = (TextView) $View(R.id.info_name);
        kown_info = (TextView) $View(R.id.kown_info);
        resultView = (ResultView) $View(R.id.resultView);
        data = (TextView) $View(R.id.data);
        // The launching intent must carry a HealthData under this key, because every line below
        // reads from it.
        healthData = (HealthData) getIntent().getSerializableExtra("healthData");
        titleBar.setTitle(healthData.nameStrId);
        icon.setImageResource(healthData.nameIcon);
        name.setText(healthData.nameStrId);
        info_name.setText(healthData.nameStrId);
        // Only the body-type entry, type 0, gets the unit_body_size suffix after its rating word.
        if (healthData.type == 0)
            result.setText(healthData.getResultString()+getString(R.string.unit_body_size));
        else
            result.setText(healthData.getResultString());
        result.setTextColor(healthData.getResultTextColor());
        // Uses the same value-plus-unit text that the list row shows, so type 9 appears without
        // decimals here as well.
        data.setText(healthData.getDataStr() + getString(healthData.unitStrId));
        setTips();
        resultView.update(healthData);
    }

    /**
     * Picks the PointView colour and the tip text by metric type, from 0 to 10. Any other type
     * leaves both unchanged. Types 5 and 8 share the same colour.
     */
    private void setTips() {
        switch (healthData.type) {
            case 0:
                info_icon.updateColor(0xff222222);
                kown_info.setText(R.string.tip_share_size);
                break;
            case 1:
                info_icon.updateColor(0xff8993ff);
                kown_info.setText(R.string.tip_share_weight);
                break;
            case 2:
                info_icon.updateColor(0xffc974e5);
                kown_info.setText(R.string.tip_share_fat);
                break;
            case 3:
                info_icon.updateColor(0xff74cee5);
                kown_info.setText(R.string.tip_share_body_fat);
                break;
            case 4:
                info_icon.updateColor(0xfff38012);
                kown_info.setText(R.string.tip_share_protein);
                break;
            case 5:
                info_icon.updateColor(0xff87d37c);
                kown_info.setText(R.string.tip_share_water);
                break;
            case 6:
                info_icon.updateColor(0xffff595d);
                kown_info.setText(R.string.tip_share_muscle);
                break;
            case 7:
                info_icon.updateColor(0xff36c49f);
                kown_info.setText(R.string.tip_share_bone);
                break;
            case 8:
                info_icon.updateColor(0xff87d37c);
                kown_info.setText(R.string.tip_share_visceral_fat);
                break;
            case 9:
                info_icon.updateColor(0xfff39c12);
                kown_info.setText(R.string.tip_share_visceral_bmr);
                break;
            case 10:
                info_icon.updateColor(0xff6bb9f0);
                kown_info.setText(R.string.tip_share_visceral_bmi);
                break;
        }
    }
}
