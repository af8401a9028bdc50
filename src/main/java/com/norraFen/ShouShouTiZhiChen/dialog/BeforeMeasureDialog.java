/*
 * Shows the wait-for-the-scale state: a spinning progress view with a tip text, which updateWeight
 * swaps for the measured weight. Both update methods call show() first, so either can be used
 * while the dialog is hidden. Each show() reloads and restarts the rotation.
 */
package com.norraFen.ShouShouTiZhiChen.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.norraFen.ShouShouTiZhiChen.R;
import com.sytero.modes.dialog.RootDialog;

public class BeforeMeasureDialog extends RootDialog {
    private View ref_progress;
    private TextView tv_weight;
    private TextView tv_tips;
    private View valueLayout;


    public BeforeMeasureDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void show() {
        super.show();
        // Loaded anew on every show(), replacing the previous animation object held in
        // operatingAnim.
        operatingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator keeps the rotation at a constant speed instead of easing at each
        // turn.
        operatingAnim.setInterpolator(lin);
        ref_progress.startAnimation(operatingAnim);
    }

    @Override
    protected int loadLayout() {
        return R.layout.dialog_before_measure;
    }

    @Override
    protected void initView() {
        ref_progress = $View(R.id.ref_progress);
        tv_weight = (TextView) $View(R.id.tv_weight);
        tv_tips = (TextView) $View(R.id.tips);
        valueLayout = $View(R.id.valueLayout);

        $View(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    public void updateTip(int textIs) {
        show();
        tv_tips.setText(textIs);
        ref_progress.setVisibility(View.VISIBLE);
        valueLayout.setVisibility(View.GONE);
    }

    public void updateWeight(String weight) {
        show();
        // show() has just restarted the rotation, so it must be cleared here before the progress
        // view is hidden.
        ref_progress.clearAnimation();
        ref_progress.setVisibility(View.GONE);
        valueLayout.setVisibility(View.VISIBLE);
        tv_weight.setText(weight);
    }

    Animation operatingAnim;

}
