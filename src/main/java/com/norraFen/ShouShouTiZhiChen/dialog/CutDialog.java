/*
 * Full-screen, transparent dialog that reports a fat-loss result next to the person's round
 * avatar. showDialogForCutSuccess shows the amount as styled HTML on the success background.
 * showDialogForCutFailure shows it as plain text on the other background. Both call show() before
 * touching views, fall back to a bundled default avatar when the URL is empty, and return this.
 * The plan button closes the dialog and then calls onSet, which does nothing unless a subclass
 * overrides it.
 */
package com.norraFen.ShouShouTiZhiChen.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norraFen.ShouShouTiZhiChen.R;
import com.sytero.modes.dialog.RootDialog;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.process.CircleImageProcessor;

public class CutDialog extends RootDialog {

    private TextView tvValue;
    private TextView tvcut_result;
    private TextView tvcut_tip;
    private SketchImageView header;
    private View cutResultLayout;

    public CutDialog(@NonNull Context context) {
        super(context);

    }

    @Override
    protected int loadLayout() {
        return R.layout.dialog_cut_fat;
    }

    @Override
    protected void initView() {
        // Clears the window's default background and stretches the window to the full screen, so
        // the layout's own background and size apply.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tvValue = (TextView) $View(R.id.tvValue);
        header = (SketchImageView) $View(R.id.header);
        tvcut_result = (TextView) $View(R.id.cut_result);
        tvcut_tip = (TextView) $View(R.id.cut_tip);
        cutResultLayout = $View(R.id.cutResultLayout);
        // Set once here, so every later avatar load, by URL or by resource, is cropped to a
        // circle.
        header.getOptions().setProcessor(CircleImageProcessor.getInstance());
        $View(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        $View(R.id.planBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                onSet();
            }
        });
    }


    /**
     * Hook for the plan button, run after the dialog is cancelled; it is empty by default.
     */
    public void onSet() {

    }

    public CutDialog showDialogForCutSuccess(String value, String headerUrl) {
        show();
        tvValue.setText(Html.fromHtml(getSuccessText(value)));
        tvcut_result.setText(R.string.finish_target);
        cutResultLayout.setBackgroundResource(R.mipmap.bg_cut_success);
        tvcut_tip.setText(R.string.success_cut_fat);
        if (TextUtils.isEmpty(headerUrl)) header.displayResourceImage(R.mipmap.header_default);
        else
            header.displayImage(headerUrl);
        return this;
    }

    /**
     * Builds the success line as small prefix text, then the value large and in orange (#FF7E01),
     * then small unit text. For "2.5" the middle part is <big><font
     * color='#FF7E01'>2.5</font></big>.
     */
    public String getSuccessText(String value) {
        StringBuilder stringBuilder=new StringBuilder();
        stringBuilder.append("<small>").append(getContext().getString(R.string.format_cut_success)).append("</small>");
        stringBuilder.append("<big><font color='#FF7E01'>").append(value).append("</font></big>");
        stringBuilder.append("<small>").append(getContext().getString(R.string.unit_weight)).append("</small>");
        return stringBuilder.toString();
    }

    public CutDialog showDialogForCutFailure(String value, String headerUrl) {
        show();
        // Unlike the success case, the value is set as plain text with no HTML styling.
        tvValue.setText(value);
        tvcut_result.setText(R.string.need_add);
        cutResultLayout.setBackgroundResource(R.mipmap.bg_need_cut_fat);
        tvcut_tip.setText(R.string.failure_cut_fat);
        if (TextUtils.isEmpty(headerUrl)) header.displayResourceImage(R.mipmap.header_default);
        else header.displayImage(headerUrl);
        return this;
    }
}
