/*
 * Custom view that lays out a vertically scrolling list of month calendars between two date
 * strings and paints it into an offscreen bitmap. After measurement, loadDate turns each month
 * into one header row and several week rows of RectF cells with day-number labels, counting rows
 * in lineCount. drawData then clears the bitmap and paints every cell shifted by the scroll
 * offset, and onDraw only copies the bitmap to the screen. Touch moves change that offset within
 * bounds taken from lineCount, dayViewHeight and the view height, then redraw.
 */
package com.norraFen.ShouShouTiZhiChen.viewModule.calendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norraFen.ShouShouTiZhiChen.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ixnebex.sytero.util.log.LogUtil;

public class CalendarView extends View {

    private Bitmap bitmap = null;
    private Canvas canvas = null;
    private int totalW = 0;
    private int totalH = 0;

    private Paint textPaint = null;
    private Paint markPaint;
    /**
     * Width of one weekday column; it is 0 when fields initialise because totalW is still 0, and
     * gets a real value only in onMeasure, before loadDate uses it.
     */
    int rectWidth = totalW / 7;

    /**
     * Row height shared by month header rows and week rows; init replaces it with a dimension
     * resource.
     */
    private float dayViewHeight = 10f;//单日期的view高度

    /**
     * Both dates are parsed with the yyyy-MM-dd pattern in loadDate, and every month from the
     * start month to the end month inclusive gets its own block.
     */
    private String startDate = "2018-03-01";
    private String endDate = "2018-12-25";
    private CalendarData calendarData = new CalendarData(startDate, endDate);

