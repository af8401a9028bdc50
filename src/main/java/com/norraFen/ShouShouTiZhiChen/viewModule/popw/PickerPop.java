package com.norraFen.ShouShouTiZhiChen.viewModule.popw;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norraFen.ShouShouTiZhiChen.R;

/**
 * Shared part of the bottom picker pop-ups: a header with cancel (pop_cancel), a title (pop_title)
 * and ok (pop_ok) above the pickers of the given layout. Ok reports the choice through onOk, then
 * both buttons close the pop. The host window is dimmed while it shows.
 */
abstract class PickerPop implements View.OnClickListener {
    protected Context context;
    protected PopupWindow popupWindow;
    protected View contentView;
    protected TextView titleTv;

    PickerPop(Context context) {
        this.context = context;
    }

    protected void show(View refLayout, int layoutRes) {
        contentView = LayoutInflater.from(context).inflate(layoutRes, null);
        titleTv = contentView.findViewById(R.id.pop_title);
        contentView.findViewById(R.id.pop_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.pop_ok).setOnClickListener(this);

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        popupWindow.showAtLocation(refLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        backgroundAlpha(0.5f);
    }

    /**
     * Keeps the picker to scrolling: its text field takes no focus, so no keyboard opens.
     */
    protected NumberPicker picker(int id, int min, int max) {
        NumberPicker picker = contentView.findViewById(id);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setWrapSelectorWheel(false);
        return picker;
    }

    protected abstract void onOk();

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pop_ok) {
            onOk();
        }
        popupWindow.dismiss();
    }

    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }
}
