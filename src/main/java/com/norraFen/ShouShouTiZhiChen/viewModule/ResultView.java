/*
 * Draws a horizontal rounded bar split into lineCount + 1 equal segments, with white dividers at
 * the segment boundaries, a label centred above each segment and, for most types, a value label
 * under each divider. update() takes a HealthData, stores its type, value strings and unit, and
 * updatePaint() maps the type to colours, divider count and label array before a redraw is
 * requested. onDraw must run drawBgBar first, because it rebuilds bgBar from the current size and
 * the other three drawing methods read it. One Paint is shared, so each drawing step sets the
 * colour, size and alignment it needs.
 */
package com.norraFen.ShouShouTiZhiChen.viewModule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.homeModule.index.health.HealthData;
import com.sytero.utils.Loger;

/**
 * 身体结果显示判断
 */
public class ResultView extends View {
    /**
     * Kept from construction so update() and updatePaint() can resolve strings and string arrays.
     */
    private Context context;
    private Paint paint = null;

    private RectF bgBar = null;
    private float barHeight = 30f;

    /**
     * Segment labels, one per segment; drawText reads indices 0 to lineCount, so the array must
     * hold at least lineCount + 1 entries.
     */
    private String[] textStr = {"", "", "", "", "", "", "", "", ""};
    /**
     * When false, drawValue draws nothing; only type 0 sets it false.
     */
    private boolean hasValue = false;

    /**
     * Divider values; drawValue shows them only when the array holds exactly lineCount entries.
     */
    private String[] valueStr = {""};
    private String unitStr = "";
    private float paintwidth = 1f;
    private int type = 0;

    private int barBgColor = 0xff727272;
    private int lineColor = 0xff000000;
    /**
     * Number of dividers; the bar has one more segment than this, so 8 gives 9 segments, matching
     * the nine default labels.
     */
    private int lineCount = 8;

    public ResultView(Context context) {
        super(context);
        _init_(context);
    }