    public CalendarView(Context context) {
        super(context);
        init();
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        dayViewHeight = getContext().getResources().getDimension(R.dimen.DIMEN_72PX);
        textPaint = new Paint();
        // Text is centred horizontally, so drawData passes a cell's centre x; the y it passes is
        // the text baseline.
        textPaint.setTextSize(48);
        textPaint.setColor(Color.BLACK);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        markPaint = new Paint();
        markPaint.setAntiAlias(true);
        markPaint.setColor(0xffff7906);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        totalW = getMeasuredWidth();
        totalH = getMeasuredHeight();
        // Offscreen bitmap sized to the view; all drawing goes here and onDraw only copies it.
        // createBitmap throws if width or height is 0, so such a pass keeps the last bitmap.
        if (totalW == 0 || totalH == 0) {
            return;
        }
        bitmap = Bitmap.createBitmap(totalW, totalH, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        rectWidth = totalW / 7;  //七天挺好的
        // loadDate must run after rectWidth and totalW are set, because every cell rectangle is
        // computed from them; drawData then draws on the canvas created above.
        loadDate();
        invalidate();
        drawData();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, new Matrix(), null);
        }
    }

    private void drawData() {
        clearCanvas();
        /**
         *  显示年，月，日，周。
         *  填满控件
         */
        canvas.save();
        // Shifting by tranlateY, which stays at 0 or below during normal scrolling, moves every
        // cell up together; save and restore keep the shift from piling up across calls.
        canvas.translate(0, tranlateY);
        for (RectFlag rectFlag : rectFlagArrayList) {
            // Type 1 is a month header: one full-width cell whose label sits 30 px above its
            // bottom edge, followed by a separator line along that edge.
            if (rectFlag.dataType == 1) {
                RectF rectF = rectFlag.getRectFList().get(0);
                canvas.drawText(rectFlag.getLabelList().get(0), rectF.centerX(), rectF.bottom - 30, textPaint);
                canvas.drawLine(0, rectF.bottom, totalW, rectF.bottom, textPaint);
                continue;
            }
            int size = rectFlag.rectFList.size();
            for (int i = 0; i < size; i++) {
                // Rectangles and labels are parallel lists filled in the same order, so index i
                // pairs a day number with its cell.
                canvas.drawText(rectFlag.getLabelList().get(i), rectFlag.getRectFList().get(i).centerX(), rectFlag.getRectFList().get(i).centerY(), textPaint);
            }
        }
        canvas.restore();
        invalidate();
    }

    private float downY = 0;
    private float moveY = 0;
    private float tranlateY = 0;

    private float lastY = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Keeping the offset at release lets the next drag continue from where this one
                // stopped.
                lastY = tranlateY;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                moveY = event.getY();
                // New offset is the offset at the last release plus the finger's travel since
                // ACTION_DOWN; dragging down gives a positive travel.
                tranlateY = lastY + (moveY - downY);
                // Clamps to between totalH - lineCount*dayViewHeight and 0, e.g. 50 rows of 72 px
                // in a 1000 px view allow offsets down to -2600. The lower bound is checked
                // second, so it decides when the content is shorter than the view.
                if (tranlateY >= 0) {
                    tranlateY = 0;
                }
                if (tranlateY <= (-lineCount * dayViewHeight) + totalH) {
                    tranlateY = (-lineCount * dayViewHeight) + totalH;
                }
                drawData();
                break;
            default:
                break;
        }
        // Returning true claims the gesture, so MOVE and UP events keep arriving after DOWN.
        return true;
    }

    private final void clearCanvas() {
        if (canvas != null) {
            // CLEAR mode resets every pixel to transparent, so the previous scroll position leaves
            // no trace.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
    }

    private List<RectFlag> rectFlagArrayList = new ArrayList<RectFlag>();

    /**
     * One drawable block: parallel lists of rectangles and labels plus dataType, 1 for a month
     * header row and 2 for all day cells of one month.
     */
    static class RectFlag {
        private List<RectF> rectFList = null;
        private List<String> labelList = null;
        int dataType;

        public RectFlag(int dataType) {
            this.dataType = dataType;
        }

        public RectFlag(List<RectF> rectFList, List<String> labelList, int dataType) {
            this.rectFList = rectFList;
            this.labelList = labelList;
            this.dataType = dataType;
        }

        public List<RectF> getRectFList() {
            return rectFList;
        }

        public void setRectFList(List<RectF> rectFList) {
            this.rectFList = rectFList;
        }

        public List<String> getLabelList() {
            return labelList;
        }

        public void setLabelList(List<String> labelList) {
            this.labelList = labelList;
        }

        public int getDataType() {
            return dataType;
        }

        public void setDataType(int dataType) {
            this.dataType = dataType;
        }
    }

    /**
     * Running count of layout rows built by loadDate; each row's top is lineCount*dayViewHeight,
     * and onTouchEvent uses the total to limit scrolling.
     */
    int lineCount = 0;

    private void loadDate() {

        /**
         * 两个时间相差几个月
         */
        try {
            // The default range gives 9 here, so the loop below runs ten times, March to December.
            int spaceMonth = CalendarUtil.spaceMonth(startDate, endDate, "yyyy-MM-dd");
            LogUtil.e("所给的开始/结束日期 相差==>" + spaceMonth + " 个月");
            //相差了 所有月
            lineCount = 0;
            rectFlagArrayList.clear();
            for (int monthIndex = 0; monthIndex <= spaceMonth; monthIndex++) {

                Date tmpDate = CalendarUtil.getDate(startDate, "yyyy-MM-dd");
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(tmpDate);
                // Adding monthIndex to MONTH lets the lenient Calendar roll into the next year,
                // e.g. March (2) plus 10 becomes January.
                calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH)+monthIndex);
                Date thisDate = calendar.getTime();

                /**
                 * 月份
                 */
                RectFlag monthRectFlag = new RectFlag(1);
                List<RectF> monthRectList = new ArrayList<RectF>();
                monthRectList.add(new RectF(0, lineCount * dayViewHeight, totalW, (lineCount + 1) * dayViewHeight));
                List<String> monthLabelList = new ArrayList<String>();
                monthLabelList.add(new SimpleDateFormat("yyyy年MM月").format(thisDate));
                monthRectFlag.setRectFList(monthRectList);
                monthRectFlag.setLabelList(monthLabelList);

                rectFlagArrayList.add(monthRectFlag);
                lineCount++;

                /**
                 * 获取这个月有多少~
                 */
                int thisMonthTotalDayCount = CalendarUtil.getTotalDayCountForThisDate(thisDate);

                /**
                 * 获取第一天是周几
                 */
                int firstDaySpaceCount = CalendarUtil.getFirstDayForWeekIndex(thisDate);
                //总周数
                int weekCount = 0;
                // When day 1 is a Sunday, rows = ceil(days/7), e.g. 30 days gives 5. Otherwise the
                // first row holds 8 - firstDay days and the remaining days are rounded up to whole
                // rows: March 2018 starts on a Thursday (5), giving 3 days and then ceil(28/7) =
                // 4, so 5 rows.
                if (firstDaySpaceCount == 1) {  //为1的时候 直接比较30是否超出 1 - 30   30/7 = 4 --> 4 + 1
                    if (thisMonthTotalDayCount % 7 == 0) {
                        weekCount += (thisMonthTotalDayCount / 7);
                    } else {
                        weekCount += (thisMonthTotalDayCount / 7) + 1;
                    }
                } else {
                    //计算 第一周差几个数据  [1-6] 计算 [1-7]  = [1-7](1) + [8-29]((30-1)/7(4)+1)
                    weekCount++;
                    int tmpCount = thisMonthTotalDayCount - (7 - (firstDaySpaceCount - 1));//剩余多少天
                    if (tmpCount % 7 == 0) {
                        weekCount += tmpCount / 7;
                    } else {
                        weekCount += (tmpCount / 7) + 1;
                    }
                }

                /**
                 *      ------------------初始化布局为一周一周----------------
                 */
                int dayIndex = 1;
                RectFlag weekRectFlag = new RectFlag(2);
                List<RectF> weekRectList = new ArrayList<RectF>();
                List<String> weekLabelList = new ArrayList<String>();
                // The first row runs from day 1's column to Saturday; for a Thursday start it
                // covers columns 4 to 6 with days 1 to 3.
                for (int i = firstDaySpaceCount - 1; i < 7; i++) {   //周数第一天是*
                    RectF rectF = new RectF();
                    rectF.top = lineCount * dayViewHeight;
                    rectF.bottom = (lineCount + 1) * dayViewHeight;
                    rectF.left = rectWidth * i;
                    rectF.right = (i + 1) * rectWidth;
                    weekRectList.add(rectF);
                    weekLabelList.add((dayIndex++) + "");
                }
                lineCount++;
                // Rows strictly between the first and the last are full weeks, weekCount - 2 of
                // them.
                for (int i = 1; i < weekCount - 1; i++) { //周数==中间能填满的  5-1
                    for (int j = 0; j < 7; j++) {
                        RectF rectF = new RectF();
                        rectF.top = lineCount * dayViewHeight;
                        rectF.left = j * rectWidth;
                        rectF.bottom = (lineCount + 1) * dayViewHeight;
                        rectF.right = (j + 1) * rectWidth;
                        weekRectList.add(rectF);
                        weekLabelList.add((dayIndex++) + "");
                    }
                    lineCount++;
                }
                // Days left for the last row after the first row (8 - firstDay) and the full
                // middle rows; for March 2018 that is 31 - 3*7 - 3 = 7, filled from column 0.
                int lastWeekDayCount = thisMonthTotalDayCount - ((weekCount - 2) * 7) - (8 - firstDaySpaceCount);
                LogUtil.e("debug====最后一周还剩==>" + lastWeekDayCount);
                for (int i = 0; i < lastWeekDayCount; i++) {
                    RectF rectF = new RectF();
                    rectF.top = lineCount * dayViewHeight;
                    rectF.bottom = (lineCount + 1) * dayViewHeight;
                    rectF.left = i * rectWidth;
                    rectF.right = (i + 1) * rectWidth;
                    weekRectList.add(rectF);
                    weekLabelList.add((dayIndex++) + "");
                }
                weekRectFlag.setRectFList(weekRectList);
                weekRectFlag.setLabelList(weekLabelList);
                rectFlagArrayList.add(weekRectFlag);
                // Moves past the last week row so the next month's header starts below it.
                lineCount++;
                LogUtil.e("denug==有几周==>" + weekCount);
            }
        } catch (ParseException e) {
            // A parse failure ends the loop, and only the rows built before it stay in the list
            // and in lineCount.
            e.printStackTrace();
        }


    }
}
