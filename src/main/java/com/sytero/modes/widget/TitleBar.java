package com.sytero.modes.widget;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A title bar built in code: left icon (tag "left"), centred title (tag "title") and a right item
 * (tag "right") showing either an icon or a text. The side items appear once something is set on
 * them. Taps on them go to the hosting activity's onLeftClick/onRightClick (it implements
 * OnTitleBarClick) unless setLeftClick/setRightClick replaced that, or disLeftClick switched the
 * left one off.
 */
public class TitleBar extends RelativeLayout {

    public interface OnTitleBarClick {
        void onLeftClick(View view);

        void onRightClick(View view);
    }

    private final ImageView left;
    private final TextView title;
    private final TextView right;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = dp(12);
        setMinimumHeight(dp(48));

        left = new ImageView(context);
        left.setTag("left");
        left.setPadding(pad, pad, pad, pad);
        left.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.addRule(CENTER_VERTICAL);
        addView(left, lp);

        title = new TextView(context);
        title.setTag("title");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setSingleLine(true);
        title.setTextColor(Color.WHITE);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(title, lp);

        right = new TextView(context);
        right.setTag("right");
        right.setPadding(pad, pad, pad, pad);
        right.setGravity(Gravity.CENTER);
        right.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        right.setTextColor(Color.WHITE);
        right.setVisibility(GONE);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        addView(right, lp);

        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OnTitleBarClick host = host();
                if (host != null) host.onLeftClick(v);
            }
        });
        right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OnTitleBarClick host = host();
                if (host != null) host.onRightClick(v);
            }
        });
    }

    private OnTitleBarClick host() {
        Context c = getContext();
        while (c instanceof ContextWrapper) {
            if (c instanceof OnTitleBarClick) return (OnTitleBarClick) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A colour resource id (0x7f…… of the app, 0x01…… of android) is resolved; anything else is
     * taken as a colour value.
     */
    private boolean isResource(int value) {
        int pkg = value >>> 24;
        if (pkg != 0x7f && pkg != 0x01) return false;
        try {
            getResources().getResourceTypeName(value);
            return true;
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }

    public void setTitle(int resId) {
        title.setText(resId);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /**
     * Colour of the title and the right text: a colour value or a colour resource id.
     */
    public void setTitleColor(int color) {
        int value = isResource(color) ? getResources().getColor(color) : color;
        title.setTextColor(value);
        right.setTextColor(value);
    }

    /**
     * Background: a colour/drawable resource id or a colour value.
     */
    public void setParentBg(int bg) {
        if (isResource(bg)) {
            setBackgroundResource(bg);
        } else {
            setBackgroundColor(bg);
        }
    }

    public void setLeftImage(int resId) {
        left.setImageResource(resId);
        left.setVisibility(VISIBLE);
    }

    public void setRightImage(int resId) {
        right.setText(null);
        right.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
        right.setVisibility(VISIBLE);
    }

    public void setRightText(int resId) {
        right.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        right.setText(resId);
        right.setVisibility(VISIBLE);
    }

    public void setIcon(int leftRes, int rightRes) {
        setLeftImage(leftRes);
        setRightImage(rightRes);
    }

    public void setLeftClick(OnClickListener listener) {
        left.setOnClickListener(listener);
    }

    public void setRightClick(OnClickListener listener) {
        right.setOnClickListener(listener);
    }

    /**
     * The left item no longer reacts to taps.
     */
    public void disLeftClick() {
        left.setOnClickListener(null);
        left.setClickable(false);
    }
}
