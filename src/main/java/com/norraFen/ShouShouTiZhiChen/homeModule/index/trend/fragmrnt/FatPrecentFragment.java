/*
 * Plots the stored user's body-fat percentage over time, one point per calendar day. initView sets
 * up the chart with a "%" unit, registers with DateChoiceHelper and draws all of the user's
 * records. Later, onSelectDate queries only the chosen range and redraws through the same
 * loadData. loadData groups records by day, sorts each day's group and takes the first record's
 * getRatioOfFat(). updateShow then puts the header and points on screen from the UI thread.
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

public class FatPrecentFragment extends BaseFragment implements DateChoiceHelper.DateSelectListener {


    private TextView dateShowTv;
    private PolyLineView polylineView;
    private HealthServiceImpl healthService=HealthServiceImpl.getInstance();

    private UserEntity userEntity = null;

    @Override
    public int loadLayout() {
        return R.layout.fragment_fat_precent;
    }

    @Override
    public void initView() {
        dateShowTv=(TextView)$View(R.id.dateShowTv);
        polylineView=(PolyLineView)$View(R.id.polylineView);
        polylineView.initCfg("%",0xFFBFF1FF);
        // onSelectDate uses this copy for its range query.
        userEntity = SharedPrefereceUser.read();
        DateChoiceHelper.getInstance().registerListener(this);
        UserEntity userInfo=SharedPrefereceUser.read();
        // Draws the user's whole history as the starting chart, before any range is chosen.
        List<HealthDataEntity> healthDataEntities=healthService.getUserAllDataByAsc(userInfo.getUid());
        loadData(healthDataEntities);
    }

    public void updateShow(final String dateTime, final ArrayList<String> dates, final ArrayList<Double> values){
        // When the fragment is detached, getActivity() is null and the update is dropped without
        // touching the views.
        if(getActivity()!=null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dateShowTv.setText(dateTime);
                    polylineView.updateShow(dates, values);
                }
            });
        }
    }

    /**
     * Groups records by their "yyyy-MM-dd" slice and plots one point per group, labelled "MM-dd".
     * A null or empty list leaves the current chart and date text as they were.
     */
    private void  loadData(List<HealthDataEntity> healthDataEntities){
        HashMap<String, List<HealthDataEntity>> dayTizi = new HashMap<>();
        if (healthDataEntities != null && healthDataEntities.size() > 0) {
            ArrayList<String> dates = new ArrayList<>();
            for (HealthDataEntity tiZiDTO : healthDataEntities) {
                // getDate() needs at least 10 characters in yyyy-MM-dd form. The same month and
                // day from different years land in different groups.
                String date = tiZiDTO.getDate().substring(0, 10);
                // dates keeps first-seen order, so the points follow the order of the input list
                // even though dayTizi is an unordered HashMap.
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
                // Uses HealthDataEntity's own compareTo. The record that sorts first in each day
                // supplies that day's point. For example, of three records on one day, only the
                // first after sorting is plotted.
                Collections.sort(tmpDayTizi);
                dayTizi.put(date, tmpDayTizi);
            }
            final ArrayList<Double> fatPercentArr = new ArrayList<Double>();
            final ArrayList<String> days = new ArrayList<String>();
            for (String date : dates) {
                days.add(date.substring(5));
                fatPercentArr.add(dayTizi.get(date).get(0).getTvBodyFat().getRatioOfFat());
            }
            // The header range comes from the first and last list elements, so it shows the
            // earliest and latest day only when the list is in date order.
            final String startDate=healthDataEntities.get(0).getDate().substring(0,10);
            final String endDate=healthDataEntities.get(healthDataEntities.size()-1).getDate().substring(0,10);
            final String dateStr=TrendActivity.formatDate(startDate) + " - " + TrendActivity.formatDate(endDate);
            updateShow(dateStr, days, fatPercentArr);
        }

    }

    @Override
    public void onSelectDate(final String startDate, final String endDate) {
        if(getActivity()!=null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The query runs inside the posted Runnable, and loadData posts its screen
                    // update once more through updateShow.
                    List<HealthDataEntity> list = healthService.getUserAllDataByAsc(userEntity.getUid(), startDate, endDate);
                    loadData(list);
                }
            });
        }
    }
}
