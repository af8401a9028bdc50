/*
 * Shows a user's measurement history in two modes that share one list and one adapter. In list
 * mode, refreshData pages records from the server 15 at a time: load-more appends a page and
 * pull-to-refresh replaces the list. Every record received is also saved to the local database.
 * The title bar's right button switches to calendar mode, where requestMonthData fetches one
 * month, saves it and shows it, and flagDataWithDay marks the days that have local records.
 * Picking a day lists that day's records from the database only, and swiping a row offers a delete
 * that is confirmed first, done on the server, then mirrored locally.
 */
package com.norraFen.ShouShouTiZhiChen.homeModule.index.history;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.norraFen.ShouShouTiZhiChen.MainApplication;
import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.base.TitleActivity;
import com.norraFen.ShouShouTiZhiChen.databaseModule.daoimpl.HealthServiceImpl;
import com.norraFen.ShouShouTiZhiChen.databaseModule.entity.HealthDataEntity;
import com.norraFen.ShouShouTiZhiChen.dialog.SureDialog;
import com.norraFen.ShouShouTiZhiChen.homeModule.index.health.HealthReportActivity;
import com.norraFen.ShouShouTiZhiChen.netModule.NetManager;
import com.sytero.utils.DateUtil;
import com.sytero.utils.ViewUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import ixnebex.sytero.util.log.LogUtil;

import ycnet.sytero.core.ycimpl.data.YCRespData;
import ycnet.sytero.core.ycimpl.data.YCRespListData;
import ycnet.sytero.core.ycimpl.response.YCResponseListener;

/**
 * @description 体测历史界面
 */
