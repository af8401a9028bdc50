/*
 * Lets the user create a new visitor or edit an existing one, depending on whether a
 * VisitorInfoEntity arrives under the intent extra "data". Each picker, dialog or image upload
 * writes its result both to a display TextView and to the shared visitorInfo entity, and the
 * entity is what gets sent, not the text on screen. Submitting first runs noEmpty over the
 * displayed values. It then sends the entity through NetManager as an add (with the stored user
 * id) or as an update, and closes the screen on success. The avatar goes from the action sheet to
 * the picture selector, comes back through onActivityResult, and is uploaded to replace the
 * entity's photo path.
 */
package com.norraFen.ShouShouTiZhiChen.homeModule.index.visitor;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baoyz.actionsheet.ActionSheet;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.base.TitleActivity;
import com.norraFen.ShouShouTiZhiChen.homeModule.community.dynamic.PictureItem;
import com.norraFen.ShouShouTiZhiChen.homeModule.community.dynamic.UploadImg;
import com.norraFen.ShouShouTiZhiChen.net.NetReqUtil;
import com.norraFen.ShouShouTiZhiChen.netModule.NetManager;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.visitor.VisitorInfoEntity;
import com.norraFen.ShouShouTiZhiChen.sharedpreferences.SharedPrefereceUser;
import com.norraFen.ShouShouTiZhiChen.userModule.UserUtil;
import com.norraFen.ShouShouTiZhiChen.viewModule.popw.PickerBirthdayPop;
import com.norraFen.ShouShouTiZhiChen.viewModule.popw.SingleScrollerPop;

import java.util.ArrayList;
import java.util.List;

import me.panpf.sketch.SketchImageView;

import ycnet.sytero.core.ycimpl.data.YCRespData;
import ycnet.sytero.core.ycimpl.response.YCResponseListener;

/**
 * Description：游客
 *
 */
public class AddOrUpdateVisitorActivity extends TitleActivity {
    /**
     * These show the four required values; noEmpty checks their text, not the entity's fields.
     */
    private TextView showName, showSex, showBirth, showHeight;
    @BindView(R.id.user_image)
    SketchImageView userImage;
    /**
     * Chooses the submit route: true sends updateVisitor and false sends addVisitor. It is set
     * once, in initView.
     */
    private boolean isUpdate = false;
    /**
     * Working copy that every editor writes into. It is not null after initView, because the add
     * path replaces null with a fresh entity.
     */
    VisitorInfoEntity visitorInfo = null;

    @Override
    public int loadLayout() {
        return R.layout.ui_register;
    }

    @Override
    public void initView() {
        titleBar.setTitle(R.string.page1_visitor);
        titleBar.setLeftImage(R.mipmap.back_white);
        showName = (TextView) $View(R.id.register_show_name);
        showSex = (TextView) $View(R.id.register_show_sex);
        showBirth = (TextView) $View(R.id.register_show_birth);
        showHeight = (TextView) $View(R.id.register_show_height);
        visitorInfo = (VisitorInfoEntity) getIntent().getSerializableExtra("data");
        if (visitorInfo != null) {
            isUpdate = true;
            UserUtil.userSetImage(userImage, visitorInfo.getPhoto());
            showName.setText(visitorInfo.getUsername());
            // The sex code is parsed as an integer: 1 shows the man label and any other number
            // shows the woman label. A non-numeric string makes Integer.valueOf throw
            // NumberFormatException.
            int sexInt = Integer.valueOf(visitorInfo.getSex());
            showSex.setText(sexInt == 1 ? R.string.sex_man : R.string.sex_woman);
            showBirth.setText(visitorInfo.getBirthday());
            showHeight.setText(visitorInfo.getHeight());
        } else {
            isUpdate = false;
            // A blank entity lets the picker and dialog callbacks call setters without null
            // checks.
            visitorInfo = new VisitorInfoEntity();
        }
    }

    @OnClick({R.id.submit_button, R.id.user_image})
    void click(View view) {
        switch (view.getId()) {
            case R.id.submit_button:
                // Nothing is sent while a field is blank; noEmpty has already shown a toast naming
                // the first missing one.
                if (noEmpty()) {
                    if (isUpdate){
                        editMyVisit();
                    }else {
                        addVisitor();
                    }
                }
                break;
            case R.id.user_image:
                showActionSheetDialog();
                break;
        }
    }

