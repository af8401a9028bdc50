/*
 * Shows the signed-in user's profile, first from the locally saved copy and then from the server,
 * and lets the user edit the photo, nickname, sex, birthday, height, waistline, coach phone and a
 * show-to-coach flag. Every edit changes the one shared userEntity field and then calls
 * updateUserInfo, which sends the whole entity to the server. Only when the server accepts it is
 * the entity saved locally and redrawn through updateShow, which also tells UserHelper listeners.
 * Nickname and coach-phone edits are also redrawn before the server call, so they show at once.
 */
package com.norraFen.ShouShouTiZhiChen.userModule.base;

import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baoyz.actionsheet.ActionSheet;
import com.luck.picture.lib.entity.LocalMedia;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.base.TitleActivity;
import com.norraFen.ShouShouTiZhiChen.homeModule.community.dynamic.PictureItem;
import com.norraFen.ShouShouTiZhiChen.homeModule.community.dynamic.UploadImg;
import com.norraFen.ShouShouTiZhiChen.net.NetReqUtil;
import com.norraFen.ShouShouTiZhiChen.netModule.NetManager;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.user.UserEntity;
import com.norraFen.ShouShouTiZhiChen.observers.UserHelper;
import com.norraFen.ShouShouTiZhiChen.sharedpreferences.SharedPrefereceUser;
import com.norraFen.ShouShouTiZhiChen.util.UserUtil;
import com.norraFen.ShouShouTiZhiChen.viewModule.popw.PickerBirthdayPop;
import com.norraFen.ShouShouTiZhiChen.viewModule.popw.SingleScrollerPop;
import com.sytero.utils.Loger;

import java.util.ArrayList;
import java.util.List;

import me.panpf.sketch.SketchImageView;

import ycnet.sytero.core.ycimpl.data.YCResp;
import ycnet.sytero.core.ycimpl.data.YCRespData;
import ycnet.sytero.core.ycimpl.response.YCResponseListener;

/**
 * Profile screen built on TitleActivity, which supplies the title bar, $View lookup, toasts,
 * loading dialog, network helper and image picking used below.
 */
public class UserInfoActivity extends TitleActivity {

    /**
     * Bound by ButterKnife; its checked state mirrors the entity's show_to_teacher value, "1" for
     * checked and "0" for unchecked.
     */
    @BindView(R.id.userinfo_show_teacher_cb)
    CheckBox checkBox;
    /**
     * Looked up by hand in initView rather than bound, so updateShow must not run before initView
     * has assigned them.
     */
    private TextView showName, showSex, showBirth, showHeight, showCoachPhone, showWaistline;
    @BindView(R.id.user_image)
    SketchImageView sivUserHeader;
    /**
     * The single profile being edited, which every picker callback and dialog writes into; click()
     * and the handlers in initView depend on it being non-null.
     */
    private UserEntity userEntity = null;

    /**
     * Reused for each upload and cleared first, so only the latest cropped image is sent.
     */
    ArrayList<PictureItem> pictureList = new ArrayList<>();

    @Override
    public int loadLayout() {
        return R.layout.activity_userinfo;
    }

