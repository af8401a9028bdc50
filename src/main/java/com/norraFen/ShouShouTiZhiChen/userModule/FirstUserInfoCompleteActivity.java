/*
 * A form that collects nickname, sex, birthday, height and a profile photo. Each picker writes its
 * choice both into userInfo and into the matching TextView. Submit, system back and the title back
 * button all require the four text fields to be filled. Submit sends the update only when a user
 * arrived in the "userInfo" extra, and then saves the user locally and opens MainActivity. A photo
 * goes from jump2Gallery to onActivityResult and onImageSelect, then uploadUserHeader, whose
 * callback puts the uploaded path into userInfo.
 */
package com.norraFen.ShouShouTiZhiChen.userModule;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.base.TitleActivity;
import com.norraFen.ShouShouTiZhiChen.homeModule.MainActivity;
import com.norraFen.ShouShouTiZhiChen.homeModule.community.dynamic.PictureItem;
import com.norraFen.ShouShouTiZhiChen.homeModule.community.dynamic.UploadImg;
import com.norraFen.ShouShouTiZhiChen.net.NetReqUtil;
import com.norraFen.ShouShouTiZhiChen.netModule.NetManager;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.user.UserEntity;
import com.norraFen.ShouShouTiZhiChen.sharedpreferences.SharedPrefereceUser;
import com.norraFen.ShouShouTiZhiChen.viewModule.popw.PickerBirthdayPop;
import com.norraFen.ShouShouTiZhiChen.viewModule.popw.SingleScrollerPop;
import com.sytero.utils.AgeUtils;

import java.util.ArrayList;
import java.util.List;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.shaper.CircleImageShaper;

import ycnet.sytero.core.ycimpl.data.YCResp;
import ycnet.sytero.core.ycimpl.response.YCResponseListener;

/**
 * 引导用户去完善用户信息
 */

public class FirstUserInfoCompleteActivity extends TitleActivity {
    private SketchImageView userImage;
    /**
     * Set to true only when the intent carries a user; submit sends nothing while it is false.
     */
    private boolean isUpdate = false;
    private TextView showName;
    private TextView showSex;
    private TextView showBirth;
    private TextView showHeight;
    private Button submitButton;
    private UserEntity userInfo = null;

    @Override
    public int loadLayout() {
        return R.layout.ui_register;
    }

