/*
 * Screen for writing and publishing a post with optional pictures, an optional location and a
 * public or private flag. The picture grid is backed by pictureItems, where an item with an empty
 * image path acts as the trailing add tile, and picking, deleting and publishing each keep or
 * strip that tile. Publishing first uploads the pictures through NetReqUtil, then sends the text,
 * flags, location and uploaded image paths through NetManager. A location client started in
 * initView keeps refreshing locationStr until onDestroy stops it, and the location toggle decides
 * whether that text is sent.
 */
package com.norraFen.ShouShouTiZhiChen.homeModule.community;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.luck.picture.lib.entity.LocalMedia;
import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.base.TitleActivity;
import com.norraFen.ShouShouTiZhiChen.homeModule.community.adapter.PictureAdapter;
import com.norraFen.ShouShouTiZhiChen.homeModule.community.dynamic.PictureItem;
import com.norraFen.ShouShouTiZhiChen.homeModule.community.dynamic.UploadImg;
import com.norraFen.ShouShouTiZhiChen.net.NetReqUtil;
import com.norraFen.ShouShouTiZhiChen.netModule.NetManager;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.user.UserEntity;
import com.norraFen.ShouShouTiZhiChen.observers.DynamicHelper;
import com.norraFen.ShouShouTiZhiChen.sharedpreferences.SharedPrefereceUser;
import com.sytero.modes.net.OKHttpUtil;
import com.sytero.serializer.PHPSerializer;
import com.sytero.utils.Loger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ixnebex.sytero.functionModule.imagePreview.style.index.NumberIndexIndicator;
import ixnebex.sytero.functionModule.imagePreview.style.progress.ProgressPieIndicator;
import ixnebex.sytero.functionModule.imagePreview.transfer.TransferConfig;
import ixnebex.sytero.functionModule.imagePreview.transfer.Transferee;
import ixnebex.sytero.util.log.LogUtil;

import ycnet.sytero.core.ycimpl.data.YCRespData;
import ycnet.sytero.core.ycimpl.response.YCResponseListener;

public class PushDynamicActivity extends TitleActivity implements AMapLocationListener {

    private EditText content;
    GridView grid;

    private View permissionLayout;
    private ImageView localtionIcon;
    private TextView localtionTv;
    private TextView permissionTv;

    /**
     * Holds the picked images in order, plus at most one empty-path item at the end that the grid
     * shows as the add tile.
     */
    private ArrayList<PictureItem> pictureItems = new ArrayList<>();
    private PictureAdapter pictureAdapter = null;

    private boolean isShowLocation = false;
    /**
     * Sent as isopen 1 when true and 0 when false; it starts public and changes only through the
     * permission popup.
     */
    private boolean isOpen = true;

    UserEntity userInfo = null;

    private String path = null;

    @Override
    public int loadLayout() {
        return R.layout.ui_push_dynamic;
    }

