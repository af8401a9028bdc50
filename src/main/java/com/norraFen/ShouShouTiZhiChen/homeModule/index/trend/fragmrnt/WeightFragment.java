/*
 * Plots the stored user's body weight over time, one point per day, on a chart labelled with the
 * "斤" unit. initView registers with DateChoiceHelper and draws the full history if there is any.
 * onSelectDate queries the chosen range and redraws. loadData groups records by day, sorts each
 * day's group and plots twice the first record's getWeightKg(). updateShow sets the views
 * directly, without posting to the UI thread.
 */
package com.norraFen.ShouShouTiZhiChen.homeModule.index.trend.fragmrnt;

import android.widget.TextView;

import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.base.BaseFragment;
import com.norraFen.ShouShouTiZhiChen.databaseModule.daoimpl.HealthServiceImpl;
import com.norraFen.ShouShouTiZhiChen.databaseModule.entity.HealthDataEntity;
import com.norraFen.ShouShouTiZhiChen.homeModule.index.trend.TrendActivity;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.user.UserEntity;
import com.norraFen.ShouShouTiZhiChen.observers.DateChoiceHelper;
import com.norraFen.ShouShouTiZhiChen.sharedpreferences.SharedPrefereceUser;
import com.norraFen.ShouShouTiZhiChen.viewModule.PolyLineView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class WeightFragment extends BaseFragment implements DateChoiceHelper.DateSelectListener {

    private TextView dateShowTv;
    private PolyLineView polylineView;

    private HealthServiceImpl healthService=HealthServiceImpl.getInstance();
    private UserEntity userEntity=null;

    @Override
    public int loadLayout() {
        return R.layout.fragment_weight;
    }


    @Override
    public void initView() {
        dateShowTv=(TextView)$View(R.id.dateShowTv);
        polylineView=(PolyLineView)$View(R.id.polylineView);
        polylineView.initCfg("斤",0xFFD0D4FF);
        // onSelectDate reads the uid from this field for its range query.
        userEntity=SharedPrefereceUser.read();
        DateChoiceHelper.getInstance().registerListener(this);
        UserEntity userInfo=SharedPrefereceUser.read();
        List<HealthDataEntity> healthDataEntities=healthService.getUserAllDataByAsc(userInfo.getUid());

        // A null or empty history skips loadData, leaving the chart as initCfg set it.
        if (healthDataEntities != null && healthDataEntities.size() >= 1) {
            loadData(healthDataEntities);
        }
    }

    /**
     * Builds one point per distinct day, labelled "MM-dd". A null or empty list keeps whatever is
     * currently drawn.
     */
    private void  loadData(List<HealthDataEntity> healthDataEntities){
        HashMap<String, List<HealthDataEntity>> dayTizi = new HashMap<>();
        if (healthDataEntities != null && healthDataEntities.size() > 0) {
            ArrayList<String> dates = new ArrayList<>();
            for (HealthDataEntity tiZiDTO : healthDataEntities) {
                // getDate() must hold a yyyy-MM-dd prefix of at least 10 characters. Equal month
                // and day in different years stay apart.
                String date = tiZiDTO.getDate().substring(0, 10);
                // Point order follows this first-seen list. The HashMap only stores each day's
                // group.
                if (!dates.contains(date)) {
                    dates.add(date);
                }
            }
            for (String date : dates) {
                ArrayList<HealthDataEntity> tmpDayTizi = new ArrayList<>();
                for (HealthDataEntity tiZiDTO : healthDataEntities) {
                    String tiziDate = tiZiDTO.getDate().substring(0, 10);
                    if (date.equals(tiziDate)) {
                        tmpDayTizi.add(tiZiDTO);
                    }
                }
                // Only the record that comes first under HealthDataEntity's compareTo is plotted
                // for its day, and the others in the group are ignored.
                Collections.sort(tmpDayTizi);
                dayTizi.put(date, tmpDayTizi);
            }
            final ArrayList<Double> weightArr = new ArrayList<Double>();
            final ArrayList<String> days = new ArrayList<String>();
            for (String date : dates) {
                days.add(date.substring(5));
                // The value is converted with Double.valueOf and doubled, so a weight of 60.5
                // plots as 121.0.
                weightArr.add( Double.valueOf(dayTizi.get(date).get(0).getWeightKg())*2);
            }
            // The header uses the first and last elements, which match the earliest and latest
            // days only when the list is in date order.
            final String startDate=healthDataEntities.get(0).getDate().substring(0,10);
            final String endDate=healthDataEntities.get(healthDataEntities.size()-1).getDate().substring(0,10);
            final String dateStr=TrendActivity.formatDate(startDate) + " - " + TrendActivity.formatDate(endDate);
            updateShow(dateStr, days, weightArr);
        }

    }

    public void updateShow(String dateTime, ArrayList<String> dates, ArrayList<Double> values){
        // There is no thread hop here. onSelectDate calls this from inside a runOnUiThread
        // Runnable.
        dateShowTv.setText(dateTime);
        polylineView.updateShow(dates,values);
    }

    @Override
    public void onSelectDate(final String startDate, final String endDate) {
        if(getActivity()!=null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    List<HealthDataEntity> list = healthService.getUserAllDataByAsc(userEntity.getUid(), startDate, endDate);
                    // A range with no records leaves the previous range's chart and header
                    // showing.
                    loadData(list);
                }
            });
        }
    }
}