    public ResultView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        _init_(context);
    }

    public ResultView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        _init_(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ResultView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        _init_(context);
    }

    private void _init_(Context context) {
        this.context = context;
        paint = new Paint();
        // The bar height also scales the label bands above and below the bar and the divider
        // length.
        barHeight = context.getResources().getDimension(R.dimen.DIMEN_12PX);
        paintwidth = context.getResources().getDimension(R.dimen.DIMEN_4PX);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBgBar(canvas);
        drawLines(canvas);
        drawText(canvas);

        // Value labels go last, below the bar, using the bgBar built by drawBgBar in this same
        // pass.
        drawValue(canvas);

    }


    private void drawValue(Canvas canvas) {

        Loger.e("debug==>绘制刻度");
        if (hasValue) {
            Loger.e("debug==>绘制刻度==>2");
            // When the value count differs from the divider count the labels are skipped instead
            // of indexing past the array.
            if (lineCount == valueStr.length) {
                Loger.e("debug==>绘制刻度完成");
                int rectCout = lineCount + 1;
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setColor(0xff969696);
                paint.setTextSize(getResources().getDimension(R.dimen.text_size20));
                paint.setStrokeWidth(paintwidth);
                // Example: a 400 px wide bar with lineCount 3 (type 1) gives 4 segments of 100 px,
                // so value labels sit at x 100, 200 and 300, one per divider.
                float width = (bgBar.right - bgBar.left) / rectCout;
                for (int i = 1; i < rectCout; i++) {
                    // The rect is 2 * barHeight wide around divider i and spans from one to four
                    // bar heights below the bar, so its centre lies 2.5 bar heights below it;
                    // multiplying that y by 0.98 lifts the baseline slightly.
                    RectF rect = new RectF(i * width - barHeight, bgBar.bottom + barHeight, i * width + barHeight, bgBar.bottom + barHeight * 4);
                    // valueStr[i - 1] pairs the first value with the first divider, and the unit
                    // string is appended to each value.
                    canvas.drawText(valueStr[i - 1] + unitStr, rect.centerX(), rect.centerY() * 0.98f, paint);
                }
            }
        }
    }

    /**
     * 绘制文字
     *
     * @param canvas
     */
    private void drawText(Canvas canvas) {
        int rectCout = lineCount + 1;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(0xff999999);
        paint.setTextSize(getResources().getDimension(R.dimen.DIMEN_16PX));
        paint.setStrokeWidth(paintwidth);
        float width = (bgBar.right - bgBar.left) / rectCout;
        for (int i = 0; i < rectCout; i++) {
            // Each label band is one segment wide and three bar heights tall, ending at the bar's
            // top, and the text baseline is the band's centre.
            RectF rect = new RectF(i * width, bgBar.top - barHeight * 3, (i + 1) * width, bgBar.top);
            canvas.drawText(textStr[i], rect.centerX(), rect.centerY(), paint);
        }
    }

    private void drawLines(Canvas canvas) {
        int rectCout = lineCount + 1;
        paint.setColor(0xffffffff);
        paint.setStrokeWidth(getResources().getDimension(R.dimen.DIMEN_1PX));
        float width = (bgBar.right - bgBar.left) / rectCout;
        for (int i = 1; i < rectCout; i++) {
            // Dividers span exactly the bar's height, from its centre minus half the height to its
            // centre plus half.
            float top = bgBar.centerY() - barHeight / 2;
            float centerY = bgBar.centerY();
            canvas.drawLine(width * i, top, width * i, (barHeight / 2) + centerY, paint);
        }
    }

    private void drawBgBar(Canvas canvas) {
        paint.setColor(barBgColor);
        // Rebuilt on every draw so the bar follows size changes; it is vertically centred and as
        // wide as the view, and the radius barHeight / 2 gives fully round ends.
        bgBar = new RectF(0, (getHeight() - barHeight) / 2, getWidth(), (getHeight() + barHeight) / 2);
        canvas.drawRoundRect(bgBar, barHeight / 2, barHeight / 2, paint);
    }

    /**
     * Reads the type, value strings and unit resource id from healthData; the type's settings are
     * applied by updatePaint before invalidate schedules a redraw.
     */
    public void update(HealthData healthData) {
        type = healthData.type;
        valueStr = healthData.getValueStr();
        unitStr = context.getString(healthData.unitStrId);
        Loger.e("debug_valueStr====>" + valueStr.length);
        updatePaint();
        invalidate();
    }


    /**
     * 更改 progress bar 画笔
     */
    private void updatePaint() {
        // An unknown type hits default and keeps the previous type's colours, count, labels and
        // hasValue, while valueStr and unitStr have already been replaced.
        switch (type) {
            // Type 0 shows no value labels; its four dividers give five segments, so its label
            // array must supply at least five strings.
            case 0:// 身体围度
                hasValue = false;
                barBgColor = 0xffffd800;
                lineColor = 0xff262626;
                lineCount = 4;
                textStr = context.getResources().getStringArray(R.array.share_size_arr);
                break;
            case 1:// 体重
                hasValue = true;
                barBgColor = 0xffd5d9ff;
                lineColor = 0xff9fa8ff;
                lineCount = 3;
                textStr = context.getResources().getStringArray(R.array.share_weight_arr);
                break;
            case 2:// 体脂肪
                hasValue = true;
                barBgColor = 0xffe7c6f3;
                lineColor = 0xffc974e5;
                lineCount = 4;
                textStr = context.getResources().getStringArray(R.array.share_fat_arr);
                break;
            case 3:// 体脂百分比
                hasValue = true;
                barBgColor = 0xffc6ebf3;
                lineColor = 0xff74cee5;
                lineCount = 4;
                textStr = context.getResources().getStringArray(R.array.share_body_fat_arr);
                break;
            case 4:// 蛋白质
                hasValue = true;
                barBgColor = 0xfff38012;
                lineColor = 0xfff3851b;
                lineCount = 2;
                textStr = context.getResources().getStringArray(R.array.share_protein_arr);
                break;

            case 5:// 体水分
                hasValue = true;
                barBgColor = 0xff87d37c;
                lineColor = 0xff87d37c;
                lineCount = 2;
                textStr = context.getResources().getStringArray(R.array.share_water_arr);
                break;
            case 6:// 肌肉
                hasValue = true;
                barBgColor = 0xffffdfdf;
                lineColor = 0xffff676b;
                lineCount = 2;
                textStr = context.getResources().getStringArray(R.array.share_muscle_arr);
                break;
            case 7:// 骨量
                hasValue = true;
                barBgColor = 0xffd7f4ec;
                lineColor = 0xff36c49f;
                lineCount = 2;
                textStr = context.getResources().getStringArray(R.array.share_bone_arr);
                break;
            case 8:// 内脏
                hasValue = true;
                barBgColor = 0xffdef2d9;
                lineColor = 0xff91d686;
                lineCount = 2;
                textStr = context.getResources().getStringArray(R.array.share_visceral_fat_arr);
                break;
            // Type 9 has a single divider, so two segments and one value label when valueStr has
            // one entry.
            case 9:// 基础代谢率
                hasValue = true;
                barBgColor = 0xfffbecd1;
                lineColor = 0xfff39c12;
                lineCount = 1;
                textStr = context.getResources().getStringArray(R.array.share_bmr_arr);
                break;
            case 10:// BMI
                hasValue = true;
                barBgColor = 0xffcce7f8;
                lineColor = 0xff75bef1;
                lineCount = 3;
                textStr = context.getResources().getStringArray(R.array.share_bmi_arr);
                break;
            default:
                break;
        }
    }
}