    @Override
    public void initView() {
        titleBar.setTitle(R.string.my_write);
        titleBar.setLeftImage(R.mipmap.back_white);


        showHeight = $View(R.id.write_show_height);
        showSex = $View(R.id.write_show_sex);
        showCoachPhone = $View(R.id.write_show_phone);
        showName = $View(R.id.write_show_name);
        showBirth = $View(R.id.write_show_birth);
        showWaistline = $View(R.id.write_show_waistline);

        userEntity = SharedPrefereceUser.read();
        Loger.e("用户信息:" + userEntity);

        // Without a saved user the fields stay empty, the sex, birthday, height, waistline and
        // checkbox handlers are never attached, and taps on the photo, name and coach phone are
        // ignored.
        if (userEntity != null) {
            // Draws the cached values at once, and getUserInfo then replaces them with the server
            // copy when it arrives.
            updateShow(userEntity);

            getUserInfo();
            // The box is checked before the listener is attached, so setting its starting state
            // does not send an update to the server.
            checkBox.setChecked(userEntity.getShow_to_teacher().equals("1"));
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    userEntity.setShow_to_teacher(isChecked ? "1" : "0");
                    updateUserInfo();
                }
            });

            $View(R.id.write_sex).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SingleScrollerPop.getPop(getUI()).showPicker($View(R.id.act_win), UserUtil.sex(), new SingleScrollerPop.ClickCallback() {
                        @Override
                        public void onSelect(int i) {
                            // The picker index starts at 0 while the stored sex code starts at 1,
                            // so the first entry is saved as "1" and the second as "2".
                            userEntity.setSex("" + (i + 1));
                            updateUserInfo();
                        }
                    }).showTitleWithValue(R.string.register_write_sex, getString(UserUtil.getUserSex(userEntity.getSex())));
                }
            });

            $View(R.id.write_birth).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    PickerBirthdayPop.getPop(getUI()).showPicker($View(R.id.act_win), userEntity.getBirthday(), new PickerBirthdayPop.ClickCallback() {
                        @Override
                        public void getBirthDate(int year, int month, int day) {
                            // Pads month and day to two digits, so year 1990, month 3, day 7 is
                            // saved as "1990-03-07"; the month is stored exactly as the picker
                            // gives it.
                            userEntity.setBirthday(String.format("%d-%02d-%02d", year, month, day));
                            updateUserInfo();
                        }
                    });
                }
            });

            $View(R.id.write_height).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The list runs from 50 upward, so index i stands for height 50 + i; for
                    // example i = 120 gives "170".
                    SingleScrollerPop.getPop(getUI()).showPicker($View(R.id.act_win), loadHeightRanges(), new SingleScrollerPop.ClickCallback() {
                        @Override
                        public void onSelect(int i) {
                            // The list is rebuilt here with the same content, so the index picked
                            // above still points at the same value.
                            userEntity.setHeight(loadHeightRanges().get(i));
                            updateUserInfo();
                        }
                    }).showTitleWithValue(R.string.register_write_height, userEntity.getHeight());
                }
            });

            $View(R.id.write_waistline).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list runs from 60 upward, so index i stands for waist 60 + i; for
                    // example i = 20 gives "80".
                    SingleScrollerPop.getPop(getUI()).showPicker($View(R.id.act_win), loadWaistRanges(), new SingleScrollerPop.ClickCallback() {
                        @Override
                        public void onSelect(int i) {
                            userEntity.setWaist(loadWaistRanges().get(i));
                            updateUserInfo();
                        }
                    }).showTitleWithValue(R.string.waistline_with_unit, userEntity.getWaist());
                }
            });
        }
    }

    @Override
    protected void onImageSelect(List<LocalMedia> selectList) {

        // An empty or missing selection leaves the photo unchanged.
        if (selectList == null || selectList.size() < 1) {
            return;
        }

        final LocalMedia localMedia = selectList.get(0);

        // Only a cropped image is uploaded; a selection that was not cropped is dropped without
        // any message.
        if (selectList.get(0).isCut()) {
            PictureItem pictureItem = new PictureItem(localMedia.getPath(), localMedia.getCutPath());
            pictureList.clear();
            pictureList.add(pictureItem);

            // The callback's work is moved onto the UI thread before it touches views; the server
            // path of the first uploaded image becomes the photo, while the header shows the local
            // crop file straight away.
            getNet().uploadImages(pictureList, new NetReqUtil.UploadPicCallback() {
                @Override
                public void onUploadImages(final ArrayList<UploadImg> imgs) {
                    runOnUiThread(new Runnable() {


                        @Override
                        public void run() {
                            userEntity.setPhoto(imgs.get(0).getPath());
                            com.norraFen.ShouShouTiZhiChen.userModule.UserUtil.userSetImage(sivUserHeader, localMedia.getCutPath());
                            updateUserInfo();
                        }
                    });
                }
            });
        }
    }

    /**
     * Posts to the UI thread so that network callbacks can call it. The parameter hides the field,
     * so it draws whichever entity it is given.
     */
    private void updateShow(final UserEntity userEntity) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                com.norraFen.ShouShouTiZhiChen.userModule.UserUtil.userSetImage(sivUserHeader, userEntity.getPhoto());
                showName.setText(userEntity.getNickname());
                showBirth.setText(userEntity.getBirthday());
                // A height of "170" becomes "<big>170</big> <small>cm</small>", so the number is
                // drawn larger than the unit.
                showHeight.setText(Html.fromHtml(getHtmlTxt(userEntity.getHeight(), "cm")));
                showWaistline.setText(Html.fromHtml(getHtmlTxt(userEntity.getWaist(), "cm")));
                showSex.setText(UserUtil.getUserSex(userEntity.getSex()));
                showCoachPhone.setText(userEntity.getTeacher_num());
                // Listeners are told about the user on every redraw, including the first draw from
                // the cached copy.
                UserHelper.getInstance().notifyUserChange(userEntity);
            }
        });
    }

    /**
     * Joins the two strings into the HTML markup for a large value followed by a small unit;
     * neither string is escaped.
     */
    private String getHtmlTxt(String bigStr, String smallStr) {
        String html = "<big>" + bigStr + "</big>";
        html += " <small>" + smallStr + "</small>";
        return html;
    }

    /**
     * Returns 251 strings, "50" to "300" inclusive. It is static so other screens can build the
     * same list.
     */
    public static ArrayList<String> loadHeightRanges() {
        int len = 300;
        ArrayList<String> result = new ArrayList<>();
        for (int i = 50; i <= len; i++) {
            result.add("" + i);
        }
        return result;
    }

    /**
     * Returns 141 strings, "60" to "200" inclusive.
     */
    public static ArrayList<String> loadWaistRanges() {
        int len = 200;
        ArrayList<String> result = new ArrayList<>();
        for (int i = 60; i <= len; i++) {
            result.add("" + i);
        }
        return result;
    }

    /**
     * Sends the whole entity and not just the changed field. Saving locally and redrawing happen
     * only in onSuccess.
     */
    private void updateUserInfo() {
        NetManager.getNetManager().userUpdate(userEntity, new YCResponseListener<YCResp>() {
            @Override
            public void onSuccess(YCResp data) {
                // Saved before the redraw so the stored copy matches what UserHelper listeners
                // receive.
                SharedPrefereceUser.save(userEntity);
                updateShow(userEntity);
            }
        });
    }

    /**
     * Checks the shown name, sex, birthday and height in that order after trimming. It shows a
     * toast for the first empty one and returns true only when all four are filled.
     */
    public boolean noEmpty() {
        boolean result = false;
        if (TextUtils.isEmpty(showName.getText().toString().trim())) {
            toast("请填写昵称");
        } else if (TextUtils.isEmpty(showSex.getText().toString().trim())) {
            toast("请填写性别");
        } else if (TextUtils.isEmpty(showBirth.getText().toString().trim())) {
            toast("请填写生日");
        } else if (TextUtils.isEmpty(showHeight.getText().toString().trim())) {
            toast("请填写身高");
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Taps are ignored when there is no saved user, because every dialog reads and writes
     * userEntity.
     */
    @OnClick({R.id.user_image, R.id.write_name, R.id.write_phone})
    void click(View view) {
        if (userEntity == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.user_image:
                showActionSheetDialog();
                break;
            case R.id.write_name:
                showEditTextDialog(userEntity.getNickname());
                break;
            case R.id.write_phone:
                showEditTeacherPhoneDialog(userEntity.getTeacher_num());
                break;
            default:
                break;
        }
    }

    /**
     * Offers gallery or camera as a source for the photo; the cancel button and a touch outside
     * both close the sheet without action.
     */
    private void showActionSheetDialog() {

        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle(R.string.cancel)
                .setOtherButtonTitles(getResources().getString(R.string.gallery),
                        getResources().getString(R.string.camera))
                .setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

            }

            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                // The indices follow the order passed to setOtherButtonTitles: 0 is gallery and 1
                // is camera.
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

    /**
     * The dialog cannot be cancelled by touching outside or pressing back, and the OK button
     * closes it only when the input is valid, so a bad entry leaves it open for correction.
     */
    private void showEditTextDialog(String userName) {
        final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(this);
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
                        // Empty input shows a toast. A name of 1 to 10 characters is accepted,
                        // while 11 or more shows the length toast and the dialog stays open.
                        if (text != null && text.length() > 0) {

                            if (text.length() > 10) {
                                toast(R.string.nickname_more_len_10);
                            } else {
                                dialog.dismiss();
                                userEntity.setNickname(text.toString());
                                updateShow(userEntity);
                                updateUserInfo();
                            }

                        } else {
                            toast(R.string.pls_input_nickname);
                        }
                    }
                })
                .create().show();
    }

    /**
     * Same locked dialog as the nickname one, with a phone keyboard and the current coach number
     * as default text.
     */
    private void showEditTeacherPhoneDialog(String phone) {
        final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(this);
        builder.setTitle(R.string.my_write_phone)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setPlaceholder("在此输入您的教练手机号")
                .setDefaultText(phone)
                .setInputType(InputType.TYPE_CLASS_PHONE)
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
                        // an empty input clears the coach phone number
                        if (TextUtils.isEmpty(text)) {
                            dialog.dismiss();
                            userEntity.setTeacher_num("");
                            updateShow(userEntity);
                            updateUserInfo();
                        } else {
                            String phone = text.toString();
                            // A non-empty entry is accepted only if it starts with "1" and is
                            // exactly 11 characters long; a 10- or 12-character entry, or one
                            // starting with "2", shows a toast instead.
                            if (phone.startsWith("1") && phone.length() == 11) {
                                dialog.dismiss();
                                userEntity.setTeacher_num(text.toString());
                                updateShow(userEntity);
                                updateUserInfo();
                            } else {
                                toast(R.string.phone_not_ok);
                            }
                        }
                    }
                })
                .create().show();
    }

    /**
     * Shows a loading dialog that is dismissed on both the success and the error path.
     */
    private void getUserInfo() {
        showLoadingDialog("");
        NetManager.getNetManager().getUserInfo(userEntity.getUid(), new YCResponseListener<YCRespData<UserEntity>>() {
            @Override
            public void onSuccess(final YCRespData<UserEntity> data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        // Replaces the field with the server's object, so later edits and updates
                        // work on the fresh copy; it is saved locally before being drawn.
                        userEntity=data.getData();
                        SharedPrefereceUser.save(userEntity);
                        updateShow(data.getData());
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                // Runs the base listener's own error handling first, then hides the loading dialog
                // on the UI thread; the cached values stay on screen.
                super.onError(code, msg);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                    }
                });
            }
        });
    }
}
