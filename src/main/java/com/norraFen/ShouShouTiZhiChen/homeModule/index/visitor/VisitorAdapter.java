/*
 * Binds a list of visitors to RecyclerView rows that show avatar, name and the latest reading from
 * getTizhi(), or a no-data label when there is none. The adapter keeps the caller's list by
 * reference, so getItemCount and binding reflect whatever that list holds when the adapter is
 * refreshed. Row tap, row long press and avatar tap are passed to three abstract hooks that a
 * subclass must implement. The tap hooks get the bound entity, and the long-press hook gets the
 * row view and its position.
 */
package com.norraFen.ShouShouTiZhiChen.homeModule.index.visitor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.baseimpl.DisplayListenerImpl;
import com.norraFen.ShouShouTiZhiChen.homeModule.index.health.HealthData;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.visitor.VisitorInfoEntity;
import com.norraFen.ShouShouTiZhiChen.userModule.UserUtil;

import java.util.ArrayList;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.process.CircleImageProcessor;
import me.panpf.sketch.request.ErrorCause;

/**
 * Description：游客adapter
 *
 */
public abstract class VisitorAdapter extends RecyclerView.Adapter<VisitorAdapter.ThisTag> {
    private Context context;
    /**
     * Stored as passed and not copied, so changes the caller makes to the list appear after a
     * notify call.
     */
    private ArrayList<VisitorInfoEntity> datas;

    public VisitorAdapter(Context context, ArrayList<VisitorInfoEntity> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public ThisTag onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_visitor, parent, false);
        return new ThisTag(view);
    }

    @Override
    public void onBindViewHolder(final ThisTag holder, final int position) {
        final VisitorInfoEntity visitorInfo = datas.get(position);
        UserUtil.userSetImage(holder.imageView, visitorInfo.getPhoto());
        holder.nameTv.setText(visitorInfo.getUsername());
        // A missing reading and an empty getBleData() both count as no data. Time and condition
        // are cleared so that a recycled row keeps no old text.
        if (visitorInfo.getTizhi() == null || TextUtils.isEmpty(visitorInfo.getTizhi().getBleData())) {
            holder.weightTv.setText(R.string.page1_nodata);
            holder.timeTv.setText("");
            holder.conditionTv.setText("");
        } else {
            // The stored weight is doubled before display and shown to one decimal. For example,
            // 31.25 becomes "62.5", followed by the unit string.
            double weight = visitorInfo.getTizhi().getTvBodyFat().getWeight() * 2.0;
            holder.weightTv.setText(String.format("%.1f", weight) + context.getResources().getString(R.string.page1_weight));
            holder.timeTv.setText(visitorInfo.getTizhi().getDate());
            HealthData.setWeightType(holder.conditionTv, visitorInfo, visitorInfo.getTizhi());
        }
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChange(visitorInfo);
            }
        });
        holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the row's click listener does not
                // also fire.
                toFloat(holder.itemView, position);
                return true;
            }
        });
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toJumpUseEdit(visitorInfo);
            }
        });
        // If the avatar fails to load, the default user image is shown instead.
        holder.imageView.setDisplayListener(new DisplayListenerImpl() {
            @Override
            public void onError(ErrorCause errorCause) {
                holder.imageView.displayResourceImage(R.mipmap.user_image);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * 点击条目时回调
     *
     */
    protected abstract void onChange (VisitorInfoEntity info);

    /**
     * 长按出浮层
     *
     * @param itemView view控件的原始
     * @param position 第几条
     */
    protected abstract void toFloat(View itemView, int position);

    /**
     * 修改用户信息
     */
    protected abstract void toJumpUseEdit(VisitorInfoEntity info);

    /**
     * Looks up each row's views once. The circle processor is set here, so every image this holder
     * displays is drawn round.
     */
    public static class ThisTag extends RecyclerView.ViewHolder {
        private SketchImageView imageView;
        private TextView conditionTv;
        private TextView nameTv;
        private TextView weightTv;
        private TextView timeTv;
        private RelativeLayout layout;

        public ThisTag(View view) {
            super(view);
            imageView = (SketchImageView) view.findViewById(R.id.visitor_image);
            conditionTv = (TextView) view.findViewById(R.id.visitor_condition);
            nameTv = (TextView) view.findViewById(R.id.visitor_name);
            weightTv = (TextView) view.findViewById(R.id.visitor_weight);
            timeTv = (TextView) view.findViewById(R.id.visitor_time);
            layout = (RelativeLayout) view.findViewById(R.id.visitor_layout);
            imageView.getOptions().setProcessor(CircleImageProcessor.getInstance());
        }
    }
}
