/*
 * Draws a horizontally scrollable line chart of weight entries. updatePlan copies the entries in,
 * picks a starting scroll offset and requests a redraw. onDraw first draws the fixed horizontal
 * grid, then shifts the canvas by tranlateX to draw the date columns, the gradient-filled line and
 * the labelled points. After restoring the canvas, a white strip and the y-axis labels are painted
 * over the left margin, so columns scrolled left disappear under the axis. drawYUnitLine, drawPath
 * and drawPoint each double the weight values and use the same scale, from the smallest value up
 * to the largest plus 15. Sizes and the gradient come from onMeasure, and onTouchEvent drags the
 * offset.
 */
package com.norraFen.ShouShouTiZhiChen.viewModule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.databaseModule.entity.HealthDataEntity;
import com.norraFen.ShouShouTiZhiChen.util.MathUtils;

import java.util.ArrayList;
import java.util.List;

public class PlanTableView extends View {
    private Paint paint = null;
    private float width = 0, height = 0;
    /**
     * The initial numbers are replaced by dimension resources in _init_.
     */
    private float yLineDis = 0, bottomHeight = 20, leftWidth = 80, topHeight = 20;
    /**
     * Stays null until onMeasure runs; drawPath uses it as the shader for both the line and the
     * fill.
     */
    LinearGradient lineGradient = null;
    private static final int startColor = 0xff4A90E2;
    private static final int endColor = 0xfffefefe;
    /**
     * The view keeps its own list; updatePlan replaces its contents.
     */
    ArrayList<HealthDataEntity> allPlanData = new ArrayList<>();
    private Context context;

    public PlanTableView(Context context) {
        super(context);
        _init_(context);
    }

