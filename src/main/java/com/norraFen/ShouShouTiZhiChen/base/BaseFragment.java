/*
 * Abstract fragment base that subclasses complete by supplying a layout id and an initView hook.
 * onCreateView inflates that layout, binds ButterKnife fields, stores the host activity as
 * context, and prepares image options, the preview helper and a loading-dialog builder, and only
 * then calls initView. The fragment registers with NetWorkHelper in onCreate, unregisters in
 * onDestroy, and hides the loading dialog when told the network is gone. The remaining methods are
 * helpers for toasts, self-closing tip dialogs, one loading dialog held in loadingDialog, view and
 * string lookups, and starting activities.
 */
package com.norraFen.ShouShouTiZhiChen.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.net.NetReqUtil;
import com.norraFen.ShouShouTiZhiChen.observers.NetWorkHelper;
import com.sytero.utils.Loger;

import ixnebex.sytero.functionModule.imagePreview.transfer.TransferConfig;
import ixnebex.sytero.functionModule.imagePreview.transfer.Transferee;

/**
 * BaseFragment
 */

public abstract class BaseFragment extends Fragment implements NetWorkHelper.OnNetWorkListener{

    /**
     * Set to the host activity in onCreateView, so it is null until then; the int overload of
     * showLoadingDialog reads resources through it.
     */
    public Context context;

    /**************************************
     *  Loading
     **************************************/
    private QMUITipDialog loadingDialog;
    /**
     * Created in onCreateView, so a showLoadingDialog call made before that has no builder, and
     * the resulting exception is only printed.
     */
    private QMUITipDialog.Builder builder;
    /**
     * Shared by subclasses for image loading: shows ic_empty_photo while loading, decodes to
     * RGB_565, caches in memory and on disk, and clears the target view before each load. It is
     * rebuilt on every onCreateView.
     */
    protected DisplayImageOptions options;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unRegisterListener in onDestroy, so network callbacks reach this fragment
        // for its whole lifetime, including times when it has no view.
        NetWorkHelper.getInstance().registerListener(this);


