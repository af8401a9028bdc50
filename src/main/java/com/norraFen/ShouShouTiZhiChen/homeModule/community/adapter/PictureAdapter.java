/*
 * Binds a grid of picture cells, where each item is either a picture path or an empty-path slot
 * that acts as the add button. A tap on the add slot calls onAddPicture. A tap on a picture
 * rebuilds allImages from datas and passes it to onImageClick. A long press shows the delete
 * layout; tapping it calls onDeletePicture, then removes the item from allImages and datas.
 * Subclasses supply the three callbacks, and ItemDataTag sizes every cell from the screen width.
 */
package com.norraFen.ShouShouTiZhiChen.homeModule.community.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.homeModule.community.dynamic.PictureItem;
import com.sytero.modes.adapter.BaseListAdapter;
import com.sytero.utils.ViewUtil;

import java.util.ArrayList;

import me.panpf.sketch.SketchImageView;

public abstract class PictureAdapter extends BaseListAdapter<PictureItem, PictureAdapter.ItemDataTag> {
    /**
     * Shared by the click handlers and returned by getAllImages; it holds the path list from the
     * most recent picture tap, minus any deletions since.
     */
    private ArrayList<String> allImages = new ArrayList<>();

    /**
     * 构造函数
     *
     * @param context
     * @param datas
     */
    public PictureAdapter(Context context, ArrayList<PictureItem> datas) {
        super(context, datas);
    }


    /**
     * Returns the field itself, so callers see later rebuilds and removals made by the click
     * handlers.
     */
    public ArrayList<String> getAllImages() {
        return allImages;
    }

    @Override
    public int loadItemView() {
        return R.layout.item_picture;
    }

    @Override
    public ItemDataTag instanceTag(View convertView) {
        return new ItemDataTag(convertView);
    }

    @Override
    public void handDataAndView(final ItemDataTag itemDataTag, final PictureItem itemData, final int position) {
        // An empty path marks the add slot: the picture view is hidden and tmpView takes its
        // place.
        if (TextUtils.isEmpty(itemData.getImgePath())) {
            itemDataTag.sketchImage.setVisibility(View.GONE);
            itemDataTag.tmpView.setVisibility(View.VISIBLE);
        } else {
            itemDataTag.sketchImage.setVisibility(View.VISIBLE);
            itemDataTag.sketchImage.displayImage(itemData.getImgePath());
            itemDataTag.tmpView.setVisibility(View.GONE);
        }

        // The add slot reacts only when it is the last item and datas holds at most 9 items; with
        // 10 items the tap does nothing.
        itemDataTag.tmpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (datas.size()>9) {
                    return;
                }
                if (position == datas.size() - 1) {
                    onAddPicture();
                }
            }
        });
        itemDataTag.sketchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // allImages is rebuilt from datas on every tap. A final add cell (empty path) is
                // then dropped; a full grid of 9 has none, so all 9 pictures stay.
                allImages.clear();
                for (PictureItem p : datas) {
                    allImages.add(p.getImgePath());
                }
                if (TextUtils.isEmpty(allImages.get(allImages.size() - 1))) allImages.remove(allImages.size() - 1);
                onImageClick(allImages, position);
            }
        });
        // A long press only reveals the delete layout, and deletion waits for a tap on it;
        // returning true consumes the event so the plain click does not fire as well.
        itemDataTag.sketchImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                itemDataTag.deleteLayout.setVisibility(View.VISIBLE);
                return true;
            }
        });
        itemDataTag.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before datas changes, so the subclass still finds the item at
                // this position.
                onDeletePicture(position);
                itemDataTag.deleteLayout.setVisibility(View.GONE);
                // allImages is only filled by an image click, so it may be empty or older (shorter)
                // than datas here. Then the removal is skipped; the next image click rebuilds it.
                if (allImages != null&&position<allImages.size()) {
                    allImages.remove(position);
                }
                // The position is the index captured when this cell was bound.
                datas.remove(position);
            }
        });
    }


    /**
     * Holds the views of one cell, looked up once, and sets their size when the cell is created.
     */
    public static class ItemDataTag extends Tag {
        DisplayMetrics dm = null;

        private SketchImageView sketchImage;    // 图片上传控件
        private View tmpView;   // 作为添加图片的点击容器
        private View deleteLayout;  // 删除按钮布局
        private int margin = 0; //间距 dp


        /**
         * 构造函数
         *
         * @param view 数据View
         */
        public ItemDataTag(View view) {
            super(view);
            dm = view.getContext().getResources().getDisplayMetrics();
            this.sketchImage = (SketchImageView) $View(R.id.sketchImage);
            this.tmpView = $View(R.id.tmpView);
            this.deleteLayout = $View(R.id.deleteLayout);
            margin = ViewUtil.dip2px(view.getContext(), 2);
            // The width is split over four columns; each cell has a left and a right margin (8
            // margins), and 2 more are left spare. If 2dp converts to 6px on a 1080px-wide screen,
            // the edge is (1080 - 60) / 4 = 255px.
            int height = (dm.widthPixels - margin * 10) / 4;
            // One LayoutParams object is given to both views, so the picture and the add slot are
            // the same square.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(height, height);

            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = margin;
            layoutParams.topMargin = margin;
            layoutParams.bottomMargin = margin;

            this.sketchImage.setLayoutParams(layoutParams);
            this.tmpView.setLayoutParams(layoutParams);
        }

    }

    /**
     * Called when the add slot in the last position is tapped.
     */
    protected abstract void onAddPicture();

    /**
     * Receives the index of the item about to be removed from datas.
     */
    protected abstract void onDeletePicture(int position);

    /**
     * Receives the live allImages list, not a copy, and the tapped position.
     */
    public abstract void onImageClick(ArrayList<String> imagePaths, int position);
}