    /**
     * Opens a single-pick image gallery with a camera entry and a forced 1:1 crop at 300×300. The
     * chosen file comes back through onActivityResult under CHOOSE_REQUEST.
     */
    @Override
    public void jump2Gallery() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .isCamera(true)
                .enableCrop(true)
                .cropWH(300, 300)
                .scaleEnabled(true)
                .selectionMode(PictureConfig.SINGLE)
                .freeStyleCropEnabled(true)
                .withAspectRatio(1, 1)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Sends the new entity with the uid read from SharedPrefereceUser. The success callback moves
     * to the UI thread before it closes the loading dialog and finishes the activity.
     */
    private void addVisitor() {
        showLoadingDialog("");
        String userId = SharedPrefereceUser.read().getUid();
        NetManager.getNetManager().addVisitor(userId, visitorInfo, new YCResponseListener<YCRespData>() {
            @Override
            public void onSuccess(YCRespData data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Sends the edited entity as it is. Unlike addVisitor, no user id is passed, and the success
     * callback dismisses and finishes directly without posting to the UI thread.
     */
    private void editMyVisit () {
        showLoadingDialog("");
        NetManager.getNetManager().updateVisitor(visitorInfo, new YCResponseListener<YCRespData>() {
            @Override
            public void onSuccess(YCRespData data) {
                dismissLoadingDialog();
                finish();
            }
        });
    }

    /**
     * Checks name, sex, birthday and height in that order and toasts only the first blank one;
     * text that is only whitespace counts as blank. Returns true only when all four have text.
     */
    protected boolean noEmpty() {
        if (TextUtils.isEmpty(showName.getText().toString().trim())) {
            toast(R.string.not_nickname);
        } else if (TextUtils.isEmpty(showSex.getText().toString().trim())) {
            toast(R.string.not_sex);
        } else if (TextUtils.isEmpty(showBirth.getText().toString().trim())) {
            toast(R.string.not_birthday);
        } else if (TextUtils.isEmpty(showHeight.getText().toString().trim())) {
            toast(R.string.not_height);
        } else {
            return true;
        }
        return false;
    }

    public void jumpRegisterName(View view) {
        // Prefills the name dialog with the entity's current username.
        showEditTextDialog(visitorInfo.getUsername());
    }

    /**
     * Preselects the man label unless the entity already holds a sex code other than "1"; an empty
     * code also falls back to man.
     */
    public void jumpRegisterSex(View view) {
        String sexTmp = getString(R.string.sex_man);
        if (!TextUtils.isEmpty(visitorInfo.getSex())) {
            if (!visitorInfo.getSex().equals("1")) {
                sexTmp = getString(R.string.sex_woman);
            }
        }

        SingleScrollerPop.getPop(getUI())
                .showPicker($View(R.id.register_act), com.norraFen.ShouShouTiZhiChen.util.UserUtil.sex(), new SingleScrollerPop.ClickCallback() {
                    @Override
                    public void onSelect(int index) {
                        String strSex = com.norraFen.ShouShouTiZhiChen.util.UserUtil.sex().get(index);
                        showSex.setText(strSex);
                        String manText = getString(R.string.sex_man);
                        // Maps the chosen label back to a code: the man label gives "1" and
                        // anything else gives "2". The picker list must therefore contain exactly
                        // the string of R.string.sex_man.
                        int sexCode = strSex.equals(manText) ? 1 : 2;
                        visitorInfo.setSex("" + sexCode);
                    }
                })
                .showTitleWithValue(R.string.register_write_sex, sexTmp);
    }

    public void jumpRegisterBirth(View view) {
        // Start value for the picker while the entity has no birthday yet.
        String birthday = "1991-01-01";
        if (!TextUtils.isEmpty(visitorInfo.getBirthday())) {
            birthday = visitorInfo.getBirthday();
        }

        PickerBirthdayPop.getPop(getUI())
                .showPicker($View(R.id.register_act), birthday, new PickerBirthdayPop.ClickCallback() {
                    @Override
                    public void getBirthDate(int year, int month, int day) {
                        // Zero-pads month and day, so year 1991, month 3, day 7 gives
                        // "1991-03-07", the same shape as the default above.
                        String str = String.format( "%d-%02d-%02d", year, month, day);
                        showBirth.setText(str);
                        visitorInfo.setBirthday(str);
                    }
                });
    }

    public void jumpRegisterHeight(View view) {
        // Default selection, written as a string that matches an entry of loadHeightRanges.
        String height = "170";
        if (!TextUtils.isEmpty(visitorInfo.getHeight())) {
            height = visitorInfo.getHeight();
        }
        SingleScrollerPop.getPop(getUI())
                .showPicker($View(R.id.register_act), loadHeightRanges(), new SingleScrollerPop.ClickCallback() {
                    @Override
                    public void onSelect(int index) {
                        // Rebuilds the same 10–200 list, so the index matches the one shown; index
                        // 160 gives "170".
                        showHeight.setText(loadHeightRanges().get(index));
                        visitorInfo.setHeight(showHeight.getText().toString().trim());
                    }
                })
                .showTitleWithValue(R.string.register_write_height, height);
    }

    /**
     * Builds the height choices "10" through "200" inclusive, 191 entries, so index i holds the
     * value i + 10.
     */
    public static ArrayList<String> loadHeightRanges() {
        int len = 200;
        ArrayList<String> result = new ArrayList<>();
        for (int i = 10; i <= len; i++) {
            result.add("" + i);
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, and only CHOOSE_REQUEST results are handled.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    onImageSelect(selectList);
                    break;
            }
        }
    }

    @Override
    public void onImageSelect(List<LocalMedia> selectList) {
        // Only the first item is used, and only if it was cropped; uncropped picks are dropped
        // without notice.
        if (selectList == null || selectList.size() < 1) {
            return;
        }
        final LocalMedia localMedia = selectList.get(0);
        if (selectList.get(0).isCut()) {
            //上传头像，然后更新
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Shows the local crop at once as a preview, then uploads it. The entity's
                    // photo stays unchanged until the upload callback returns.
                    UserUtil.userSetImage(userImage, localMedia.getCutPath());
                    PictureItem pictureItem = new PictureItem(localMedia.getPath(), localMedia.getCutPath());
                    uploadUserHeader(pictureItem);
                }
            });
        }
    }

