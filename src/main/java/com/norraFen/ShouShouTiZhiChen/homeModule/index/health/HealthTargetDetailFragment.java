/*
 * Displays one measurement row: its name, icon, value with unit, result label and a colored band
 * bar with matching explanatory text. Rows arrive through updateShow, which the pager activity
 * calls on page selection. The row is kept in healthData so that onResume can draw it once the
 * views exist. The row's type field picks the label array and tip string that setTips uses.
 */
package com.norraFen.ShouShouTiZhiChen.homeModule.index.health;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.base.BaseFragment;
import com.norraFen.ShouShouTiZhiChen.viewModule.ColorBarView;
import com.norraFen.ShouShouTiZhiChen.viewModule.PointView;

public class HealthTargetDetailFragment extends BaseFragment {

    private ColorBarView colorBar;
    private ImageView icon;
    private TextView name;
    private PointView pointView;
    private TextView info_name;
    private TextView kown_info;
    private TextView data;
    private TextView result;

    @Override
    public int loadLayout() {
        return R.layout.fragment_health_target_detail;
    }


    @Override
    public void initView() {
        colorBar = (ColorBarView) $View(R.id.colorBar);
        icon = (ImageView) $View(R.id.icon);
        name = (TextView) $View(R.id.name);
        pointView = (PointView) $View(R.id.pointView);
        info_name = (TextView) $View(R.id.info_name);
        kown_info = (TextView) $View(R.id.kown_info);
        data = (TextView) $View(R.id.data);
        result = (TextView) $View(R.id.result);

        // Set once here; updateShow never changes the point color.
        pointView.updateColor(getResources().getColor(R.color.colorPrimary));

    }


    @Override
    public void onResume() {
        super.onResume();
        // Redraws the stored row, which covers updateShow calls made before the views existed or
        // while the fragment was detached.
        if (healthData != null)
            updateShow(healthData);
    }

    /**
     * Last row given to updateShow; while it is null, onResume draws nothing.
     */
    private HealthData healthData = null;

    /**
     * Always stores the data, but draws only while attached to an activity with its views made
     * (a restored page is attached before that); otherwise onResume draws it later. Drawing is
     * posted to the UI thread so callers may be on any thread.
     */
    public void updateShow(final HealthData healthData) {
        this.healthData = healthData;
        if (getActivity() != null && getView() != null)
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    info_name.setText(healthData.nameStrId);
                    name.setText(healthData.nameStrId);
                    icon.setImageResource(healthData.nameIcon);
                    // The value text is the row's data string followed directly by its unit
                    // string, with no space between them.
                    data.setText(healthData.getDataStr() + getString(healthData.unitStrId));

                    // Type 0 hides the value, but INVISIBLE keeps its space, so the layout does
                    // not shift between pages.
                    if(healthData.type == 0) {
                        data.setVisibility(View.INVISIBLE);
                    } else {
                        data.setVisibility(View.VISIBLE);
                    }
                    result.setText(healthData.getResultString());
                    // getResultBgColor's return value is used as a background resource id.
                    result.setBackgroundResource(healthData.getResultBgColor());


                    // Runs after the labels so that the bar and tip match the same row.
                    setTips(healthData);

                }
            });
    }

    /**
     * Types 0 to 10 each select their own label array and tip. Type 0 passes null instead of a
     * value string. Any other type leaves the bar and tip from the previous row unchanged.
     */
    private void setTips(HealthData healthData) {
        switch (healthData.type) {
            case 0:
                colorBar.updateShow(getResources().getStringArray(R.array.share_size_arr), healthData.getTextColorArray(), null);
                kown_info.setText(R.string.tip_share_size);
                break;
            case 1:
                colorBar.updateShow(getResources().getStringArray(R.array.share_weight_arr), healthData.getTextColorArray(), healthData.getValueStr());
                kown_info.setText(R.string.tip_share_weight);
                break;
            case 2:
                colorBar.updateShow(getResources().getStringArray(R.array.share_fat_arr), healthData.getTextColorArray(), healthData.getValueStr());
                kown_info.setText(R.string.tip_share_fat);
                break;
            case 3:
                colorBar.updateShow(getResources().getStringArray(R.array.share_body_fat_arr), healthData.getTextColorArray(), healthData.getValueStr());
                kown_info.setText(R.string.tip_share_body_fat);
                break;
            case 4:
                colorBar.updateShow(getResources().getStringArray(R.array.share_protein_arr), healthData.getTextColorArray(), healthData.getValueStr());
                kown_info.setText(R.string.tip_share_protein);
                break;
            case 5:
                colorBar.updateShow(getResources().getStringArray(R.array.share_water_arr), healthData.getTextColorArray(), healthData.getValueStr());
                kown_info.setText(R.string.tip_share_water);
                break;
            case 6:
                colorBar.updateShow(getResources().getStringArray(R.array.share_muscle_arr), healthData.getTextColorArray(), healthData.getValueStr());
                kown_info.setText(R.string.tip_share_muscle);
                break;
            case 7:
                colorBar.updateShow(getResources().getStringArray(R.array.share_bone_arr), healthData.getTextColorArray(), healthData.getValueStr());
                kown_info.setText(R.string.tip_share_bone);
                break;
            case 8:
                colorBar.updateShow(getResources().getStringArray(R.array.share_visceral_fat_arr), healthData.getTextColorArray(), healthData.getValueStr());
                kown_info.setText(R.string.tip_share_visceral_fat);
                break;
            case 9:
                colorBar.updateShow(getResources().getStringArray(R.array.share_bmr_arr), healthData.getTextColorArray(), healthData.getValueStr());
                kown_info.setText(R.string.tip_share_visceral_bmr);
                break;
            case 10:
                colorBar.updateShow(getResources().getStringArray(R.array.share_bmi_arr), healthData.getTextColorArray(), healthData.getValueStr());
                kown_info.setText(R.string.tip_share_visceral_bmi);
                break;
        }
    }


}
