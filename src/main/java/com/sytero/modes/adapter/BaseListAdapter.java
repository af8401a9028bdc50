/*
 * Adapts a list to ListView or GridView rows with the view-holder pattern. getView inflates
 * loadItemView() only when no recycled view is offered, stores instanceTag's result as that view's
 * tag, and reads the tag back on reuse. Each row is then bound through handDataAndView without
 * repeating view lookups.
 */
package com.sytero.modes.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A ListView/GridView adapter over a list: a new row inflates loadItemView() and keeps its
 * instanceTag as the view's tag; every row is filled by handDataAndView(tag, datas.get(i), i).
 */
public abstract class BaseListAdapter<D, T extends BaseListAdapter.Tag> extends BaseAdapter {
    protected List<D> datas;
    protected Context context;
    protected DisplayMetrics dm;

    public BaseListAdapter(Context context, List<D> datas) {
        this.context = context;
        this.datas = datas;
        this.dm = context.getResources().getDisplayMetrics();
    }

    public abstract int loadItemView();

    public abstract T instanceTag(View convertView);

    public abstract void handDataAndView(T tag, D d, int position);

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public D getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow positions rather than items when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T tag;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(loadItemView(), parent, false);
            tag = instanceTag(convertView);
            convertView.setTag(tag);
        } else {
            // The cast holds because every view this adapter inflated got its tag from
            // instanceTag.
            tag = (T) convertView.getTag();
        }
        handDataAndView(tag, datas.get(position), position);
        return convertView;
    }

    public static class Tag {
        public View view;

        public Tag(View view) {
            this.view = view;
        }

        /**
         * Unchecked cast: asking for the wrong view class fails where the result is used, not
         * here.
         */
        public <V extends View> V $View(int id) {
            return (V) view.findViewById(id);
        }
    }
}
