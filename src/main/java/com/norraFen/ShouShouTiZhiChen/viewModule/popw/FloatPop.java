/*
 * Shows a small popup beside an anchor view with edit and delete actions, and reports which one
 * was tapped as an integer to a callback. One static instance is reused, and showPopPicker builds
 * a fresh window on each call. A tap on an action notifies the callback and then closes the
 * window. Closing restores the host window to full opacity through the dismiss listener.
 */
package com.norraFen.ShouShouTiZhiChen.viewModule.popw;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.norraFen.ShouShouTiZhiChen.R;

/*
浮动pop
 */
public class FloatPop implements View.OnClickListener{

    private Context context;
    public PopupWindow popupWindow;
    private static FloatPop pop;
    private ClickCallback clickCallback;

    public FloatPop(Context context){
        this.context = context;
    }

    /**
     * Returns one shared instance, which takes each caller's context, so the popup inflates from,
     * and sets the alpha of, the current caller's window.
     */
    public static FloatPop getPop(Context context){
        // Void.class is a class-wide monitor, and all three popups here lock on it, so the first
        // creation runs once even when several threads call at the same time.
        synchronized (Void.class){
            if (pop == null){
                synchronized (Void.class){
                    pop = new FloatPop(context);
                }
            }
        }
        pop.context = context;
        return pop;
    }

    public FloatPop showPopPicker(View refLayout){

        View view = LayoutInflater.from(context).inflate(R.layout.pop_float,null);
        // Each call builds a new window and overwrites this field, so dismiss closes only the most
        // recent one.
        popupWindow = new PopupWindow(view, ViewPager.LayoutParams.WRAP_CONTENT,ViewPager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        ColorDrawable colorDrawable = new ColorDrawable();
        colorDrawable.setAlpha(128);
        popupWindow.setBackgroundDrawable(colorDrawable);
        // The popup shifts right by a third of the anchor's width and up by 1.2 times its height.
        // For a 300x100 anchor, x is 100 and y is (int)(-120.0f) = -120, which moves the popup
        // from below the anchor's bottom edge to 20 px above its top.
        popupWindow.showAsDropDown(refLayout,refLayout.getWidth()/3,(int) (-refLayout.getHeight() * 1.2f),0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });

        view.findViewById(R.id.edit).setOnClickListener(this);
        view.findViewById(R.id.delete).setOnClickListener(this);

        return this;
    }

    private void backgroundAlpha(float bgAlpha)
    {
        // The context must be a FragmentActivity or this cast throws; writing lp.alpha back makes
        // the whole host window translucent.
        WindowManager.LayoutParams lp = ((FragmentActivity)context).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((FragmentActivity)context).getWindow().setAttributes(lp);
    }

    public FloatPop setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
        return this;
    }

    public interface ClickCallback{
        // 0 编辑  1 删除
        void handWithShare(int type);
    }

    @Override
    public void onClick(View view) {
        // Each branch reports its code before it dismisses, so the callback runs while the window
        // is still open; with no callback set, a tap only closes it.
        switch (view.getId()){
            case R.id.edit:
                if (clickCallback != null){
                    clickCallback.handWithShare(0);
                }
                dismiss();
                break;
            case R.id.delete:
                if (clickCallback != null){
                    clickCallback.handWithShare(1);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    public void dismiss() {
        // Needs an earlier showPopPicker, because popupWindow is assigned only there.
        popupWindow.dismiss();
    }
}