    public PlanTableView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        _init_(context);
    }

    public PlanTableView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        _init_(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PlanTableView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        _init_(context);
    }

    private void _init_(Context context) {
        // yLineDis is the horizontal spacing between data columns.
        yLineDis = context.getResources().getDimension(R.dimen.DIMEN_80PX);
        bottomHeight = context.getResources().getDimension(R.dimen.DIMEN_60PX);
        topHeight = context.getResources().getDimension(R.dimen.DIMEN_20PX);
        leftWidth = context.getResources().getDimension(R.dimen.DIMEN_88PX);
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn before the translate, so the horizontal grid does not scroll.
        drawXLine(canvas);
        canvas.save();
        canvas.translate(tranlateX, 0);
        drawYLine(canvas);
        drawPath(canvas);
        drawPoint(canvas);
        canvas.restore();
        // Drawn after restore, over the scrolled content, so nothing shows left of the axis line.
        // The labels are drawn last so they sit on top of this strip.
        drawBlak(canvas);
        drawYUnitLine(canvas);
    }

    /**
     * 绘制页面左边连到白色背景
     *
     * @param canvas
     */
    private void drawBlak(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        RectF rectF = new RectF(0, 0, leftWidth / 2, height);
        canvas.drawRect(rectF, paint);
    }

    /**
     * 绘制y轴单位刻度
     *
     * @param canvas
     */
    private void drawYUnitLine(Canvas canvas) {
        if (allPlanData.size() < 1) {
            return;
        }


        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(context.getResources().getDimension(R.dimen.DIMEN_20PX));
        double[] tmpData = new double[allPlanData.size()];
        for (int i = 0; i < tmpData.length; i++) {
            tmpData[i] = Double.valueOf(allPlanData.get(i).getWeightKg()) * 2;
        }
        // If getMax and getMin return the largest and smallest value, the added 15 keeps max - min
        // at least 15, even when every weight is equal. With doubled weights 60 and 65, max = 80,
        // min = 60 and addValue = 20 / 7 ≈ 2.857. The (int) casts then show 80, 77, 74, 71, 68,
        // 65, 62, 60.
        double max = 15 + MathUtils.getMax(tmpData);
        double min = MathUtils.getMin(tmpData);
        double addValue = (max - min) / 7;
        // Uses the same seven steps as drawXLine, so each label lines up with a grid line.
        float yDis = (height - bottomHeight - topHeight) / 7;
        for (int i = 0; i <= 7; i++) {
            float y = topHeight + i * yDis;
            paint.setColor(Color.LTGRAY);
            // Labels are centred at leftWidth / 4, inside the white strip. They are shifted down
            // by topHeight / 3 to sit on their line.
            canvas.drawText((int) (max - i * addValue) + "", leftWidth / 4, y + topHeight / 3, paint);
            paint.setColor(0xfff0f0f0);
        }
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(leftWidth / 2, topHeight, leftWidth / 2, height - bottomHeight, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        // A vertical gradient runs from blue at y = 50 to near-white at height - 50. CLAMP holds
        // the end colours beyond those points.
        lineGradient = new LinearGradient(50, 50, 50, height - 50, startColor, endColor, Shader.TileMode.CLAMP);
    }

    /**
     * 绘制x轴刻度
     *
     * @param canvas
     */
    private void drawXLine(Canvas canvas) {
        if (allPlanData.size() < 1) {
            return;
        }


        // Seven steps, as for drawYUnitLine's labels, so step 7 is the baseline at
        // height - bottomHeight.
        float yDis = (height - bottomHeight - topHeight) / 7;
        // Steps 1 to 6 are faint inner lines; step 0 (the top) gets no line.
        for (int i = 1; i < 7; i++) {
            float y = topHeight + i * yDis;
            paint.setColor(0xfff7f8f9);
            canvas.drawLine(leftWidth / 2, y, width, y, paint);
        }
        float y = topHeight + 7 * yDis;
        paint.setColor(0xffc6c5c5);
        canvas.drawLine(leftWidth / 2, y, width, y, paint);
    }

    /**
     * 绘制y轴刻度
     *
     * @param canvas
     */
    private void drawYLine(Canvas canvas) {
        int len = allPlanData.size();
        paint.setTextSize(context.getResources().getDimension(R.dimen.DIMEN_20PX));
        paint.setStrokeWidth(context.getResources().getDimension(R.dimen.DIMEN_2PX));
        paint.setTextAlign(Paint.Align.CENTER);
        // Starts at 1, so column 0 gets no vertical line and no date label. Each date string must
        // have at least 10 characters, or substring throws StringIndexOutOfBoundsException.
        for (int i = 1; i < len; i++) {
            // Column i sits at leftWidth + 0.1 * yLineDis + i * yLineDis. drawPath and drawPoint
            // use the same formula, so points land on these lines.
            float x = yLineDis * 0.1f + leftWidth + i * yLineDis;
            float y = topHeight;
            paint.setColor(0xfff7f8f9);
            canvas.drawLine(x, y, x, height - bottomHeight, paint);
            paint.setColor(0xffc6c5c5);
            canvas.drawText(allPlanData.get(i).getDate().substring(5, 10), x, height - bottomHeight / 2, paint);
        }
    }


    /**
     * tranlateX is the current horizontal offset. lastX is the offset where the previous drag
     * ended, and downX is where the current drag began.
     */
    private float downX = 0, moveX = 0, tranlateX = 0, lastX = 0;


    /**
     * 绘制体重折线及渐变填充
     *
     * @param canvas
     */
    private void drawPath(Canvas canvas) {
        if (allPlanData.size() < 1) {
            return;
        }


        int len = allPlanData.size();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(context.getResources().getDimension(R.dimen.DIMEN_4PX));
        paint.setShader(lineGradient);

        float[] tmpData = new float[allPlanData.size()];
        for (int i = 0; i < tmpData.length; i++) {
            tmpData[i] = Float.valueOf(allPlanData.get(i).getWeightKg()) * 2;
        }
        float max = 15 + MathUtils.getMax(tmpData);
        float min = MathUtils.getMin(tmpData);
        float totalHeight = height - bottomHeight - topHeight;
        Path path = new Path();
        // The path starts on the baseline under the first point, passes through every point, drops
        // to the baseline under the last point and closes. This fills the area under the line.
        path.moveTo(yLineDis * 0.1f + leftWidth, height - bottomHeight);
        float pre, x, y;
        // pre is the distance from the top as a fraction of the plot height. With min 60 and max
        // 80, a value of 65 gives 1 - 5 / 20 = 0.75. Because of the +15 headroom, the largest
        // value never reaches the top.
        pre = 1 - (Float.valueOf(allPlanData.get(0).getWeightKg()) * 2 - min) / (max - min);
        path.lineTo(yLineDis * 0.1f + leftWidth, totalHeight * pre + topHeight);
        for (int i = 1; i < len; i++) {
            x = yLineDis * 0.1f + leftWidth + i * yLineDis;
            pre = 1 - (Float.valueOf(allPlanData.get(i).getWeightKg()) * 2 - min) / (max - min);
            y = totalHeight * pre + topHeight;
            path.lineTo(x, y);
        }
        float startX, startY, endX, endY;
        // The segments are stroked separately with the same gradient shader, on top of the fill.
        for (int i = 0; i < len - 1; i++) {
            startX = yLineDis * 0.1f + leftWidth + i * yLineDis;
            pre = 1 - (Float.valueOf(allPlanData.get(i).getWeightKg()) * 2 - min) / (max - min);
            startY = totalHeight * pre + topHeight;
            endX = yLineDis * 0.1f + leftWidth + (i + 1) * yLineDis;
            pre = 1 - (Float.valueOf(allPlanData.get(i + 1).getWeightKg()) * 2 - min) / (max - min);
            endY = totalHeight * pre + topHeight;
            canvas.drawLine(startX, startY, endX, endY, paint);
        }
        path.lineTo(yLineDis * 0.1f + leftWidth + (len - 1) * yLineDis, height - bottomHeight);
        path.close();
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setShader(null);
        paint.setColor(0xff45CFAC);

    }

    /**
     * 绘制数据点及体重数值
     *
     * @param canvas
     */
    private void drawPoint(Canvas canvas) {

        // Like drawPath, it needs at least one entry, because the scale comes from the data.
        if (allPlanData.size() < 1) {
            return;
        }


        int len = allPlanData.size();
        Paint paint = new Paint();
        paint.setStrokeWidth(context.getResources().getDimension(R.dimen.DIMEN_2PX));
        paint.setTextSize(context.getResources().getDimension(R.dimen.DIMEN_20PX));
        float raduis = context.getResources().getDimension(R.dimen.DIMEN_4PX);
        paint.setColor(0xff6FDABE);
        paint.setAntiAlias(true);

        double[] tmpData = new double[allPlanData.size()];
        for (int i = 0; i < tmpData.length; i++) {
            tmpData[i] = Double.valueOf(allPlanData.get(i).getWeightKg()) * 2;
        }
        double max = 15 + MathUtils.getMax(tmpData);
        double min = MathUtils.getMin(tmpData);
        float totalHeight = height - bottomHeight - topHeight;
        float x, y;
        double pre;
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < len; i++) {
            x = yLineDis * 0.1f + leftWidth + i * yLineDis;
            pre = 1 - (Float.valueOf(allPlanData.get(i).getWeightKg()) * 2 - min) / (max - min);
            y = (float) (totalHeight * pre + topHeight);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(getResources().getColor(R.color.colorPrimary));
            // A primary-colour circle is stroked at 1.2 × radius, then a white disk of the plain
            // radius is filled inside it, leaving a ring.
            canvas.drawCircle(x, y, raduis * 1.2f, paint);
            paint.setColor(0xffffffff);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(x, y, raduis, paint);
            // Shows the doubled value with one decimal. String.format uses the default locale, so
            // the decimal separator follows it.
            String weight = String.format("%.1f", Double.valueOf(allPlanData.get(i).getWeightKg()) * 2);
            paint.setColor(getResources().getColor(R.color.colorPrimary));
            // The label sits bottomHeight / 3 above the point.
            canvas.drawText(weight, x, y - bottomHeight / 3, paint);
        }
    }

    /**
     * 更新计划列表数据
     *
     * @param tiZiDTOS
     */
    public void updatePlan(List<HealthDataEntity> tiZiDTOS) {
        // A null or empty list is ignored and the previous data stays on screen.
        if (tiZiDTOS == null || tiZiDTOS.size() == 0) {
            return;
        }
        allPlanData.clear();
        allPlanData.addAll(tiZiDTOS);
        int lastIndex = allPlanData.size() - 1;
        // Once the last column reaches past the view's width, the chart starts shifted left by
        // lastIndex * yLineDis - 5 * leftWidth. Before the first measure width is still 0, so the
        // screen width stands in for it. lastX takes the offset so the first drag starts from it.
        float viewWidth = width > 0 ? width : getResources().getDisplayMetrics().widthPixels;
        if (lastIndex * yLineDis + leftWidth >= viewWidth) {
            // Column 0 sits 0.1 * yLineDis inside leftWidth and isn't part of this offset. With
            // lastIndex 9, yLineDis 80 and leftWidth 88, the offset is -720 + 440 = -280.
            tranlateX = -lastIndex * yLineDis + leftWidth * 5;
            lastX = tranlateX;
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                moveX = event.getX();
                // lastX only changes on release, so each move is measured from the drag start and
                // does not build up.
                tranlateX = lastX + (moveX - downX);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // Only a rightward overshoot is pulled back to 0. There is no limit on how far
                // left the chart can go.
                if (tranlateX >= 0) {
                    tranlateX = 0;
                }
                lastX = tranlateX;
                invalidate();
                return true;
        }
        // Every touch event is consumed, including ones not handled above.
        return true;
    }
}
