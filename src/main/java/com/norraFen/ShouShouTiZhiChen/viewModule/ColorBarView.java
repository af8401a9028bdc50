/*
 * Draws a horizontal pill-shaped bar split into equal colored segments. One gray label is centered
 * above each segment, and optional darker labels sit on the boundaries between segments.
 * updateShow stores the labels and colors and requests a redraw, and onDraw rebuilds everything
 * from the view's current size. The draw steps must run in this order: drawBgBar sets bgRectF,
 * drawRects reads it and fills colorBars, and both text methods place their labels from colorBars.
 */
package com.norraFen.ShouShouTiZhiChen.viewModule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.norraFen.ShouShouTiZhiChen.R;

import java.util.ArrayList;

public class ColorBarView extends View {

    private Context context=null;

    //背景矩形区域
    private RectF bgRectF=new RectF();

    //最左边距离
    private float leftMargin=10;

    //最右边距离
    private float rightMargin=10;

    //条形图高度
    private float barHeight=40;

    //字体大小
    private float textSize=10;

    //头部文本
    private ArrayList<String> topTexts=new ArrayList<>();

    //底部文本
    private ArrayList<String> bottomTexts=new ArrayList<>();

    //矩形对象
    private ArrayList<ColorBar> colorBars=new ArrayList<>();

    //颜色
    private int[] colors=new int[5];

    public ColorBarView(Context context) {
        super(context);
        init(context);
    }

    public ColorBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ColorBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    void init(Context argContext){
        this.context=argContext;
        // Replaces the field defaults with dimension resources; the margins keep their 10 px
        // defaults.
        barHeight=context.getResources().getDimension(R.dimen.DIMEN_15PX);
        textSize=context.getResources().getDimension(R.dimen.text_size20);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawBgBar(canvas);

        drawRects(canvas);

        drawTopText(canvas);
        drawBottomText(canvas);
    }

    private void drawBgBar(Canvas argCanvas){
        // getHeight()/2 is integer division done before widening to float, so a view 101 px tall
        // is centered at 50.
        float centerY=getHeight()/2;
        bgRectF=new RectF(leftMargin,centerY-barHeight/2,getWidth()-rightMargin,centerY+barHeight/2);

        // A radius of half the bar height turns both ends into semicircles.
        float raduis=bgRectF.height()/2;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
        argCanvas.drawRoundRect(bgRectF,raduis,raduis,paint);
    }


    private void drawRects(Canvas canvas){
        colorBars.clear();
        int rectCount=topTexts.size();
        // With zero or one top label, a red pill is drawn over the background and colorBars stays
        // empty, so no labels are drawn after it.
        if(rectCount<=1) {
            float raduis = bgRectF.height() / 2;
            Paint paint = new Paint();
            paint.setColor(Color.RED);
            canvas.drawRoundRect(bgRectF, raduis, raduis, paint);
        }else{
            for(int i=0;i<rectCount;i++){
                ColorBar heavyBar=new ColorBar();
                // Segments split bgRectF evenly and are offset by leftMargin because bgRectF
                // starts there. A view 300 px wide with 10 px margins gives a 280 px bar, and with
                // 4 labels segment 1 spans 80 to 150.
                float tmpLeft=(bgRectF.width()/rectCount)*i+leftMargin;
                float tmpRight=(bgRectF.width()/rectCount)*(i+1)+leftMargin;
                heavyBar.rectF=new RectF(tmpLeft,bgRectF.top,tmpRight,bgRectF.bottom);
                heavyBar.isLeftRaduis=false;
                heavyBar.isRightRaduis=false;
                heavyBar.barColor=colors[i];
                colorBars.add(heavyBar);
            }
            // Only the two outermost segments get rounded caps, so together the segments match the
            // background pill.
            colorBars.get(0).isLeftRaduis=true;
            colorBars.get(colorBars.size()-1).isRightRaduis=true;
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        for(ColorBar heavyBar:colorBars){
            paint.setColor(heavyBar.barColor);
            canvas.drawPath(heavyBar.getPath(),paint);
        }

        //绘制白线
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(context.getResources().getDimension(R.dimen.DIMEN_2PX));
        for(int i=0;i<rectCount;i++){
            // A white line at each segment's right edge marks the boundaries; the last line falls
            // on the bar's right end.
            float tmpLeft=(bgRectF.width()/rectCount)*(i+1)+leftMargin;
            canvas.drawLine(tmpLeft,bgRectF.top,tmpLeft,bgRectF.bottom,paint);
        }
    }

    private void drawTopText(Canvas argCanvas){
        int len=colorBars.size();

        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.parseColor("#888888"));
        for(int i=0;i<len;i++){
            ColorBar colorBar=colorBars.get(i);
            float y=colorBar.rectF.top - textSize * 1.2f;
            argCanvas.drawText(topTexts.get(i),colorBar.rectF.centerX(),y,paint);
        }
    }

