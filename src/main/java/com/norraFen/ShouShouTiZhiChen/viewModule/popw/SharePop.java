/*
 * Shows a bottom share sheet with three share targets and a save option, dims the host window
 * while it is open, and reports the pick as an integer to a callback. getPop reuses one static
 * instance with the caller's context. showPopPicker must run before enableLocal or dismiss,
 * because it creates the window and looks up the views those methods use. A tap sends its code and
 * then closes the sheet, while the two share helper methods work on their own without the
 * callback.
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
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;

import com.norraFen.ShouShouTiZhiChen.R;

public class SharePop implements View.OnClickListener {

    private Context context;
    public PopupWindow popupWindow;
    private static SharePop pop;
    private LinearLayout weChat, weChatCircle, qq;
    /**
     * Set only in showPopPicker, so enableLocal acts on the sheet that was shown most recently.
     */
    private View save_loacl;
    private ShareHandlerCallback shareHandlerCallback;

    public SharePop(Context context){
        this.context = context;
    }

    /**
     * Returns one shared instance, which takes each caller's context, so inflation and dimming
     * use the current screen.
     */
    public static SharePop getPop(Context context){
        synchronized (Void.class){
            if (pop == null){
                synchronized (Void.class){
                    pop = new SharePop(context);
                }
            }
        }
        pop.context = context;
        return pop;
    }

    public SharePop showPopPicker(View refLayout){

        View view = LayoutInflater.from(context).inflate(R.layout.pop_share,null);
        popupWindow = new PopupWindow(view, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        ColorDrawable colorDrawable = new ColorDrawable();
        colorDrawable.setAlpha(128);
        popupWindow.setBackgroundDrawable(colorDrawable);
        popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
        popupWindow.showAtLocation(refLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        weChat = (LinearLayout)view.findViewById(R.id.share_wechat);
        weChat.setOnClickListener(this);

        weChatCircle = (LinearLayout)view.findViewById(R.id.share_wechat_circle);
        weChatCircle.setOnClickListener(this);

        qq = (LinearLayout)view.findViewById(R.id.share_qq);
        qq.setOnClickListener(this);

        save_loacl = view.findViewById(R.id.save_loacl);
        save_loacl.setOnClickListener(this);

        // Although it is attached after the show call, the listener still runs on any later close
        // and restores full opacity.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });

        backgroundAlpha(0.5f);

        return this;
    }

    /**
     * Call this after showPopPicker and chain it on that result, as in
     * getPop(ctx).showPopPicker(v).enableLocal(false); GONE removes the save option from the
     * layout rather than leaving a blank gap.
     */
    public SharePop enableLocal(boolean enable){
        if (enable)
            save_loacl.setVisibility(View.VISIBLE);
        else
            save_loacl.setVisibility(View.GONE);

        return this;
    }

    private void backgroundAlpha(float bgAlpha)
    {
        // The context must be a FragmentActivity for this cast; the alpha change dims or restores
        // the whole host window.
        WindowManager.LayoutParams lp = ((FragmentActivity)context).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((FragmentActivity)context).getWindow().setAttributes(lp);
    }

    public void shareWeChat(){

        // Builds a one-key share dialog with a fixed image, link, text and title, sets the
        // platform to QQ.NAME, and opens the library's share UI on the current context. It neither
        // dismisses this sheet nor calls the callback.
        OnekeyShare oks = new OnekeyShare();

        oks.setImageUrl("http://f1.sharesdk.cn/imgs/2014/02/26/owWpLZo_638x960.jpg");
        oks.setTitleUrl("http://www.baidu.com");
        oks.setText("text");
        oks.setTitle("标题");
        oks.setPlatform(QQ.NAME);

// 启动分享GUI
        oks.show(context);
    }

    public void shareQQ(){
        // Only shows a short toast and closes the sheet; no sharing is done here.
        Toast.makeText(context, "分享到qq", Toast.LENGTH_SHORT).show();
        dismiss();
    }

    public SharePop setShareHandlerCallback(ShareHandlerCallback shareHandlerCallback) {
        this.shareHandlerCallback = shareHandlerCallback;
        return this;
    }

    public interface ShareHandlerCallback{
        // 0 微信  1 朋友圈  2 qq  3 保存本地
        void handWithShare(int state);
    }

    @Override
    public void onClick(View view) {
        // Every branch reports first and dismisses after, so the handler runs while the sheet is
        // still open; without a callback, a tap just closes the sheet.
        switch (view.getId()){

            case R.id.save_loacl:
                if (shareHandlerCallback != null){
                    shareHandlerCallback.handWithShare(3);
                }
                dismiss();
                break;
            case R.id.share_wechat:
                if (shareHandlerCallback != null){
                    shareHandlerCallback.handWithShare(0);
                }
                dismiss();
                break;
            case R.id.share_wechat_circle:
                if (shareHandlerCallback != null){
                    shareHandlerCallback.handWithShare(1);
                }
                dismiss();
                break;
            case R.id.share_qq:
                if (shareHandlerCallback != null){
                    shareHandlerCallback.handWithShare(2);
                }
                dismiss();
                break;

            default:
                break;
        }
    }

    public void dismiss() {
        // Needs a prior showPopPicker, because that is the only place popupWindow is set.
        popupWindow.dismiss();
        backgroundAlpha(1f);
    }
}
