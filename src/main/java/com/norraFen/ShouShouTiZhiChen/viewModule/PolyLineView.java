/*
 * Draws a scrollable line chart of dated numeric values into an off-screen bitmap, and onDraw only
 * copies that bitmap to the screen. updateShow copies the dates and values in, and onLayout builds
 * the bitmap, its canvas and the fill gradient at the measured size. Both then call drawData,
 * which repaints the whole bitmap. A horizontal drag changes a shared x offset that shifts the
 * dates, line, points and labels, while the unit caption, baseline and white side strips stay
 * fixed on top. The touch handler reads the point list built during the last repaint to limit
 * scrolling.
 */
package com.norraFen.ShouShouTiZhiChen.viewModule;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.util.MathUtils;

import java.util.ArrayList;

public class PolyLineView extends View {
    Paint paint = null;
    Paint maskPaint = null;
    private float leftMargin = 0;
    private float rightMargin = 0;
    private float topMargin = 0;
    private float bottomMargin = 0;
    /**
     * Radius of the coloured point markers; a white dot of half this radius is drawn on top of
     * each one.
     */
    private float raduis = 1;
    /**
     * Horizontal step between neighbouring points and between neighbouring date labels, so the
     * chart grows to the right by this much per value.
     */
    private float xDis = 0;

    private String unitTips = "";
    private String finalTip = "";
    private int pathColor = 0xffbef2ff;
    LinearGradient lg = null;


    public PolyLineView(Context context) {
        super(context);
        init(context);
    }

    public PolyLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PolyLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    void init(Context context){
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(context.getResources().getDimension(R.dimen.DIMEN_2PX));
        paint.setTextSize(getResources().getDimension(R.dimen.text_size20));

        leftMargin = getResources().getDimension(R.dimen.DIMEN_40PX);
        rightMargin = getResources().getDimension(R.dimen.DIMEN_40PX);
        topMargin = getResources().getDimension(R.dimen.DIMEN_40PX);
        bottomMargin = getResources().getDimension(R.dimen.DIMEN_80PX);
        raduis = getResources().getDimension(R.dimen.DIMEN_6PX);
        xDis = getResources().getDimension(R.dimen.DIMEN_120PX);
        // Caption prefix; drawUnit prints it, then a space, then the unit text from initCfg.
        finalTip = context.getString(R.string.unit_tips);

        // The fill paint copies the shared paint's anti-aliasing, stroke width and text size. Its
        // shader is set to the gradient just before the area under the line is filled.
        maskPaint =new Paint(paint);
        maskPaint.setStyle(Paint.Style.FILL);
    }


    /**
     * Dates and values pair up by index: the date at i is written under the point at i.
     */
    private ArrayList<String> dates = new ArrayList<String>();
    private ArrayList<Double> values = new ArrayList<Double>();