    private void drawBottomText(Canvas argCanvas){
        if(bottomTexts.size()<1)
            return;

        // There is one label per inner boundary: with 4 segments, labels 0 to 2 are centered on
        // the right edges of segments 0 to 2, so bottomTexts needs at least segment count minus
        // one entries. With no segments len is -1 and nothing is drawn.
        int len=colorBars.size()-1;

        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.parseColor("#666666"));
        for(int i=0;i<len;i++){
            ColorBar colorBar=colorBars.get(i);
            float y=colorBar.rectF.bottom+textSize*1.5f;
            argCanvas.drawText(bottomTexts.get(i),colorBar.rectF.right,y,paint);
        }
    }

    /**
     * 更新
     * @param argTopText
     */
    public void updateShow(String[] argTopText,int[] argColors,String[] argBottomText){
        // The array is assigned without copying, so the caller's later changes to it appear on the
        // next draw. argTopText must not be null, while argBottomText may be.
        this.colors=argColors;
        topTexts.clear();
        for(String item:argTopText){
            topTexts.add(item);
        }

        bottomTexts.clear();
        if(argBottomText!=null) {
            for (String item : argBottomText) {
                bottomTexts.add(item);
            }
        }

        invalidate();
    }


    static class ColorBar{
        private RectF rectF=null;
        private int barColor=0;

        private boolean isLeftRaduis=false;
        private boolean isRightRaduis=false;
        /**
         * Traces the outline from the bottom-left, up the left side, across the top, down the
         * right side and back along the bottom. A rounded end replaces its vertical edge with a
         * half circle inside a square as tall as the bar, swept 180 degrees from bottom to top on
         * the left and from top to bottom on the right.
         */
        public Path getPath(){
            Path path=new Path();

            float raduis=rectF.height()/2;

            if(isLeftRaduis) {
                path.moveTo(rectF.left + raduis, rectF.bottom);
                RectF tmprectF=new RectF(rectF.left, rectF.top, rectF.left + rectF.height(), rectF.bottom);
                path.addArc(tmprectF, 90.0F, 180.0F);
            }else{
                path.moveTo(rectF.left,rectF.bottom);
                path.lineTo(rectF.left,rectF.top);
            }

            if(isRightRaduis) {
                path.lineTo(rectF.right - raduis,rectF.top);
                RectF tmprectF=new RectF(rectF.right - rectF.height(), rectF.top, rectF.right, rectF.bottom);
                path.addArc(tmprectF, -90.0F, 180.0F);
                path.lineTo(rectF.right,rectF.bottom);
            }else{
                path.lineTo(rectF.right,rectF.top);
                path.lineTo(rectF.right,rectF.bottom);
            }

            if(isLeftRaduis) {
                path.lineTo(rectF.left + raduis, rectF.bottom);
            }else{
                path.lineTo(rectF.left,rectF.bottom);
            }

            return path;
        }
    }
}
