/*
 * Drives a measuring panel that lives inside a view the caller supplies, rather than a Dialog
 * window of its own. setLayoutView must be called first: it stores the view, loads the rotation
 * animation and binds the child views that every other method uses. initShow, for either a user or
 * a visitor, shows the avatar and name with a spinning loader while hiding the weight and tips.
 * updateWeight then stops the loader and shows the weight and tips. The close button reports to an
 * optional callback.
 */
package com.norraFen.ShouShouTiZhiChen.dialog;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.norraFen.ShouShouTiZhiChen.MainApplication;
import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.baseimpl.DisplayListenerImpl;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.user.UserEntity;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.visitor.VisitorInfoEntity;
import com.sytero.utils.Loger;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.process.CircleImageProcessor;
import me.panpf.sketch.request.ErrorCause;

public class MeasureWeightDialog {
    private View view;
    private SketchImageView userHeader;
    private TextView userNameTv;
    private View weightLayout;
    private TextView weightTv;
    private TextView measureTipsTv;
    private MeasureWeightDialogCallback callback;
    private ImageView loadImage;

    public MeasureWeightDialog setLayoutView(View view) {
        this.view = view;
        // Loaded with the application context; it is reused by both initShow variants and cleared
        // in updateWeight.
        operatingAnim = AnimationUtils.loadAnimation(MainApplication.getMainApplication(), R.anim.rotate);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        // Must follow the assignment of view, since initEvent looks up the children through it.
        initEvent();
        return this;
    }

    public void initShow(UserEntity user) {
        Loger.e("debug=>" + user.toString());
        // An empty photo URL shows the bundled default avatar. Otherwise the URL is loaded, and if
        // loading fails the listener swaps in the default.
        if (TextUtils.isEmpty(user.getPhoto())) {
            userHeader.displayResourceImage(R.mipmap.header_default);
        } else {
            userHeader.displayImage(user.getPhoto());
            userHeader.setDisplayListener(new DisplayListenerImpl() {
                @Override
                public void onError(@NonNull ErrorCause cause) {
                    userHeader.displayResourceImage(R.mipmap.header_default);
                }
            });
        }
        weightLayout.setVisibility(View.GONE);
        loadImage.setVisibility(View.VISIBLE);
        userNameTv.setText(user.getNickname());
        loadImage.startAnimation(operatingAnim);
        // INVISIBLE rather than GONE keeps the tip's space in the layout until updateWeight shows
        // it.
        measureTipsTv.setVisibility(View.INVISIBLE);
    }

    /**
     * Same sequence as the user variant, but the name comes from getUsername and nothing is
     * logged.
     */
    public void initShow(VisitorInfoEntity visitor) {
        if (TextUtils.isEmpty(visitor.getPhoto())) {
            userHeader.displayResourceImage(R.mipmap.header_default);
        } else {
            userHeader.displayImage(visitor.getPhoto());
            userHeader.setDisplayListener(new DisplayListenerImpl() {
                @Override
                public void onError(@NonNull ErrorCause cause) {
                    userHeader.displayResourceImage(R.mipmap.header_default);
                }
            });
        }
        weightLayout.setVisibility(View.GONE);
        loadImage.setVisibility(View.VISIBLE);
        loadImage.startAnimation(operatingAnim);
        userNameTv.setText(visitor.getUsername());
        measureTipsTv.setVisibility(View.INVISIBLE);
    }

    public void updateWeight(String weight) {
        // Clears the rotation started in initShow before the loader is hidden.
        loadImage.clearAnimation();
        loadImage.setVisibility(View.GONE);
        weightLayout.setVisibility(View.VISIBLE);
        weightTv.setText(weight);
        measureTipsTv.setVisibility(View.VISIBLE);
    }

    Animation operatingAnim;

    //初始化事件
    private void initEvent() {
        view.findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback the close button does nothing; this class never hides the
                // view itself.
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        userHeader = (SketchImageView) view.findViewById(R.id.userHeader);
        // Every avatar shown in this panel is cropped to a circle.
        userHeader.getOptions().setProcessor(CircleImageProcessor.getInstance());
        userNameTv = (TextView) view.findViewById(R.id.userNameTv);
        loadImage = (ImageView) view.findViewById(R.id.loadImage);
        weightLayout = view.findViewById(R.id.weightLayout);
        weightTv = (TextView) view.findViewById(R.id.weightTv);
        measureTipsTv = (TextView) view.findViewById(R.id.measureTipsTv);
    }

    public void setCallback(MeasureWeightDialogCallback callback) {
        this.callback = callback;
    }

    /**
     * Notified only by the close button.
     */
    public interface MeasureWeightDialogCallback {
        public void onCancel();
    }


}