    @Override
    public void initView() {
        titleBar.setTitle(R.string.user_info_setting_title);
        titleBar.setLeftImage(R.mipmap.back_white);
        userImage = $View(R.id.user_image);
        userImage.getOptions().setShaper(new CircleImageShaper());
        showName = $View(R.id.register_show_name);
        showSex = $View(R.id.register_show_sex);
        showBirth = $View(R.id.register_show_birth);
        showHeight = $View(R.id.register_show_height);
        submitButton = $View(R.id.submit_button);
        // The name, sex, birthday and height pickers and the photo upload below all write into
        // this object; without the extra they write into an empty one that is never submitted.
        userInfo = (UserEntity) getIntent().getSerializableExtra("userInfo");
        if (userInfo != null) {
            isUpdate = true;
            // A user with no photo gets the bundled default image.
            if (userInfo.getPhoto() == null) {
                userImage.displayResourceImage(R.mipmap.user_image);
            } else {
                userImage.displayImage(userInfo.getPhoto());
            }
            // Birthday and height are not copied to their TextViews here, so noEmpty fails until
            // the user picks them, even when the entity already holds them.
            showName.setText(userInfo.getNickname());
            if (!TextUtils.isEmpty(userInfo.getSex())) {
                // The sex value is stored as "1" or "2" by jumpRegisterSex. 1 shows sex_man and
                // any other number shows sex_woman, and non-numeric text makes Integer.valueOf
                // throw.
                int sexInt = Integer.valueOf(userInfo.getSex());
                showSex.setText(sexInt == 1 ? R.string.sex_man : R.string.sex_woman);
            }
        } else {
            userInfo = new UserEntity();
        }

        userImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jump2Gallery();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If a field is missing, noEmpty has already shown a toast for the first one.
                if (noEmpty() && isUpdate) {
                    updateUserInfo();
                }
            }
        });

        titleBar.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title back button follows the same rule as onBackPressed.
                if (noEmpty()) {
                    finish();
                }
            }
        });
    }

    /**
     * 判断都有没有填写什么做出对应的提示
     */
    protected boolean noEmpty() {
        // The fields are checked in the order name, sex, birthday, height, and only the first
        // empty one gets a toast. Example: with a name but no sex, it shows not_sex and returns
        // false.
        boolean result = false;
        if (TextUtils.isEmpty(showName.getText().toString().trim())) {
            toast(R.string.not_nickname);
        } else if (TextUtils.isEmpty(showSex.getText().toString().trim())) {
            toast(R.string.not_sex);
        } else if (TextUtils.isEmpty(showBirth.getText().toString().trim())) {
            toast(R.string.not_birthday);
        } else if (TextUtils.isEmpty(showHeight.getText().toString().trim())) {
            toast(R.string.not_height);
        } else {
            result = true;
        }

        return result;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the system back button cannot leave this screen until all four
        // fields are filled.
        if (noEmpty()) {
            finish();
        }
    }

    public void jumpRegisterName(View view) {
        // The current nickname becomes the dialog's default text.
        showEditTextDialog(userInfo.getNickname());
    }

    public void jumpRegisterSex(View view) {
        SingleScrollerPop.getPop(getUI())
                .showPicker($View(R.id.register_act), com.norraFen.ShouShouTiZhiChen.util.UserUtil.sex(), new SingleScrollerPop.ClickCallback() {
                    @Override
                    public void onSelect(int index) {
                        // The list comes from the util package's UserUtil, not the class of that
                        // name in this package. The picker index plus one is stored, so index 0
                        // saves "1", which initView shows as sex_man.
                        showSex.setText(com.norraFen.ShouShouTiZhiChen.util.UserUtil.sex().get(index));
                        userInfo.setSex((index + 1) + "");
                    }
                })
                .showTitleWithValue(R.string.register_write_sex, "男");
    }


    public void jumpRegisterBirth(View view) {
        // An empty birthday gets "1991-01-01" as the picker's start date. This default stays in
        // userInfo even if nothing is picked.
        if (TextUtils.isEmpty(userInfo.getBirthday())) {
            userInfo.setBirthday("1991-01-01");
        }
        PickerBirthdayPop.getPop(getUI())
                .showPicker($View(R.id.register_act), userInfo.getBirthday(), new PickerBirthdayPop.ClickCallback() {
                    @Override
                    public void getBirthDate(int year, int month, int day) {
                        // The date is zero-padded: 1991, 3, 5 gives "1991-03-05".
                        String birthday = String.format("%d-%02d-%02d", year, month, day);
                        showBirth.setText(birthday);
                        userInfo.setBirthday(birthday);
                    }
                });
    }


    public void jumpRegisterHeight(View view) {
        // An empty or "0" height starts the picker at "170" and is stored as such.
        if (TextUtils.isEmpty(userInfo.getHeight()) || userInfo.getHeight().equals("0")) {
            userInfo.setHeight("170");
        }
        SingleScrollerPop.getPop(getUI())
                .showPicker($View(R.id.register_act), loadHeightRanges(), new SingleScrollerPop.ClickCallback() {
                    @Override
                    public void onSelect(int index) {
                        // The list is built again and starts at 10, so index 0 gives "10" and
                        // index 160 gives "170".
                        showHeight.setText(loadHeightRanges().get(index));
                        userInfo.setHeight(showHeight.getText().toString().trim());
                    }
                })
                .showTitleWithValue(R.string.register_write_height, userInfo.getHeight());
    }

    /**
     * Builds 191 strings, from "10" to "200" inclusive.
     */
    public static ArrayList<String> loadHeightRanges() {
        ArrayList<String> result = new ArrayList<>();
        int max = 200;
        for (int i = 10; i <= max; i++) {
            result.add(i + "");
        }
        return result;
    }


    private void updateUserInfo() {
        // The age is worked out from the birthday just before sending. The birthday is set, since
        // showBirth is only filled by the birthday picker.
        userInfo.setAge(AgeUtils.getAgeFromBirthTime(userInfo.getBirthday()) + "");
        NetManager.getNetManager().userUpdate(userInfo, new YCResponseListener<YCResp>() {
            @Override
            public void onSuccess(YCResp data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The local copy is saved only after the server accepts the update, then
                        // MainActivity opens and this screen closes.
                        SharedPrefereceUser.save(userInfo);
                        jumpAndFinsh(MainActivity.class);
                    }
                });
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for CHOOSE_REQUEST are handled, so a cancelled pick leaves the
        // photo as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST: {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    onImageSelect(selectList);
                }
                break;
            }
        }
    }

    @Override
    public void onImageSelect(List<LocalMedia> selectList) {
        super.onImageSelect(selectList);
        // Only the first item is used, and only if it was cropped. An uncropped pick is neither
        // shown nor uploaded.
        if (selectList != null && selectList.size() >= 1) {
            final LocalMedia localMedia = selectList.get(0);
            if (selectList.get(0).isCut()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        userImage.displayImage(localMedia.getCutPath());
                        // The item carries the original path and the cropped path.
                        PictureItem pictureItem = new PictureItem
                                (localMedia.getPath(), localMedia.getCutPath());
                        uploadUserHeader(pictureItem);
                    }
                });
            }
        }
    }

    protected void uploadUserHeader(PictureItem pictureItem) {
        ArrayList<PictureItem> pictureItems = new ArrayList<>();
        pictureItems.add(pictureItem);
        // The upload finishes later. userInfo's photo changes only when the callback runs, so a
        // submit before then sends the previous photo.
        getNet().uploadImages(pictureItems, new NetReqUtil.UploadPicCallback() {
            @Override
            public void onUploadImages(ArrayList<UploadImg> imgs) {
                if (userInfo != null) {
                    userInfo.setPhoto(imgs.get(0).getPath());
                } else {
                    userInfo.setPhoto(imgs.get(0).getPath());
                }

            }
        });
    }

    @Override
    public void jump2Gallery() {
        // Picks a single image from the gallery or camera, cropped at 1:1 with a 300x300 crop
        // size. The result comes back to onActivityResult under CHOOSE_REQUEST.
        PictureSelector.create(FirstUserInfoCompleteActivity.this)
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


    private void showEditTextDialog(String userName) {
        final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(this);
        // Touching outside or pressing back does not close the dialog; only its two actions do.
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
                        // Empty text gets pls_input_nickname and longer than 10 characters gets
                        // nickname_more_len_10, and in both cases the dialog stays open. Text of 1
                        // to 10 characters is accepted: 10 is saved, 11 is refused.
                        if (text != null && text.length() > 0) {
                            if (text.length() > 10) {
                                toast(R.string.nickname_more_len_10);
                            } else {
                                dialog.dismiss();
                                userInfo.setNickname(text.toString());
                                showName.setText(text);
                            }
                        } else {
                            toast(R.string.pls_input_nickname);
                        }
                    }
                })
                .create()
                .show();
    }
}
