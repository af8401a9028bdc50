/*
 * Lets the user pick a date range on a DayPickerView and passes it on when the confirm button is
 * pressed. The calendar reports through the DatePickerController callbacks: a completed range
 * fills strStartDate and strEndDate and sets isSelectOk, and an incomplete one clears the flag.
 * The button click sends the two strings to the shared DateChoiceHelper, whose registered
 * listeners reload their charts, and then closes the screen.
 */
package com.norraFen.ShouShouTiZhiChen.homeModule.index.trend;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.base.TitleActivity;
import com.norraFen.ShouShouTiZhiChen.calendarModule.DatePickerController;
import com.norraFen.ShouShouTiZhiChen.calendarModule.DayPickerView;
import com.norraFen.ShouShouTiZhiChen.calendarModule.SimpleMonthAdapter;
import com.norraFen.ShouShouTiZhiChen.observers.DateChoiceHelper;

public class SelectDataForHistoryActivity extends TitleActivity implements DatePickerController {

    @BindView(R.id.calendar_view)
    DayPickerView calendarView;
    @BindView(R.id.buttom_sure_btn)
    Button btnSure;

    private String strStartDate;
    private String strEndDate;

    /**
     * Set only by onDateRangeSelected and cleared by onNotAllSelected. While it is false, the
     * confirm button does nothing.
     */
    private boolean isSelectOk=false;

    @Override
    public int loadLayout() {
        return R.layout.activity_select_date_for_trend;
    }


    @Override
    public void initView() {
        titleBar.setTitle(R.string.select_date);
        calendarView.setController(this);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a full range the click is ignored, so listeners are never handed the
                // unset date strings of a fresh screen.
                if(isSelectOk){
                    DateChoiceHelper.getInstance().notifySelect(strStartDate,strEndDate);
                    finish();
                }
            }
        });
    }

    @Override
    public int getMaxYear() {
        return 0;
    }

    @Override
    public void onDayOfMonthSelected(int year, int month, int day) {
        Log.e("data",year+"--"+month+"--"+day);
    }

    @Override
    public void onDateRangeSelected(final SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {
        Log.e("data__",selectedDays.getFirst()+"@@@"+selectedDays.getLast());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isSelectOk=true;
                // The +1 shifts getMonth() up by one. A getMonth() of 0 and a day of 5 become "01"
                // and "05" in the zero-padded yyyy-MM-dd string.
                strStartDate= String.format("%04d-%02d-%02d", selectedDays.getFirst().getYear(),selectedDays.getFirst().getMonth()+1,selectedDays.getFirst().getDay());
                strEndDate= String.format("%04d-%02d-%02d", selectedDays.getLast().getYear(),selectedDays.getLast().getMonth()+1,selectedDays.getLast().getDay());
                btnSure.setBackgroundResource(R.color.colorPrimary);
            }
        });
    }

    @Override
    public void onNotAllSelected() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isSelectOk=false;
                // Returns the button to its unconfirmed look, matching the cleared flag.
                btnSure.setBackgroundColor(Color.parseColor("#804A90E2"));
            }
        });
    }
}
