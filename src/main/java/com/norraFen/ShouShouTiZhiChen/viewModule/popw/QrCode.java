/*
 * Slides a full-width sheet up from the bottom with two share choices, and dims the host window
 * while the sheet is open. getQrCode reuses one static instance, and showQrCode builds a new
 * window and sets the window alpha to half. A tap on a choice restores the alpha, closes the sheet
 * and only then reports the choice to the callback.
 */
package com.norraFen.ShouShouTiZhiChen.viewModule.popw;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.norraFen.ShouShouTiZhiChen.R;

public class QrCode implements View.OnClickListener {

    private Context context;
    public PopupWindow popupWindow;
    private static QrCode qrCode;
    private View view;
    private LinearLayout link,code;
    private OnshareChoiceCallback onshareChoiceCallback;

    public QrCode(Context context){
        this.context = context;
    }

    /**
     * Returns one shared instance, which takes each caller's context, so dimming applies to the
     * current caller's window.
     */
    public static QrCode getQrCode(Context context){
        synchronized (Void.class){
            if (qrCode == null){
                synchronized (Void.class){
                    qrCode = new QrCode(context);
                }
            }
        }
        qrCode.context = context;
        return qrCode;
    }

    public QrCode showQrCode(View refLayout){

        this.view = refLayout;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_qr_code,null);
        popupWindow = new PopupWindow(view, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        ColorDrawable colorDrawable = new ColorDrawable();
        colorDrawable.setAlpha(128);
        popupWindow.setBackgroundDrawable(colorDrawable);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
        popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
        // BOTTOM | CENTER_HORIZONTAL with zero offsets pins the sheet to the bottom edge of the
        // anchor's window, and the animation style set just above applies to this show.
        popupWindow.showAtLocation(refLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        code = (LinearLayout)view.findViewById(R.id.qr_code);
        code.setOnClickListener(this);

        link = (LinearLayout)view.findViewById(R.id.qr_link);
        link.setOnClickListener(this);

        // Dimming happens once the sheet is shown; the dismiss listener set above returns alpha to
        // 1.0 however the sheet closes, including after a touch outside it.
        backgroundAlpha(0.5f);

        return this;
    }

    public void setOnshareChoiceCallback(OnshareChoiceCallback onshareChoiceCallback) {
        this.onshareChoiceCallback = onshareChoiceCallback;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.qr_code:
                // Unlike the other popups here, this one closes before it notifies, so the
                // callback runs with the sheet already gone and the window opaque.
                backgroundAlpha(1.0f);
                dismiss();
                if (onshareChoiceCallback != null)
                onshareChoiceCallback.onChoice(1);
                break;
            case R.id.qr_link:
                backgroundAlpha(1.0f);
                dismiss();
                if (onshareChoiceCallback != null)
                onshareChoiceCallback.onChoice(0);
                break;
            default:
                break;
        }
    }

    private void backgroundAlpha(float bgAlpha)
    {
        // The context must be a FragmentActivity for this cast; 0.5 makes the whole window half
        // translucent and 1.0 makes it fully opaque.
        WindowManager.LayoutParams lp = ((FragmentActivity)context).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((FragmentActivity)context).getWindow().setAttributes(lp);
    }

    public void dismiss() {
        popupWindow.dismiss();
        // Alpha goes back to 1 both here and in the dismiss listener, and both writes give the
        // same result.
        backgroundAlpha(1f);
    }

    public interface OnshareChoiceCallback{
        // 0 链接  1 二维码
        void onChoice(int choice);
    }
}