    @Override
    public void initView() {
        titleBar.setLeftImage(R.mipmap.back_white);
        titleBar.setRightText(R.string.dynamic_push);
        titleBar.setTitle(R.string.push_dynamic);

        content = $View(R.id.content);
        permissionLayout = $View(R.id.permissionLayout);
        localtionIcon = $View(R.id.localtionIcon);
        localtionTv = $View(R.id.localtionTv);
        permissionTv = $View(R.id.permissionTv);
        grid = $View(R.id.grid);
        grid.setVisibility(View.VISIBLE);

        // Seeds the grid with the add tile so that an empty post still offers a way to pick
        // pictures.
        pictureItems.add(new PictureItem());
        pictureAdapter = new PictureAdapter(this, pictureItems) {
            @Override
            protected void onAddPicture() {
                // The list includes the add tile, so the allowance works out to nine minus the
                // pictures already picked: with three pictures plus the tile, the size is 4 and
                // the picker may return up to 6.
                jump2GalleryMulite(10 - datas.size());
            }

            @Override
            protected void onDeletePicture(int position) {
                // A full grid has no add tile, so one is appended after a deletion to let the user
                // add pictures again.
                if (!hasAddTmpImg()) {
                    pictureItems.add(new PictureItem());
                }
                pictureAdapter.notifyDataSetChanged();
            }

            @Override
            public void onImageClick(ArrayList<String> imagePaths, int index) {
                // Opens the full-screen viewer at the tapped picture, using the config bound to
                // the grid below.
                config.setNowThumbnailIndex(index);
                transferee.apply(config).show();
            }
        };

        TransferConfig.Builder builder = TransferConfig.build()
                .setSourceImageList(pictureAdapter.getAllImages())
                .setMissPlaceHolder(R.drawable.ic_empty_photo)
                .setErrorPlaceHolder(R.drawable.ic_empty_photo)
                .setProgressIndicator(new ProgressPieIndicator())
                .setIndexIndicator(new NumberIndexIndicator())
                .setJustLoadHitImage(true)
                .setOnLongClcikListener(new Transferee.OnTransfereeLongClickListener() {
                    @Override
                    public void onLongClick(ImageView imageView, int pos) {}
                });
        // Ties the viewer to the grid cells through the sketchImage id; the resulting config is
        // the one onImageClick applies.
        config = builder.bindListView(grid, R.id.sketchImage);

        grid.setAdapter(pictureAdapter);

        pictureAdapter.notifyDataSetChanged();

        $View(R.id.localtionLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowLocation = !isShowLocation;
                toggleAddress();
            }
        });

        $View(R.id.permissionLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPermissionPop();
            }
        });

        // Read once here; pushTieZi takes the uid from it.
        userInfo = SharedPrefereceUser.read();

        // 地图设置
        setUpMap();
    }

    @OnClick(R.id.localtionLayout)
    void itemClick(View view) {
        switch (view.getId()) {
            case R.id.localtionLayout:
                isShowLocation = !isShowLocation;
                toggleAddress();
                break;
        }
    }

    @Override
    protected void onImageSelect(List<LocalMedia> selectList) {
        // Drops the last item, taken to be the add tile, before the new picks are appended, so the
        // tile can end up last again.
        pictureItems.remove(pictureItems.size() - 1);
        int len = selectList.size();
        for (int i = 0; i < len; i++) {
            try {
                // The size logging sits in its own try so that a failure there cannot stop the
                // item from being added below.
                File pathFile = new File(selectList.get(i).getPath());
                File compressPath = new File(selectList.get(i).getCompressPath());
                LogUtil.e("debug==pathSize==>" + pathFile.length());
                LogUtil.e("debug==compressSize==>" + compressPath.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
            pictureItems.add(new PictureItem(selectList.get(i).getPath(), selectList.get(i).getCompressPath()));
        }
        // The tile is re-added only below nine items, so nine picked pictures leave the grid with
        // no add tile.
        if (pictureItems.size() < 9) {
            pictureItems.add(new PictureItem());
        }
        pictureAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        // Empty text blocks publishing, whatever pictures are attached.
        if (TextUtils.isEmpty(content.getText().toString())) {
            toast(R.string.push_tiezi_not_null);
        } else {
            // 去掉末尾的添加占位项（图片已满时没有占位项）
            if (pictureItems.size() >= 1
                    && TextUtils.isEmpty(pictureItems.get(pictureItems.size() - 1).getImgePath())) {
                pictureItems.remove(pictureItems.size() - 1);
            }
            Loger.e("debug==image" + pictureItems.size());
            // With pictures, the post waits for the upload callback and is moved onto the UI
            // thread because it touches dialogs and views; without pictures it posts at once with
            // no image list.
            if (pictureItems.size() > 0) {
                getNet().uploadImages(pictureItems, new NetReqUtil.UploadPicCallback() {
                    @Override
                    public void onUploadImages(final ArrayList<UploadImg> imgs) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pushTieZi(imgs);
                            }
                        });
                    }
                });
            } else {
                pushTieZi(null);
            }
        }
    }


    private void pushTieZi(ArrayList<UploadImg> imgs) {
        showLoadingDialog("");
        int index = 0;
        // Six slots cover the five fixed fields plus the optional image field, and index counts
        // how many slots are filled.
        OKHttpUtil.Param[] param = new OKHttpUtil.Param[6];
        param[index++] = new OKHttpUtil.Param("uid", userInfo.getUid());
        param[index++] = new OKHttpUtil.Param("content", content.getText().toString().trim());
        param[index++] = new OKHttpUtil.Param("from", "android");
        param[index++] = new OKHttpUtil.Param("isopen", isOpen ? "1" : "0");
        // The location is sent only when the toggle is on; otherwise an empty string is sent.
        param[index++] = new OKHttpUtil.Param("location", isShowLocation ? locationStr : "");
        if (null != imgs && imgs.size() > 0) {
            // The server receives the uploaded paths as one PHP-serialized string of the list that
            // loadImages builds.
            param[index++] = new OKHttpUtil.Param("image", new String(PHPSerializer.serialize(loadImages(imgs))));
        }

        NetManager.getNetManager().pushDynamic(param, new YCResponseListener<YCRespData>() {
            @Override
            public void onSuccess(YCRespData data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On success this closes the dialog, tells DynamicHelper that a post was
                        // pushed, and closes this screen.
                        dismissLoadingDialog();
                        DynamicHelper.getInstance().notifyPush();
                        finish();
                    }
                });
            }
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Copies each uploaded image's path into a new list in the same order; an empty input gives an
     * empty list.
     */
    static ArrayList<String> loadImages(ArrayList<UploadImg> uploadImgs) {
        int len = uploadImgs.size();
        ArrayList<String> result = new ArrayList<>();
        for (int i = 0; i < len; i++) {
            result.add(uploadImgs.get(i).getPath());
        }
        return result;
    }

    @Override
    public NetReqUtil getNet() {
        // Returns the shared NetReqUtil, bound to this activity each time it is fetched.
        return NetReqUtil.getNetUtil().setActivity(this);
    }

    /////////////////////////////定位///////////////////////////
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;
    private String locationStr;

    private void setUpMap() {
        // 初始化定位
        mlocationClient = new AMapLocationClient(this);
        // 初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        // 设置定位监听
        mlocationClient.setLocationListener(this);
        // 设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位间隔,单位毫秒
        mLocationOption.setInterval(1000);
        // 设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mlocationClient.startLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 停止并销毁定位，否则每秒一次的定位一直运行并持有本页面
        mlocationClient.stopLocation();
        mlocationClient.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // An error code of 0 marks a successful fix; any other result leaves the previous
            // locationStr in place.
            if (amapLocation.getErrorCode() == 0) {
                // 定位成功回调信息，设置相关消息
                locationStr = amapLocation.getProvince()+amapLocation.getCity()+amapLocation.getDistrict();
                amapLocation.getLocationType();
                amapLocation.getAccuracy();
                // Redraws the label; while the toggle is off, this just shows the default prompt
                // again.
                toggleAddress();
            }
        }
    }

    /**
     * Renders the toggle state: on shows the filled icon with the latest locationStr, and off
     * shows the plain icon with the prompt string.
     */
    private void toggleAddress() {
        if (isShowLocation) {
            localtionIcon.setImageResource(R.mipmap.ic_location_yes);
            localtionTv.setText(locationStr);
        } else {
            localtionIcon.setImageResource(R.mipmap.ic_location);
            localtionTv.setText(R.string.push_dynamic_address);
        }
    }

    private void loadPermissionPop() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popu_permission_tiezi, null);
        // The true argument makes the popup focusable.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);

        // 设置背景，不设置点击外部无法关闭
        popupWindow.setBackgroundDrawable(new ColorDrawable());               // 透明背景

        contentView.findViewById(R.id.permissionPublic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option stores the visibility flag, updates the label and closes the popup.
                isOpen = true;
                permissionTv.setText(R.string.permission_public);
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.permissionMyself).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isOpen = false;
                permissionTv.setText(R.string.permission_myself);
                popupWindow.dismiss();
            }
        });

        // Opens below permissionLayout with zero offsets, aligned by Gravity.RIGHT.
        popupWindow.showAsDropDown(permissionLayout, 0, 0, Gravity.RIGHT);
    }

    /**
     * Returns true when any item has an empty image path, meaning an add tile is already in the
     * list.
     */
    private boolean hasAddTmpImg() {
        for (PictureItem pictureItem : pictureItems) {
            Loger.e("debug==>please::>" + pictureItem.toString());
            if (TextUtils.isEmpty(pictureItem.getImgePath())) {
                return true;
            }
        }
        return false;
    }

}
