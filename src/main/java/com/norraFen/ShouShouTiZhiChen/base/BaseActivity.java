package com.norraFen.ShouShouTiZhiChen.base;

import android.content.Intent;
import android.view.View;

import butterknife.ButterKnife;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.norraFen.ShouShouTiZhiChen.net.NetReqUtil;
import com.norraFen.ShouShouTiZhiChen.netModule.YCNetCodeParserHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.sytero.modes.widget.TitleBar;
import com.sytero.utils.FileUtil;

import java.util.List;

import ixnebex.sytero.functionModule.imagePreview.transfer.TransferConfig;
import ixnebex.sytero.functionModule.imagePreview.transfer.Transferee;
import ixnebex.sytero.ui.activity.AbsActivity;

/**
 * Base of the app's screens. After setContentView it binds the views (ButterKnife), prepares the
 * image preview, points the error-code toasts at this screen and runs insertInit(), all before
 * initView(). It also offers the loading dialog (callable from any thread), the title-bar taps
 * and the picture pickers, whose picks arrive in onImageSelect.
 */
public abstract class BaseActivity extends AbsActivity implements TitleBar.OnTitleBarClick {
    /** Request code of jump2Gallery, jump2Camera and jump2GalleryMulite. */
    protected static final int PICK_IMAGE_REQUEST = 0xF001;

    protected Transferee transferee;
    protected TransferConfig config;
    private QMUITipDialog loadingDialog;

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        ButterKnife.bind(this);
        YCNetCodeParserHelper.init(this);
        FileUtil.init(this);
        transferee = Transferee.getDefault(this);
        insertInit();
    }

    /**
     * Runs after the views are bound and before initView.
     */
    protected void insertInit() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        YCNetCodeParserHelper.init(this);
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    public NetReqUtil getNet() {
        return NetReqUtil.getNetUtil().setActivity(this);
    }

    public void showLoadingDialog(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                loadingDialog = new QMUITipDialog.Builder(BaseActivity.this)
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                        .setTipWord(msg).create();
                loadingDialog.show();
            }
        });
    }

    public void dismissLoadingDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /** Title-bar left icon: closes the screen. */
    @Override
    public void onLeftClick(View view) {
        finish();
    }

    /** Title-bar right item. */
    @Override
    public void onRightClick(View view) {
    }

    /** One picture from the gallery (or its camera cell), cropped square: getCutPath. */
    public void jump2Gallery() {
        pickOneCropped();
    }

    /** One photo through the picker's camera entry (isCamera), cropped square: getCutPath. */
    public void jump2Camera() {
        pickOneCropped();
    }

    private void pickOneCropped() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .isCamera(true)
                .enableCrop(true)
                .withAspectRatio(1, 1)
                .selectionMode(PictureConfig.SINGLE)
                .forResult(PICK_IMAGE_REQUEST);
    }

    /** Up to max pictures; callers read getCompressPath. */
    public void jump2GalleryMulite(int max) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .isCamera(true)
                .selectionMode(PictureConfig.MULTIPLE)
                .maxSelectNum(max)
                .forResult(PICK_IMAGE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK) {
            onImageSelect(PictureSelector.obtainMultipleResult(data));
        }
    }

    /**
     * The pictures picked through jump2Gallery, jump2Camera or jump2GalleryMulite.
     */
    protected void onImageSelect(List<LocalMedia> selectList) {
    }
}
