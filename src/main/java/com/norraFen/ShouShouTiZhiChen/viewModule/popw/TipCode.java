/*
 * Shows a two-choice popup at the bottom of the screen, dims the host activity's window while it
 * is open, and reports the tapped choice through OnChoiceCallback. A caller gets an instance from
 * getQrCode and calls showQrCode with a view attached to the window. It can chain
 * setOnChoiceCallback afterwards, because the callback is only read at click time. The Context
 * must be a FragmentActivity, since dimming and restoring go through its window.
 */
package com.norraFen.ShouShouTiZhiChen.viewModule.popw;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.norraFen.ShouShouTiZhiChen.R;

public class TipCode implements View.OnClickListener {

    private Context context;

    public PopupWindow popupWindow;

    private View view;

    private View share;
    private View change;

    private static TipCode qrCode;

    private OnChoiceCallback onChoiceCallback;

    public TipCode(Context context) {
        this.context = context;
    }

    /**
     * Creates a new instance on every call and overwrites the static field, so that field holds
     * only the latest one.
     */
    public static TipCode getQrCode(Context context) {
        qrCode = new TipCode(context);
        return qrCode;
    }

    public TipCode showQrCode(View view) {
        this.view = view;

        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_tip, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // A background drawable is set alongside outside-touchable so that a tap outside the popup
        // can dismiss it.
        ColorDrawable dw = new ColorDrawable();
        dw.setAlpha(128);
        popupWindow.setBackgroundDrawable(dw);

        // 设置动画
        popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);

        // 屏幕底部显示
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        share = contentView.findViewById(R.id.share);
        share.setOnClickListener(this);
        change = contentView.findViewById(R.id.change);
        change.setOnClickListener(this);

        // Dims the window to half. The dismiss listener restores it to 1 however the popup closes,
        // including a tap outside or the back key, and neither of those calls OnChoiceCallback.
        backgroundAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

        return this;
    }

    public TipCode setOnChoiceCallback(OnChoiceCallback callback) {
        this.onChoiceCallback = callback;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Each button closes the popup first, then reports its choice: change gives 1 and share
        // gives 0.
        switch (v.getId()) {
            case R.id.change:

                dismiss();
                if (onChoiceCallback != null) {
                    onChoiceCallback.onChoice(1);
                }

                break;
            case R.id.share:

                dismiss();
                if (onChoiceCallback != null) {
                    onChoiceCallback.onChoice(0);
                }

                break;
        }
    }

    /**
     * The cast throws ClassCastException for any Context that is not a FragmentActivity; 0.5 dims
     * the window and 1 restores it.
     */
    public TipCode backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((FragmentActivity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((FragmentActivity) context).getWindow().setAttributes(lp);

        return this;
    }

    /**
     * popupWindow exists only after showQrCode, so call this afterwards; the dismiss listener also
     * sets alpha back to 1.
     */
    public void dismiss() {

        popupWindow.dismiss();
        backgroundAlpha(1f);
    }


    public interface OnChoiceCallback {
        void onChoice(int type); // 0 share    1   change
    }
}
