// Stand-in for the swipe-recyclerview library's SwipeMenuRecyclerView: a RecyclerView with header
// views (added before setAdapter; they scroll with the list), load-more when the list is scrolled
// to its end, and a row menu: swiping a row to the left shows the right-side buttons made by the
// SwipeMenuCreator in a small window at the row's right end; tapping one calls the
// SwipeMenuItemClickListener.
package com.yanzhenjie.recyclerview.swipe;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenuRecyclerView extends RecyclerView {
    private final List<View> headers = new ArrayList<>();
    private final int touchSlop;
    private boolean loadMoreEnabled;
    private boolean loading;
    private boolean hasMore = true;
    private LoadMoreListener loadMoreListener;
    private SwipeMenuCreator menuCreator;
    private SwipeMenuItemClickListener menuItemClickListener;
    private Dialog menuDialog;
    private float downX, downY;
    private View swipeRow;
    private boolean swallowGesture;

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && !canScrollVertically(1)) dispatchLoadMore();
            }
        });
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    /**
     * This stub only switches load-more on; the library's default load-more also adds a footer
     * view that shows the loading, no-more and empty states, and this stub never draws one.
     */
    public void useDefaultLoadMore() {
        loadMoreEnabled = true;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** Ends a load; onLoadMore is called again at the list's end only while hasMore is true. */
    public void loadMoreFinish(boolean dataEmpty, boolean hasMore) {
        // dataEmpty is ignored here, whereas in the library it and hasMore decide what the default
        // footer shows.
        loading = false;
        this.hasMore = hasMore;
    }

    private void dispatchLoadMore() {
        if (!loadMoreEnabled || loading || !hasMore || loadMoreListener == null) return;
        loading = true;
        loadMoreListener.onLoadMore();
    }

    public void addHeaderView(View view) {
        headers.add(view);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter == null || headers.isEmpty() ? adapter : new HeaderAdapter(headers, adapter));
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
    }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    /**
     * This stub dismisses the dialog at once, with none of the closing animation that the
     * library's smooth close plays on the row.
     */
    public void smoothCloseMenu() {
        if (menuDialog != null && menuDialog.isShowing()) menuDialog.dismiss();
        menuDialog = null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            swallowGesture = false;
            downX = event.getX();
            downY = event.getY();
            swipeRow = menuCreator == null ? null : findChildViewUnder(downX, downY);
        } else if (swallowGesture) {
            return true;
        } else if (action == MotionEvent.ACTION_MOVE && swipeRow != null && getScrollState() != SCROLL_STATE_DRAGGING) {
            float dx = downX - event.getX();
            if (dx > touchSlop && dx > Math.abs(event.getY() - downY)) {
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                swallowGesture = true;
                showMenu(swipeRow);
                swipeRow = null;
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * The library opens the menu by sliding the row itself to reveal the buttons beside it. This
     * stub leaves the row in place and shows only the right-hand buttons in a separate Dialog
     * window lined up with the row's top, so the left menu that the creator fills is never shown.
     */
    private void showMenu(View row) {
        ViewHolder holder = getChildViewHolder(row);
        final int adapterPosition = holder.getAdapterPosition() - headers.size();
        if (adapterPosition < 0) return;
        SwipeMenu left = new SwipeMenu();
        SwipeMenu right = new SwipeMenu();
        menuCreator.onCreateMenu(left, right, holder.getItemViewType());
        if (right.items.isEmpty()) return;
        smoothCloseMenu();
        Context context = getContext();
        LinearLayout bar = new LinearLayout(context);
        for (int i = 0; i < right.items.size(); i++) {
            SwipeMenuItem item = right.items.get(i);
            final int position = i;
            TextView button = new TextView(context);
            button.setText(item.text);
            button.setTextColor(item.textColor);
            button.setBackgroundColor(item.backgroundColor);
            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menuItemClickListener != null) menuItemClickListener.onItemClick(new SwipeMenuBridge(adapterPosition, position));
                }
            });
            int height = item.height == ViewGroup.LayoutParams.MATCH_PARENT ? row.getHeight() : item.height;
            bar.addView(button, new LinearLayout.LayoutParams(item.width, height));
        }
        menuDialog = new Dialog(context);
        menuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        menuDialog.setContentView(bar);
        Window window = menuDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        int[] location = new int[2];
        row.getLocationOnScreen(location);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP | Gravity.END;
        params.y = location[1];
        window.setAttributes(params);
        menuDialog.show();
    }

    /** Puts the header views in front of the app's rows and forwards the app adapter's changes. */
    private static class HeaderAdapter extends Adapter<ViewHolder> {
        private static final int HEADER_TYPE = Integer.MIN_VALUE;
        private final List<View> headers;
        private final Adapter inner;

        @SuppressWarnings("unchecked")
        HeaderAdapter(List<View> headers, Adapter inner) {
            this.headers = headers;
            this.inner = inner;
            final int offset = headers.size();
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start + offset, count);
                }

                @Override
                public void onItemRangeChanged(int start, int count, Object payload) {
                    notifyItemRangeChanged(start + offset, count, payload);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + offset, count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + offset, count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    if (count == 1) notifyItemMoved(from + offset, to + offset);
                    else notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return headers.size() + inner.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            return position < headers.size() ? HEADER_TYPE + position : inner.getItemViewType(position - headers.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType >= HEADER_TYPE && viewType < HEADER_TYPE + headers.size()) {
                return new ViewHolder(headers.get(viewType - HEADER_TYPE)) { };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position >= headers.size()) inner.onBindViewHolder(holder, position - headers.size());
        }
    }
}
