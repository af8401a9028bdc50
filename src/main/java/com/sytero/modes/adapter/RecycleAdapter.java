/*
 * Adapts a list to RecyclerView. onCreateViewHolder inflates loadItemView() and wraps the row with
 * instanceTag. onBindViewHolder hands that holder and the item at the position to handDataAndView,
 * so subclasses only describe the layout, the holder and the binding.
 */
package com.sytero.modes.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A RecyclerView adapter over a list: each row inflates loadItemView(), wraps it with
 * instanceTag and is filled by handDataAndView(tag, data.get(position), position).
 */
public abstract class RecycleAdapter<D, T extends RecycleAdapter.RecycleTag> extends RecyclerView.Adapter<T> {
    protected List<D> data;
    protected Context context;
    protected DisplayMetrics dm;

    public RecycleAdapter(List<D> data, Context context) {
        this.data = data;
        this.context = context;
        this.dm = context.getResources().getDisplayMetrics();
    }

    public abstract int loadItemView();

    public abstract T instanceTag(View view);

    public abstract void handDataAndView(T tag, D d, int position);

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching (false) so RecyclerView adds the row itself while the
        // parent's layout params still apply.
        return instanceTag(LayoutInflater.from(context).inflate(loadItemView(), parent, false));
    }

    @Override
    public void onBindViewHolder(T tag, int position) {
        handDataAndView(tag, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items instead of failing.
        return data == null ? 0 : data.size();
    }

    public static class RecycleTag extends RecyclerView.ViewHolder {
        public View view;

        public RecycleTag(View view) {
            // The holder keeps the row as view so $View can search inside it.
            super(view);
            this.view = view;
        }

        public <V extends View> V $View(int id) {
            return (V) view.findViewById(id);
        }
    }
}
