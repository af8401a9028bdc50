/*
 * Lets the user pick two measurement records, a before and an after, and returns them to the
 * calling screen. initView binds the views and calls initData, which reads the stored user and
 * wires the list adapter and the calendar listeners; queryAllData then resets the list. The title
 * bar's right button toggles between the plain list and a month calendar: showing the calendar
 * requests the current month, each month change requests again, and months already loaded are
 * remembered in hasRequest. Tapping a list row goes through choiceDate, which fills the two date
 * fields, and okDone sends both records back once both dates are set.
 */
package com.norraFen.ShouShouTiZhiChen.homeModule.index.share;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.norraFen.ShouShouTiZhiChen.MainApplication;
import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.base.TitleActivity;
import com.norraFen.ShouShouTiZhiChen.databaseModule.entity.HealthDataEntity;
import com.norraFen.ShouShouTiZhiChen.homeModule.index.history.UserHistoryAdapter;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.user.UserEntity;
import com.norraFen.ShouShouTiZhiChen.sharedpreferences.SharedPrefereceUser;
import com.norraFen.ShouShouTiZhiChen.util.UserUtil;
import com.norraFen.sdk.HTPeopleGeneral;
import com.sytero.modes.net.OKHttpUtil;
import com.sytero.net.NetRespListener;
import com.sytero.net.NetResult;
import com.sytero.utils.DateUtil;
import com.sytero.utils.Loger;
import com.sytero.utils.ViewUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class ChoiceDayActivity extends TitleActivity {
    /**
     * Formats a parsed timestamp down to its day, which gives the keys that flagDataWithDay later
     * splits into year, month and day.
     */
    static final SimpleDateFormat smp = new SimpleDateFormat("yyyy-MM-dd");

    CalendarView mCalendarView;
    CalendarLayout mCalendarLayout;

    /**
     * Filled from the stored user in initData and sent as a parameter with each month request.
     */
    String uid = "";
    /**
     * True while the calendar panel is hidden; it starts true, so the first press of the right
     * button shows the calendar.
     */
    private boolean isHideCander = true;

    private UserHistoryAdapter userHistoryAdapter = null;
    private ArrayList<HealthDataEntity> userHistoryList = new ArrayList<>();
    private SwipeMenuRecyclerView history_list;
    private TextView edit_before;
    private TextView edit_after;


    private UserEntity userInfo;

    @Override
    public int loadLayout() {
        return R.layout.ui_history_choice;
    }
    private TextView dateTime;

    @Override
    public void initView() {
        titleBar.setTitle(R.string.page1_history);
        titleBar.setRightImage(R.mipmap.history_list);
        history_list = $View(R.id.history_list);
        mCalendarView = $View(R.id.calendarView);
        mCalendarLayout = $View(R.id.calendarLayout);
        edit_before= $View(R.id.edit_before);
        edit_after = $View(R.id.edit_after);
        dateTime = $View(R.id.dateTime);

        // Splitting the formatted "yyyy-MM" text on the dash gives the year and month parts for
        // the header, before the calendar reports any month change.
        String[] date = DateUtil.formatDate("yyyy-MM", new Date()).split("-");
        dateTime.setText(MainApplication.getMainApplication().getString(R.string.format_year_month, date[0], date[1]));


        $View(R.id.left_month).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCalendarView.scrollToPre();
            }
        });

        $View(R.id.right_month).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCalendarView.scrollToNext();
            }
        });

        // initData must run before queryAllData, because it creates the adapter that queryAllData
        // notifies.
        initData();
        queryAllData();
    }

    private void initData() {
        // The row binder below also reads userInfo to compute body composition, so it has to be
        // set before the adapter draws any row.
        userInfo = SharedPrefereceUser.read();
        uid = userInfo.getUid();
        history_list.setLayoutManager(new LinearLayoutManager(this));
        history_list.addItemDecoration(new DefaultItemDecoration(Color.parseColor("#999999"), -1, ViewUtil.dip2px(1)));
        userHistoryAdapter = new UserHistoryAdapter(userHistoryList, this) {
            @Override
            public void handDataAndView(UserHistoryAdapter.ThisTag thisTag, HealthDataEntity tiZiDTO, int position) {
                // The base binding runs first. The fat percentage and fat mass fields are then
                // overwritten only when getHTPeopleGeneral returns a result; on null the base
                // binding stands.
                super.handDataAndView(thisTag, tiZiDTO, position);
                HTPeopleGeneral general = UserUtil.getHTPeopleGeneral(userInfo.getHeight(), userInfo.getSex(), userInfo.getAge(), tiZiDTO.getBleData());
                if (general != null) {
                    double bodyPrecent = general.htBodyfatPercentage;
                    thisTag.bodyFatTv.setText(String.format("%.1f", bodyPrecent) + context.getResources().getString(R.string.percentage));
                    // Fat mass is weight times percentage over 100: 60 at 20.0 % gives 12.0, shown
                    // to one decimal with the weight unit.
                    thisTag.fatTv.setText(String.format("%.1f", general.htWeight * (bodyPrecent / 100)) + context.getResources().getString(R.string.page1_weight));
                }
            }

            @Override
            public void onItemClick(HealthDataEntity tiZiDTO) {
                ChoiceDayActivity.this.choiceDate(tiZiDTO);
            }
        };
        history_list.setAdapter(userHistoryAdapter);

        mCalendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                // The month is zero-padded to two digits for the header, and the new month is then
                // fetched, or re-marked if it was already fetched.
                dateTime.setText(MainApplication.getMainApplication().getString(R.string.format_year_month, year + "", String.format("%02d", month)));
                requestMonthData(year, month);
            }
        });

        mCalendarView.setOnDateSelectedListener(new CalendarView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Calendar calendar, boolean isClick) {
                querySelectDayData(calendar);
            }
        });
    }


    /**
     * Date strings of the chosen records. okDone checks these, not the text fields, to decide
     * whether both ends are chosen.
     */
    private String hadSelectBefore = null;
    private String hadSelectAfter = null;
    /** The records behind the two dates, handed back to the caller. */
    private HealthDataEntity selectBefore = null;
    private HealthDataEntity selectAfter = null;

    /**
     * Fills the before slot first and then the after slot. Tapping a record whose date equals a
     * slot's text clears that slot. Once both slots are taken, any other record replaces the after
     * slot. For example, tapping A, then B, then C leaves A as before and C as after; tapping A
     * again empties the before field, and the next tap fills it.
     */
    private void choiceDate(HealthDataEntity tiZiDTO) {

        if (TextUtils.isEmpty(edit_before.getText().toString().trim())) {
            hadSelectBefore = tiZiDTO.getDate();
            selectBefore = tiZiDTO;
            edit_before.setText(hadSelectBefore);
        } else if (edit_before.getText().toString().trim().equals(tiZiDTO.getDate())) {
            hadSelectBefore = null;
            edit_before.setText("");
        } else if (TextUtils.isEmpty(edit_after.getText().toString().trim())) {
            hadSelectAfter = tiZiDTO.getDate();
            selectAfter = tiZiDTO;
            edit_after.setText(hadSelectAfter);
        } else if (edit_after.getText().toString().trim().equals(tiZiDTO.getDate())) {
            hadSelectAfter = null;
            edit_after.setText("");
        } else {
            hadSelectAfter = tiZiDTO.getDate();
            selectAfter = tiZiDTO;
            edit_after.setText(hadSelectAfter);
        }
    }

    /**
     * 标记有数据的日历在月历上
     *
     * @param year
     * @param month
     */
    private void flagDataWithDay(int year, int month) {
        List<HealthDataEntity> tiZiDTOS = new ArrayList<>();

        // A set, so several readings on the same day produce a single calendar mark; each
        // timestamp in yyyy-MM-dd HH:mm:ss form is cut down to its day.
        HashSet<String> tmpDateSet = new HashSet<>();
        for (HealthDataEntity tiZiDTO : tiZiDTOS) {
            tmpDateSet.add(smp.format(DateUtil.parserFromStr("yyyy-MM-dd HH:mm:ss", tiZiDTO.getDate())));
        }

        List<Calendar> schemes = new ArrayList<>();
        for (String day :tmpDateSet) {
            // Each key splits into three parts, year, month and day, which are parsed as integers
            // for the scheme calendar.
            String[] dateArr = day.split("-");
            schemes.add(getSchemeCalendar(Integer.valueOf(dateArr[0]), Integer.valueOf(dateArr[1]), Integer.valueOf(dateArr[2])));
        }
        mCalendarView.setSchemeDate(schemes);
    }

    private Calendar getSchemeCalendar(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        // Every marked day gets this same colour.
        calendar.setSchemeColor(0xff45cfac);
        Loger.e(String.format("%d-%d-%d", year, month, day));
        return calendar;
    }


    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        // Hiding the calendar reloads the full list. Showing it empties the list and requests the
        // month the calendar currently displays.
        isHideCander = !isHideCander;
        if (isHideCander) {
            $View(R.id.riliLayout).setVisibility(View.GONE);
            queryAllData();
        } else {
            $View(R.id.riliLayout).setVisibility(View.VISIBLE);
            userHistoryList.clear();
            userHistoryAdapter.notifyDataSetChanged();
            requestMonthData(mCalendarView.getCurYear(), mCalendarView.getCurMonth());
        }
    }

    /**
     * Month keys in "%d-%02d" form whose request succeeded. A key is added only on error code 0,
     * so a month that failed is requested again the next time.
     */
    private HashSet<String> hasRequest = new HashSet<>();

    public void requestMonthData(final int year, final int month) {
        // Month 3 becomes "03", so a month always maps to one key, which serves both as the cache
        // entry and as the request's date parameter.
        final String date = String.format("%d-%02d", year, month);
        if (hasRequest.contains(date)) {
            flagDataWithDay(year, month);
            querySelectDayData(mCalendarView.getSelectedCalendar());
        } else {
            getNet().queryMothData(new NetRespListener<NetResult<List<HealthDataEntity>>>() {
                                       @Override
                                       public void onResponse(final NetResult<List<HealthDataEntity>> result) {
                                           // The result is handled on the UI thread, because it
                                           // touches the calendar, the list and hasRequest.
                                           runOnUiThread(new Runnable() {
                                               @Override
                                               public void run() {
                                                   if (result.getErrorCode() == 0) {
                                                       hasRequest.add(date);
                                                       //保存数据更新日历上面的标志
                                                       HealthDataEntity.saveData2Db(result.getData());
                                                       // Records are saved before the calendar is
                                                       // re-marked, and the selected day's list is
                                                       // refreshed after.
                                                       flagDataWithDay(year, month);
                                                       querySelectDayData(mCalendarView.getSelectedCalendar());
                                                   }
                                               }
                                           });

                                       }
                                   }
                    , new OKHttpUtil.Param("uid", uid)
                    , new OKHttpUtil.Param("date", date)
            );
        }
    }

    /**
     * 查询某一天的数据
     */
    private void querySelectDayData(Calendar calendar) {
        // Clears the shared list and notifies the adapter, which keeps the adapter's row count in
        // step with userHistoryList.
        userHistoryList.clear();
        userHistoryAdapter.notifyDataSetChanged();
    }

    public void queryAllData() {
        userHistoryList.clear();
        userHistoryAdapter.notifyDataSetChanged();
    }

    public void okDone(View view) {
        // Both dates must be set; if either is missing, a prompt is shown and the screen stays
        // open.
        if (TextUtils.isEmpty(hadSelectBefore) || TextUtils.isEmpty(hadSelectAfter)){
            toast(R.string.please_select_two_date);
            return;
        }
        Intent intent = new Intent();
        // The callers read the two records under "before" and "after".
        intent.putExtra("before", selectBefore);
        intent.putExtra("after", selectAfter);
        // RESULT_OK with the two records lets the caller tell a finished choice apart from a back
        // press.
        setResult(RESULT_OK, intent);
        finish();
    }
}
