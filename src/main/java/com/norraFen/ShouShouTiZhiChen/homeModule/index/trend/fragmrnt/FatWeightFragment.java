/*
 * Plots the stored user's fat weight over time, one point per day, on a chart set up with the "斤"
 * unit. initView reads the user, registers with DateChoiceHelper and, when the user has any
 * records, draws them all. onSelectDate later redraws with only the records of the chosen range.
 * loadData groups records by day, sorts each group and plots double the first record's
 * getWeightOfFat(). updateShow applies the result on the UI thread.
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

public class FatWeightFragment extends BaseFragment implements DateChoiceHelper.DateSelectListener{

    private TextView dateShowTv;
    private PolyLineView polylineView;
    private HealthServiceImpl healthService=HealthServiceImpl.getInstance();

    private UserEntity userEntity = null;

    @Override
    public int loadLayout() {
        return R.layout.fragment_fat;
    }

    @Override
    public void initView() {
        dateShowTv=(TextView)$View(R.id.dateShowTv);
        polylineView=(PolyLineView)$View(R.id.polylineView);
        // Kept in a field because onSelectDate needs the uid for its range query.
        userEntity = SharedPrefereceUser.read();
        polylineView.initCfg("斤",0xFFEEBBFF);
        DateChoiceHelper.getInstance().registerListener(this);

        List<HealthDataEntity> healthDataEntities=healthService.getUserAllDataByAsc(userEntity.getUid());
        // With no records, loadData is not called and the chart keeps the state initCfg gave it.
        if (healthDataEntities != null && healthDataEntities.size() >= 1) {
            loadData(healthDataEntities);
        }
    }

    public void updateShow(final String dateTime, final ArrayList<String> dates, final ArrayList<Double> values){
        // A detached fragment has no activity, so the header and chart are left untouched.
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
     * One point per distinct "yyyy-MM-dd" of getDate(), labelled "MM-dd". Null or empty input
     * changes nothing on screen.
     */
    public void loadData(List<HealthDataEntity> healthDataEntities){
        HashMap<String, List<HealthDataEntity>> dayTizi = new HashMap<>();
        if (healthDataEntities != null && healthDataEntities.size() > 0) {
            ArrayList<String> dates = new ArrayList<>();
            for (HealthDataEntity tiZiDTO : healthDataEntities) {
                // Needs a date string of at least 10 characters. Records sharing month and day
                // across years are kept apart.
                String date = tiZiDTO.getDate().substring(0, 10);
                // The linear contains check keeps first-seen order. The loops below walk this
                // list, not the HashMap, so point order follows the input.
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
                // Sorting by HealthDataEntity's compareTo decides which record of a day is
                // plotted, because get(0) below takes whichever sorts first.
                Collections.sort(tmpDayTizi);
                dayTizi.put(date, tmpDayTizi);
            }
            final ArrayList<Double> weightArr = new ArrayList<Double>();
            final ArrayList<String> days = new ArrayList<String>();
            for (String date : dates) {
                days.add(date.substring(5));
                // Each point is twice getWeightOfFat(). A value of 10.5 is plotted as 21.0 against
                // the "斤" unit label.
                weightArr.add( dayTizi.get(date).get(0).getTvBodyFat().getWeightOfFat()*2);
            }
            // The first and last elements give the header range, so it spans earliest to latest
            // only if the list is in date order.
            final String startDate=healthDataEntities.get(0).getDate().substring(0,10);
            final String endDate=healthDataEntities.get(healthDataEntities.size()-1).getDate().substring(0,10);
            final String dateStr=TrendActivity.formatDate(startDate) + " - " + TrendActivity.formatDate(endDate);
            updateShow(dateStr, days, weightArr);
        }
    }

    @Override
    public void onSelectDate(final String startDate, final String endDate) {
        if(getActivity()!=null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Both the query and loadData run on the UI thread here, and updateShow then
                    // posts once more.
                    List<HealthDataEntity> list = healthService.getUserAllDataByAsc(userEntity.getUid(), startDate, endDate);
                    loadData(list);
                }
            });
        }
    }


}