    /**
     * Nothing is drawn here until onLayout has made the bitmap.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap!=null){
            canvas.drawBitmap(bitmap,new Matrix(),null);
        }
    }

    /**
     * Paints opaque white strips over the left and right margins, from half the top margin down to
     * 20 px above the bottom, so scrolled content that slides into the margins is hidden. It runs
     * after the canvas is restored, so the strips do not move with the drag.
     */
    private void drawLeftRight(Canvas canvas){
        RectF leftRect = new RectF(0,topMargin/2,leftMargin,getHeight()-20);
        RectF rightRect = new RectF(getWidth()-rightMargin,topMargin/2,getWidth(),getHeight()-20);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xffffffff);
        canvas.drawRect(leftRect,paint);
        canvas.drawRect(rightRect,paint);
    }

    private void drawUnit(Canvas canvas){
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setColor(0xff999999);
        canvas.drawText(finalTip+" "+unitTips, leftMargin, topMargin, paint);
    }

    /**
     * 下边的线
     * @param canvas
     */
    private void drawBottomLine(Canvas canvas) {
        // The baseline sits bottomMargin above the bottom edge; drawDataLine maps a value of zero
        // to this same height.
        paint.setColor(0xfff0f0f0);
        float bottomLayout = getHeight() - bottomMargin;
        canvas.drawLine(leftMargin,bottomLayout,getWidth()-rightMargin, bottomLayout,paint);
    }


    /**
     * 日期
     * @param canvas
     */
    private void drawDates(Canvas canvas){
        // Each label starts at the x of its point, leftMargin + 20 + xDis * i, and sits halfway
        // down the bottom margin, with dashes shown as slashes.
        int len = dates.size();

        paint.setColor(0xff999999);
        for (int i = 0; i < len; i++) {
            float x = leftMargin + 20 +xDis*i;
            float y = getHeight() - (bottomMargin / 2);
            canvas.drawText(dates.get(i).replace("-","/"),x,y,paint);
        }
    }

    /**
     * 折线
     * @param canvas
     */
    // 数据点坐标
    ArrayList<PointInfo> pointInfos = new ArrayList<PointInfo>();
    private void drawDataLine(Canvas canvas) {


        // With no values nothing is drawn, and pointInfos keeps whatever the last non-empty
        // repaint put in it.
        int len = values.size();
        if (len<1){
            return;
        }

        double data[] = new double[len];
        for (int i = 0; i < len; i++) {
            data[i] = values.get(i);
        }

        // The top of the scale is the largest value plus 10, or 20 when the largest is zero or
        // less, so for a positive largest value the highest point stays below the top of the plot
        // area.
        double maxFlat = MathUtils.getMax(data);
        if (maxFlat<=0){
            maxFlat = 20;
        }else {
            maxFlat += 10;
        }


        pointInfos.clear();
        Path openLinePath = new Path();
        // 画开路径
        double precent = 1f*data[0]/maxFlat;
        // Plot height is the view height less twice the top margin and the bottom margin, and y =
        // totalHeight * (1 - value / scale) + 2 * topMargin. With a height of 400, top margin 40,
        // bottom margin 80 and a scale of 70, the value 60 lands at 240 * 0.143 + 80 ≈ 114, and 0
        // lands at 320, on the baseline.
        float totalHeight = getHeight()-(topMargin*2)-bottomMargin;
        float y = (float) (totalHeight*(1-precent) + topMargin * 2);
        pointInfos.add(new PointInfo(leftMargin + 20 ,y,(float) data[0]));
        openLinePath.moveTo(leftMargin + 20 ,y);
        for (int i = 1; i < len; i++) {
            precent = 1f*data[i]/maxFlat;
            y = (float) (totalHeight*(1-precent)+(topMargin*2));
            openLinePath.lineTo(leftMargin + 20 +xDis*i,y);
            pointInfos.add(new PointInfo(leftMargin + 20 +xDis*i,y,(float) data[i]));
        }

        // 开放路径样式
        paint.setStyle(Paint.Style.STROKE);
        // This centre alignment also applies to the value labels drawn at the end of the method.
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(pathColor);
        canvas.drawPath(openLinePath,paint);


        paint.setStyle(Paint.Style.FILL);
        paint.setColor(pathColor);
        for (PointInfo pointInfo:pointInfos){
            canvas.drawCircle(pointInfo.x,pointInfo.y,raduis,paint);
        }

        paint.setColor(0xffffffff);
        for (PointInfo pointInfo:pointInfos){
            canvas.drawCircle(pointInfo.x,pointInfo.y,raduis/2,paint);
        }

        // The fill shape follows the line, drops from the last point to the baseline, runs back to
        // the first point's x and closes at the first point. The gradient paint then tints the
        // area under the line.
        PointInfo lastPoint = pointInfos.get(pointInfos.size()-1);
        PointInfo firstPoint = pointInfos.get(0);
        Path path = new Path(openLinePath);
        path.lineTo(lastPoint.x,getHeight()-bottomMargin);
        path.lineTo(firstPoint.x,getHeight()-bottomMargin);
        path.lineTo(firstPoint.x,firstPoint.y);
        maskPaint.setShader(lg);
        canvas.drawPath(path,maskPaint);

        // Value labels are written last, to one decimal place, 20 px right of and above each
        // point.
        paint.setColor(0xff666666);
        for (PointInfo pointInfo:pointInfos){
            canvas.drawText(String.format("%.1f",pointInfo.value),pointInfo.x+20,pointInfo.y-20,paint);
        }
    }

    /**
     * 配置显示提示
     * @param unitTip
     * @param pathColor
     */
    public void initCfg(String unitTip,int pathColor){
        // The new unit text and colour reach the bitmap only when drawData next runs, from
        // updateShow, a drag or a layout pass. The fill gradient is rebuilt only in onLayout.
        this.unitTips = unitTip;
        this.pathColor = pathColor;
        invalidate();
    }


    /**
     * Both lists are copied, so later edits to the caller's lists do not touch the chart. The
     * bitmap is repainted at once, or skipped if onLayout has not made it yet.
     */
    public void updateShow(ArrayList<String> dates, ArrayList<Double> values){
        this.dates.clear();
        this.dates.addAll(dates);
        this.values.clear();
        this.values.addAll(values);
        drawData();
    }


    /**
     * 数据点坐标和数值
     */
    static class PointInfo{
        /**
         * Position in chart coordinates before the drag offset is applied, together with the value
         * shown in its label.
         */
        private float x = 0;
        private float y = 0f;
        private float value = 0;

        public PointInfo(float x, float y, float value) {
            this.x = x;
            this.y = y;
            this.value = value;
        }
    }
    //===============================================toucheven
    private float downX = 0;
    private float moveX = 0;
    private float tranlateX = 0;
    /**
     * A drag sets the offset to the one saved at the last release (lastX) plus the finger's travel
     * since the press. On release a positive offset becomes 0. If the last point lies past the
     * width and would end at or left of the right edge, the offset becomes width minus last x
     * minus 2.5 right margins; width 600, last x 1000 and margin 40 give -500. If every point
     * fits, the offset is 0. Returning true keeps the rest of the gesture coming here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = event.getX();
                tranlateX = lastX+(moveX-downX);
                drawData();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (tranlateX>=0){
                    tranlateX = 0;
                }
                if (pointInfos.size()>0){
                    float lastPointX = pointInfos.get(pointInfos.size()-1).x;
                    if (lastPointX>getWidth()){
                        if (tranlateX+lastPointX<=getWidth()){
                            tranlateX = -lastPointX+getWidth()-(rightMargin * 2.5f);
                        }
                    }else {
                        tranlateX = 0;
                    }
                }
                lastX = tranlateX;
                drawData();
                break;
            default:
                break;
        }
        return true;
    }
    private float lastX = 0;

    //    =================================use bmp para



    private Bitmap bitmap = null;
    private Canvas canvas = null;
    private int totalW = 0;
    private int totalH = 0;



    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        totalW = getMeasuredWidth();
        totalH = getMeasuredHeight();
        // The gradient runs down from topMargin to the height less twice the bottom margin. It
        // fades from pathColor to the same colour with its alpha ANDed with 0x20, so 0xffbef2ff
        // becomes 0x20bef2ff. CLAMP keeps that faint colour below the end.
        lg = new LinearGradient(0, topMargin, 0, getHeight() - (bottomMargin*2), pathColor, 0x20ffffff&pathColor , Shader.TileMode.CLAMP);
        // A new bitmap is made on every layout pass at the measured size. createBitmap needs both
        // sizes above zero, so a pass with a zero size keeps the last bitmap.
        if (totalW<=0 || totalH<=0){
            return;
        }
        // Drawing the current data right away lets a resized view show the chart without waiting
        // for updateShow.
        bitmap = Bitmap.createBitmap(totalW,totalH, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        drawData();
    }

    /**
     * CLEAR mode wipes every pixel to transparent, so the previous frame, drawn at another offset,
     * does not show through.
     */
    private void clearCanvas(){
        if (canvas!=null){
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
    }

    /**
     * The save, translate and restore pair shifts only the dates and the data line by the drag
     * offset. The fixed parts drawn after restore land on top of them, and invalidate then asks
     * onDraw to copy the new bitmap.
     */
    private void drawData(){
        if (bitmap==null || canvas==null){
            return;
        }
        clearCanvas();
        canvas.save();
        canvas.translate(tranlateX,0);
        drawDates(canvas);
        drawDataLine(canvas);
        canvas.restore();
        drawUnit(canvas);
        drawBottomLine(canvas);
        drawLeftRight(canvas);

        invalidate();
    }


}
