/*
 * Binds each StudentEntity to a list row showing an avatar and a name. The row also shows either a
 * doubled weight with its date and condition, or a placeholder when the student has no BLE data.
 * ThisTag looks up the row's views once when a row view is created and keeps the weight text's
 * original colours. handDataAndView then resets every changing field, so a reused row shows only
 * the current student. A tap on a row is passed to the subclass's onChange.
 */
package com.norraFen.ShouShouTiZhiChen.userModule.student.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.homeModule.index.health.HealthData;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.student.StudentEntity;
import com.norraFen.ShouShouTiZhiChen.userModule.UserUtil;
import com.sytero.modes.adapter.BaseListAdapter;

import java.util.ArrayList;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.shaper.CircleImageShaper;

/**
 * Abstract so the screen that uses it decides what a row tap does.
 */
public abstract class MyStudentListAdapter extends BaseListAdapter<StudentEntity, MyStudentListAdapter.ThisTag>{

    /**
     * Called with the student bound to the row when that row's layout is tapped.
     */
    protected abstract void onChange(StudentEntity student);

    public MyStudentListAdapter(Context context, ArrayList<StudentEntity> datas) {
        super(context, datas);
    }

    @Override
    public int loadItemView() {
        return R.layout.item_list_visitor;
    }

    @Override
    public ThisTag instanceTag(View convertView) {
        return new ThisTag(convertView);
    }

    @Override
    public void handDataAndView(ThisTag thisTag, final StudentEntity studentEntity, int position) {

        UserUtil.userSetImage(thisTag.imageView,studentEntity.getPhoto());
        thisTag.nameTv.setText(studentEntity.getNickname());
        // A student counts as having data only if tizhi exists and its BLE data is non-empty;
        // otherwise a placeholder text in colour c3 is shown, and the time and condition are
        // cleared so a recycled row keeps no values from an earlier student.
        if (studentEntity.getTizhi() == null || TextUtils.isEmpty(studentEntity.getTizhi().getBleData())){
            thisTag.weightTv.setText(R.string.page1_nodata);
            thisTag.weightTv.setTextColor(context.getResources().getColor(R.color.c3));
            thisTag.timeTv.setText("");
            thisTag.conditionTv.setText("");
        }else {
            // getWeightKg is parsed and doubled, so "31.25" gives 62.5; a non-numeric string
            // throws NumberFormatException.
            float weight = Float.valueOf(studentEntity.getTizhi().getWeightKg())*2;
            // "%.1f" keeps one decimal, so 62.54 shows as "62.5". It uses the default locale, so
            // the separator may be a comma. The page1_weight string is appended after the number.
            thisTag.weightTv.setText(String.format("%.1f",weight)
                    +context.getResources().getString(R.string.page1_weight));
            // The row's own weight colour, in case the placeholder colour was set on it before.
            thisTag.weightTv.setTextColor(thisTag.weightColors);
            thisTag.timeTv.setText(studentEntity.getTizhi().getDate());
            // HealthData fills the condition text from the student and its tizhi record.
            HealthData.setWeightType(thisTag.conditionTv,studentEntity,studentEntity.getTizhi());
        }

        // A new listener is set on every bind, so a recycled row reports the student it currently
        // shows, not the one it was created for.
        thisTag.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChange(studentEntity);
            }
        });
    }

    /**
     * Holds the row's views. It is created once per inflated row view and reused when the adapter
     * recycles that view.
     */
    public class ThisTag extends Tag{

        private SketchImageView imageView;
        private TextView conditionTv,nameTv,weightTv,timeTv;
        private ColorStateList weightColors;
        private RelativeLayout layout;

        public ThisTag(View view) {
            super(view);
            imageView = (SketchImageView)view.findViewById(R.id.visitor_image);
            conditionTv = (TextView)view.findViewById(R.id.visitor_condition);
            nameTv = (TextView)view.findViewById(R.id.visitor_name);
            weightTv = (TextView)view.findViewById(R.id.visitor_weight);
            // Read before any setTextColor call, so it holds the layout's own colours, which the
            // has-data branch restores.
            weightColors = weightTv.getTextColors();
            timeTv = (TextView)view.findViewById(R.id.visitor_time);
            layout = (RelativeLayout)view.findViewById(R.id.visitor_layout);
            // Avatars are drawn as circles; this is set once per created row.
            imageView.getOptions().setShaper(new CircleImageShaper());
        }
    }
}