public class HistoryActivity extends TitleActivity
        implements SwipeRefreshLayout.OnRefreshListener {


    /**
     * Formats a parsed timestamp back to a day string, so records taken at different times of one
     * day give the same key.
     */
    static final SimpleDateFormat smp = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Filled from the launching Intent in initData; the defaults hold only until then, and
     * getStringExtra yields null for a missing extra.
     */
    String uid = "";
    String type = "1";
    String userName = "";

    @BindView(R.id.history_list)
    SwipeMenuRecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    /**
     * True while the calendar is hidden, that is, in list mode; onRightClick flips it and
     * onRefresh checks it.
     */
    private boolean isHideCander = true;
    /**
     * Created in initData; the refreshData callbacks notify it, so initData must run before the
     * first load.
     */
    private UserHistoryAdapter userHistoryAdapter = null;
    /**
     * Backing list for both modes; each load or mode change clears it or appends to it, then
     * notifies the adapter.
     */
    private ArrayList<HealthDataEntity> userHistoryList = new ArrayList<HealthDataEntity>();
    private HashSet<String> hasRequest = new HashSet<>();

    private HealthServiceImpl healthService = HealthServiceImpl.getInstance();
    private HashMap<String, List<HealthDataEntity>> dayDataMap = new HashMap<>();
    //按月份加载数据
    CalendarView mCalendarView;
    CalendarLayout mCalendarLayout;
    private TextView dateTime;

    @Override
    public int loadLayout() {
        return R.layout.ui_history_list;
    }

    @Override
    public void initView() {
        titleBar.setTitle(R.string.page1_history);
        titleBar.setRightImage(R.mipmap.history_caendar);
        // The right swipe menu supplies the Delete button, and its clicks go to listener, which
        // asks for confirmation before deleting.
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(listener);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));// 布局管理器。
        recyclerView.addItemDecoration(new DefaultItemDecoration(Color.parseColor("#F0F0F0"), -1, ViewUtil.dip2px(1)));
        recyclerView.setHasFixedSize(true);

        mCalendarView = $View(R.id.calendarView);
        mCalendarLayout = $View(R.id.calendarLayout);
        dateTime = $View(R.id.dateTime);
        //月份切换
        final String[] date = DateUtil.formatDate("yyyy-MM", new Date()).split("-");
        dateTime.setText(MainApplication.getMainApplication().getString(R.string.format_year_month, date[0], date[1]));
        // The arrows only scroll the calendar; the month change that follows updates the header
        // and requests that month.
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
        mYear = mCalendarView.getCurYear();
        // initData has to come first, because it reads uid and type and creates the adapter that
        // the load callback notifies.
        initData();
        refreshData(false);
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * Reads the intent extras, builds the adapter whose row click opens the report for that
     * record, and wires paging and the calendar listeners.
     */
    private void initData() {
        uid = getIntent().getStringExtra("uid");
        type = getIntent().getStringExtra("type");
        userName = getIntent().getStringExtra("userName");
        LogUtil.e("历史界面 uid===>" + uid);
        LogUtil.e("历史界面 type===>" + type);
        LogUtil.e("历史界面 userName===>" + userName);
        userHistoryAdapter = new UserHistoryAdapter(userHistoryList, this) {
            @Override
            public void onItemClick(HealthDataEntity tiZiDTO) {
                jump(new Intent(getUI(), HealthReportActivity.class)
                        .putExtra("intentData", tiZiDTO)
                        .putExtra("type", type)
                        .putExtra("userOrVisitorId", uid));
            }
        };
        recyclerView.useDefaultLoadMore();
        recyclerView.loadMoreFinish(false, true);//第一进去默认不显示加载数据
        // In list mode, reaching the bottom loads the next page; onRightClick swaps this listener
        // whenever the mode changes.
        recyclerView.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                refreshData(true);
            }
        });
        recyclerView.setAdapter(userHistoryAdapter);
        mCalendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                LogUtil.e("选择的年月===>");
                // The month is zero-padded, so month 3 shows as 03.
                dateTime.setText(MainApplication.getMainApplication().getString(R.string.format_year_month, "" + year, String.format("%02d",month)));
                requestMonthData(year, month);
            }
        });
        mCalendarView.setOnDateSelectedListener(new CalendarView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Calendar calendar, boolean isClick) {
                // A selected day is read from the local database only, so it shows what earlier
                // list pages or month loads saved.
                querySelectDayData(calendar);
            }
        });
    }

    //用数据库中的数据标记当月有数据的日期
    private void flagDataWithDay(int year, int month) {
        // Reads the month from the local database rather than the server, so the marks also cover
        // records saved by earlier list pages.
        ArrayList<HealthDataEntity> tmp = new ArrayList<>();
        LogUtil.e("debug====标记==>" + year);
        LogUtil.e("debug====标记==>" + month);
        tmp.addAll(healthService.getMonthDataByDesc(uid, type, year, month));
        // The set keeps one mark per day: three records on one day at different times collapse
        // into a single yyyy-MM-dd key.
        HashSet<String> tmpDateSet = new HashSet<>();
        for (HealthDataEntity tiZiDTO : tmp) {
            // Record dates are parsed as yyyy-MM-dd HH:mm:ss, and smp keeps only the day part.
            tmpDateSet.add(smp.format(DateUtil.parserFromStr("yyyy-MM-dd HH:mm:ss", tiZiDTO.getDate())));
        }
        String[] dateArr;
        List<Calendar> schemes = new ArrayList<>();
        for (String day : tmpDateSet) {
            // The day key splits into year, month and day; Integer.valueOf drops the padding, so
            // 07 becomes 7.
            dateArr = day.split("-");
            schemes.add(getSchemeCalendar(Integer.valueOf(dateArr[0]), Integer.valueOf(dateArr[1]), Integer.valueOf(dateArr[2])));
        }
        // Replaces the calendar's marked days with this month's set.
        mCalendarView.setSchemeDate(schemes);
    }

    /**
     * Builds a marker-only Calendar for one day; only the year, month, day and colour are set.
     */
    private Calendar getSchemeCalendar(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(0xFFEF7E01);//如果单独标记颜色、则会使用这个颜色
        LogUtil.e("单独标记的日期==>" + year + "-" + month + "-" + day);
        LogUtil.e(String.format("%d-%d-%d", year, month, day));
        return calendar;
    }

    /**
     * Toggles between list and calendar mode, and the list is reloaded from scratch in each
     * direction.
     */
    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        isHideCander = !isHideCander;
        if (isHideCander) {
            $View(R.id.riliLayout).setVisibility(View.GONE);
            titleBar.setRightImage(R.mipmap.history_caendar);
            // Back in list mode, page 0 replaces whatever day or month was shown, and paging
            // load-more is restored.
            refreshData(false);
            recyclerView.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    refreshData(true);
                }
            });
        } else {
            $View(R.id.riliLayout).setVisibility(View.VISIBLE);
            titleBar.setRightImage(R.mipmap.history_list);
            // Calendar mode starts with an empty list until the reply arrives for the month the
            // calendar is showing.
            userHistoryList.clear();
            userHistoryAdapter.notifyDataSetChanged();
            requestMonthData(mCalendarView.getCurYear(), mCalendarView.getCurMonth());
            // Paging is off in calendar mode: load-more finishes at once without sending any
            // request.
            recyclerView.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    recyclerView.loadMoreFinish(false, true);
                }
            });
        }
    }

    private int mYear;

    /**
     * Fetches one month from the server, keyed as the year plus a two-digit month (month 3 becomes
     * 03), saves each record locally, shows them, then marks the days from the database.
     */
    public void requestMonthData(final int year, final int month) {
        final String date = String.format("%d-%02d", year, month);
        LogUtil.e("选择的年月===>" + date);
        NetManager.getNetManager().queryMothData(uid, type, date, new YCResponseListener<YCRespListData<HealthDataEntity>>() {
            @Override
            public void onSuccess(final YCRespListData<HealthDataEntity> data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the UI thread because it touches the list and views; the list is
                        // cleared even when the reply carries no data.
                        userHistoryList.clear();
                        if (data != null && data.getData() != null) {
                            if (data != null && data.getData() != null && data.getData().size() > 0) {
                                for (HealthDataEntity dataEntity : data.getData()) {
                                    healthService.saveData(dataEntity);
                                }
                            }
                            userHistoryList.addAll(data.getData());
                        }
                        userHistoryAdapter.notifyDataSetChanged();
                        // Must come after the saves above, because marking reads the database.
                        flagDataWithDay(year, month);
                    }
                });
            }
        });
    }

    private void querySelectDayData(Calendar calendar) {
        userHistoryList.clear();
        // Zero-padded to match smp's day format; for example, day 5 of month 3 ends in -03-05,
        // which is what listDateByDay is queried with.
        String date = String.format("%04d-%02d-%02d", calendar.getYear(), calendar.getMonth(), calendar.getDay());
        LogUtil.e("debug==查询选择的天的数据=>" + date);
        List<HealthDataEntity> tmpData = healthService.listDateByDay(uid, type, date);
        userHistoryList.addAll(tmpData);
        userHistoryAdapter.notifyDataSetChanged();
    }


    /**
     * Adds one right-side Delete button to each row, 70 dp wide and as tall as the row.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            SwipeMenuItem deleteItem = new SwipeMenuItem(getUI())
                    .setBackgroundColor(Color.parseColor("#FF555B"))
                    .setText(R.string.delect)
                    .setTextColor(Color.parseColor("#FFFFFF"))
                    .setWidth(ViewUtil.dip2px(70)) // 宽。
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT); // 高，和item一样的高度。
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };
    private SwipeMenuItemClickListener listener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // Closes the menu first, then opens the confirm dialog for this adapter position.
            final int position = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            recyclerView.smoothCloseMenu();
            deleteTiziData(position);
        }
    };

    /**
     * The record is deleted only if the user confirms in the dialog.
     */
    private void deleteTiziData(int position) {
        new SureDialog(this) {
            @Override
            protected void onSure() {
                delete(position);
            }
        }.showTipss(R.string.suer_delete_tizi);
    }

    private void delete(final int position) {
        // The entity is taken at confirm time and later removed by object rather than by index, so
        // the removed row is the confirmed one.
        final HealthDataEntity tiZiDTO = userHistoryList.get(position);
        NetManager.getNetManager().deleteTizi(tiZiDTO.getId(), new YCResponseListener<YCRespData>() {
            @Override
            public void onSuccess(YCRespData data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only after the server reports success is the record dropped from the
                        // local database and the list.
                        HealthServiceImpl.getInstance().delete(tiZiDTO);
                        userHistoryList.remove(tiZiDTO);
                        userHistoryAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * The value is -1 before any load. A refresh sets it to 0 and each load-more adds 1 (a failed
     * one takes it back), so pages are zero-based.
     */
    private int pageIndex = -1;
    private boolean hadLoadData = false;

    /**
     * Loads one page of history: with isLoadMore it appends the next page, otherwise page 0
     * replaces the list.
     */
    private void refreshData(final boolean isLoadMore) {
        if (isLoadMore) {
            pageIndex++;
        } else {
            pageIndex = 0;
        }
        NetManager.getNetManager().historyTizi(uid, type, pageIndex, new YCResponseListener<YCRespListData<HealthDataEntity>>() {
            @Override
            public void onSuccess(final YCRespListData<HealthDataEntity> data) {
                hadLoadData = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                        if (data != null && data.getData() != null) {
                            // The page size is 15: a full page of 15 reports more to load, 7
                            // reports the end, and 0 reports an empty result.
                            recyclerView.loadMoreFinish(data.getData().size() == 0, data.getData().size() == 15);
                            // A refresh clears the list only when the reply arrives, so the old
                            // rows stay visible while loading.
                            if (!isLoadMore)
                                userHistoryList.clear();
                            if (data != null && data.getData() != null && data.getData().size() > 0) {
                                for (HealthDataEntity dataEntity : data.getData()) {
                                    // Each record is also cached locally, where the calendar marks
                                    // and the day view read it.
                                    healthService.saveData(dataEntity);
                                }
                            }
                            userHistoryList.addAll(data.getData());
                            userHistoryAdapter.notifyDataSetChanged();
                        } else {
                            // A null body ends paging as if the list were empty.
                            recyclerView.loadMoreFinish(true, false);
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // The failed page was not loaded, so a retry asks for it again.
                if (isLoadMore) {
                    pageIndex--;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Stops the spinner and leaves load-more open with more pending,
                                // so the user can try again.
                                refreshLayout.setRefreshing(false);
                                recyclerView.loadMoreFinish(false, true);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void onRefresh() {
        if (!isHideCander) {
            refreshLayout.setRefreshing(false);
        } else
            refreshData(false);
    }
}