        //通用图片加载框
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getActivity()));

    }


    /**
     * Root of the inflated layout; $View searches from it, so $View works only after onCreateView
     * has run.
     */
    private View viewRoot;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_empty_photo).bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true).build();

        // Preview helper fetched for the current activity on each view creation and left for
        // subclasses to use.
        this.transferee = Transferee.getDefault(getActivity());
        // attachToRoot is false because the container adds the returned view itself.
        viewRoot = inflater.inflate(loadLayout(), container, false);
        // Binding happens before initView so that subclasses can use their injected views there.
        ButterKnife.bind(this, viewRoot);

        context = getActivity();

        // One shared builder. Each showLoadingDialog call closes the dialog still showing, then
        // creates a new one from it, so dismissLoadingDialog always reaches the one on screen.
        builder = new QMUITipDialog.Builder(context).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);

        // Runs last, after options, transferee, context and builder are set, so subclass setup may
        // use all of them.
        initView();

        return viewRoot;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NetWorkHelper.getInstance().unRegisterListener(this);
        // dismissLoadingDialog posts its work only while getActivity() is non-null; otherwise this
        // call dismisses nothing.
        dismissLoadingDialog();
    }

    /**
     * 简化网络请求
     * @return
     */
    public NetReqUtil getNet(){
        // Each call hands the current host activity to the shared NetReqUtil before returning it.
        return  NetReqUtil.getNetUtil().setActivity(getActivity());
    }

    /**
     *  请求相机相应得
     */
    public void jump2Camera() {

    }
    /*
     * 相册
     */
    public void jump2Gallery(boolean isMulite) {

    }


    /*
     * 相册多选
     */
    public void jump2GalleryMulite(int maxNum, int already) {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs the request and result codes; subclasses override this to handle results.
        Loger.e("debug_onActivityREsult==>" + requestCode + "==" + resultCode);

    }
    /**
     * Layout resource id that onCreateView inflates.
     */
    public abstract int loadLayout();

    /**
     * Called once per onCreateView, after binding; view setup belongs here.
     */
    public abstract void initView();



    public void showToast(final String argMessage) {
        Toast.makeText(getActivity(), argMessage, Toast.LENGTH_SHORT).show();
    }

    public void showToast(final int argMessage) {
        Toast.makeText(getActivity(), argMessage, Toast.LENGTH_SHORT).show();
    }
    /**
     * Creates its Handler on the calling thread, so call it from a thread with a Looper, normally
     * the UI thread. The dialog closes itself after 1500 ms, and any exception, also one from that
     * later dismiss when the screen has gone meanwhile, is only printed.
     */
    public void showSuccessDialog(final String argMessage){
        try {
            final QMUITipDialog qmuiTipDialog = new QMUITipDialog.Builder(getActivity())
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                    .setTipWord(argMessage)
                    .create();
            qmuiTipDialog.show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        qmuiTipDialog.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }, 1500);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void showFailDialog(final String argMessage){
        if (getActivity() != null) {
            // Unlike showSuccessDialog, this moves onto the UI thread first, so it may be called
            // from a background thread, and the inner Handler is then created on the main Looper.
            // Nothing is shown while the fragment is detached.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final QMUITipDialog qmuiTipDialog = new QMUITipDialog.Builder(getActivity())
                                .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                                .setTipWord(argMessage)
                                .create();
                        qmuiTipDialog.show();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    qmuiTipDialog.dismiss();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }, 1500);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }
    public void showMessageDialog(final String argMessage){
        try {
            final QMUITipDialog qmuiTipDialog = new QMUITipDialog.Builder(getActivity())
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                    .setTipWord(argMessage)
                    .create();
            qmuiTipDialog.show();
            // Closes after 1000 ms, sooner than the 1500 ms of the success and fail dialogs; like
            // showSuccessDialog, it must be called on a Looper thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        qmuiTipDialog.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }, 1000);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void showLoadingDialog(final String argMessage) {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = builder.setTipWord(argMessage).create();
            loadingDialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void showLoadingDialog(final int argMessage) {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // The id is resolved through context, which is null before onCreateView; the exception
            // that follows is caught and printed.
            loadingDialog = builder.setTipWord(context.getResources().getString(argMessage)).create();
            loadingDialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 隐藏加载框
     */
    public void dismissLoadingDialog() {

        // Can be called from any thread, because the check and the dismiss both run on the UI
        // thread; when detached, the call does nothing.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            });
        }
    }



    /**************************************
     *****************优化大写外部调用*******
     *************************************/



    /** 查找View */
    protected <T extends View> T $View(int id) {
        // Unchecked cast to whatever type the caller assigns the result to; a mismatched type
        // fails with ClassCastException at the assignment.
        return (T) viewRoot.findViewById(id);
    }
    /** 查找String */
    protected String $str(int id) {
        return getString(id);
    }
    /** Toast */
    public final void toast(int msg) {
        // getString resolves through the fragment's resources, so this overload needs the fragment
        // to be attached.
        toast(getString(msg));
    }
    /** Toast */
    public final void toast(final String msg) {
        // Posts to the UI thread so that background callers can toast; getActivity() is
        // dereferenced directly, so the fragment must be attached.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
    /** Toast */
    public final void toast(final String msg, int after) {
        // The Handler binds to the calling thread's Looper, so call this from the UI thread or
        // another Looper thread; after is in milliseconds.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skipped when the fragment was detached or destroyed during the delay.
                if (getActivity() != null) {
                    toast(msg);
                }
            }
        }, after);
    }
    /** Toast */
    public final void toast(int msg, int after) {
        // The string is resolved at call time, not when the delayed toast appears.
        toast(getString(msg), after);
    }


    //页面
    public void jumpTo(Class<?> clazz){
        Intent intent = new Intent(getActivity(), clazz);
        startActivity(intent);
    }
    public void jumpTo(Intent intent){
        startActivity(intent);
    }
    public void jumpFor(Class<?> clazz, int requestResumt){
        Intent intent = new Intent(getActivity(), clazz);
        startActivityForResult(intent,requestResumt);
    }
    public void jumpFor(Intent intent, int requestResumt){
        startActivityForResult(intent,requestResumt);
    }

    /**
     * Finishes the host activity right after starting the next one, so pressing back will not
     * return to it.
     */
    public void jumpAndFish(Class<?> clazz){
        Intent intent = new Intent(getActivity(), clazz);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onNetNotAvailable() {
        if (getActivity() != null) {
            // dismissLoadingDialog posts to the UI thread again, so the dismissal runs one message
            // later.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoadingDialog();
                }
            });
        }
    }

    /**
     * 预览配置
     */
    protected Transferee transferee;
    protected TransferConfig config;
}
