/*
 * Grid adapter for a list of picture URLs: each cell shows one URL as a square thumbnail, and a
 * tap reports the cell's index through onPicClick. DynamicListAdapter uses it for multi-picture
 * posts and opens its viewer at that index.
 */
package com.norraFen.ShouShouTiZhiChen.homeModule.community.adapter;

import android.content.Context;
import android.view.View;

import com.norraFen.ShouShouTiZhiChen.R;
import com.sytero.modes.adapter.BaseListAdapter;

import java.util.ArrayList;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.request.Resize;

public abstract class PicAdapter extends BaseListAdapter<String, PicAdapter.Tag> {
    public PicAdapter(Context context, ArrayList<String> datas) {
        super(context, datas);
    }

    @Override
    public int loadItemView() {
        return R.layout.item_picture;
    }

    @Override
    public PicAdapter.Tag instanceTag(View convertView) {
        return new PicAdapter.Tag(convertView);
    }

    @Override
    public void handDataAndView(PicAdapter.Tag tag, final String url, final int position) {
        // Each thumbnail is a square at 30% of the screen width, e.g. 1080 px gives 324 x 324.
        int width = (int) (dm.widthPixels * 0.3f);
        tag.sketchImage.getOptions().setResize(new Resize(width, width, Resize.Mode.EXACTLY_SAME));
        tag.sketchImage.displayImage(url);
        tag.sketchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bound position is passed on, and it matches the index in the URL list given
                // to the constructor.
                onPicClick(position);
            }
        });
    }
    /**
     * Subclasses decide what a tap does; DynamicListAdapter uses it to open the viewer at that
     * picture.
     */
    public abstract void onPicClick(int position);
    public static class Tag extends BaseListAdapter.Tag {
        private SketchImageView sketchImage;
        private View tmpView;
        public Tag(View view) {
            super(view);
            sketchImage = (SketchImageView) $View(R.id.sketchImage);
            tmpView = $View(R.id.tmpView);
            // tmpView from item_picture is always hidden in this grid.
            tmpView.setVisibility(View.GONE);
        }
    }
}