    /**
     * Wraps the single picture in a list for the batch upload call and takes the first returned
     * path. The entity is updated on the callback's thread, while the image refresh is posted to
     * the UI thread. Submitting before this callback arrives sends the previous photo.
     */
    protected void uploadUserHeader(PictureItem pictureItem) {
        final ArrayList<PictureItem> pictureItems = new ArrayList<>();
        pictureItems.add(pictureItem);
        getNet().uploadImages(pictureItems, new NetReqUtil.UploadPicCallback() {
            @Override
            public void onUploadImages(ArrayList<UploadImg> imgs) {
                if (visitorInfo != null) {
                    final String path = imgs.get(0).getPath();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UserUtil.userSetImage(userImage, path);
                        }
                    });
                    visitorInfo.setPhoto(path);
                }
            }
        });
    }

    private void showEditTextDialog(String userName) {
        final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(this);
        // Outside touches and back presses cannot cancel this dialog, so it closes only through
        // its buttons.
        builder.setTitle(R.string.register_write_name)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setPlaceholder("在此输入您的昵称")
                .setDefaultText(userName)
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .addAction(R.string.cancel, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(R.string.ok, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        CharSequence text = builder.getEditText().getText();
                        // Accepts 1 to 10 characters. An empty entry, or one of 11 characters or
                        // more, shows a toast and keeps the dialog open, because only the accepted
                        // branch dismisses it.
                        if (text != null && text.length() > 0) {
                            if (text.length() > 10) {
                                toast(R.string.nickname_more_len_10);
                            } else {
                                dialog.dismiss();
                                showName.setText(text.toString());
                                visitorInfo.setUsername(text.toString());
                            }
                        } else {
                            toast(R.string.pls_input_nickname);
                        }
                    }
                })
                .create()
                .show();
    }

    private void showActionSheetDialog() {
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle(R.string.cancel)
                .setOtherButtonTitles(getResources().getString(R.string.gallery), getResources().getString(R.string.camera))
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // The index follows the order given to setOtherButtonTitles: 0 is gallery
                        // and 1 is camera.
                        switch (index) {
                            case 0:
                                jump2Gallery();
                                break;
                            case 1:
                                jump2Camera();
                                break;
                            default:
                                break;
                        }
                    }
                }).show();
    }

}
