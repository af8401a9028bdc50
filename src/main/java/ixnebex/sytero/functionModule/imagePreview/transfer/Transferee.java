/*
 * Builds a new full-screen dialog on each show call, around a ViewPager whose adapter creates its
 * pages lazily. Each page is a frame holding an ImageView plus the progress indicator's view. A
 * page starts loading either when it is created or, with justLoadHitImage, when the pager makes it
 * primary; a set of loaded positions keeps a live page from loading twice. Callers go through
 * getDefault, then apply with a config, then show, which reads the config's image list at that
 * moment and sizes the pager from it.
 */
package ixnebex.sytero.functionModule.imagePreview.transfer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Full-screen image preview: a black dialog with a ViewPager of the config's images (loaded
 * through universal-image-loader), its index and progress indicators. A tap closes it; a long
 * press goes to the config's listener with the page's ImageView and position.
 */
public class Transferee {

    public interface OnTransfereeLongClickListener {
        void onLongClick(ImageView imageView, int pos);
    }

    private final Context context;
    /**
     * Set by apply; show dereferences it without a null check, so apply must come first.
     */
    private TransferConfig config;

    private Transferee(Context context) {
        this.context = context;
    }

    public static Transferee getDefault(Context context) {
        return new Transferee(context);
    }

    public Transferee apply(TransferConfig config) {
        this.config = config;
        return this;
    }

    public void show() {
        // Captured once, so the listeners built below keep using this config even if apply is
        // called again.
        final TransferConfig cfg = config;
        final List<String> images = cfg.sourceImageList;
        // The loader is set up with defaults on the application context only if nothing has set it
        // up yet.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        // A missing or empty URI and the wait while loading both show the miss placeholder, and a
        // failed load shows the error placeholder.
        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(cfg.missPlaceHolder).showImageForEmptyUri(cfg.missPlaceHolder)
                .showImageOnFail(cfg.errorPlaceHolder).cacheInMemory(true).cacheOnDisk(true).build();

        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        final ViewPager pager = new ViewPager(context);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // One slot per image, null while that page does not exist; the array length is the page
        // count.
        final ImageView[] pages = new ImageView[images.size()];
        // Positions whose load has started and whose page still exists.
        final Set<Integer> loaded = new HashSet<>();
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the wrapper itself as the page key.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                FrameLayout wrapper = new FrameLayout(context);
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                wrapper.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The indicator's views are added after the image, so they draw on top of it.
                if (cfg.progressIndicator != null) {
                    cfg.progressIndicator.attach(position, wrapper);
                }
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (cfg.longClickListener != null) {
                            cfg.longClickListener.onLongClick((ImageView) v, position);
                        }
                        // Returning true consumes the long press, so the click listener that
                        // dismisses the dialog does not also fire.
                        return true;
                    }
                });
                pages[position] = imageView;
                // A page that is created anew starts unloaded, so a position rebuilt after
                // destroyItem loads its image again.
                loaded.remove(position);
                if (!cfg.justLoadHitImage) { // otherwise setPrimaryItem loads the page shown
                    load(position);
                }
                container.addView(wrapper);
                return wrapper;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
                pages[position] = null;
                // Clearing the slot and the mark keeps setPrimaryItem away from a removed view and
                // lets a rebuilt page reload.
                loaded.remove(position);
            }

            private void load(final int position) {
                // Marked before the request, because setPrimaryItem runs again on later layout
                // passes and would otherwise start the load a second time.
                loaded.add(position);
                String uri = images.get(position);
                if (uri != null && uri.startsWith("/")) {
                    uri = "file://" + uri;
                }
                ImageLoader.getInstance().displayImage(uri, pages[position], options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        if (cfg.progressIndicator != null) cfg.progressIndicator.onStart(position);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        if (cfg.progressIndicator != null) cfg.progressIndicator.onFinish(position);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, android.graphics.Bitmap loadedImage) {
                        if (cfg.progressIndicator != null) cfg.progressIndicator.onFinish(position);
                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                        // An unknown length (total 0 or less) is skipped to avoid dividing by
                        // zero; 3000 of 12000 bytes gives 25.
                        if (cfg.progressIndicator != null && total > 0) {
                            cfg.progressIndicator.onProgress(position, current * 100 / total);
                        }
                    }
                });
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                super.setPrimaryItem(container, position, object);
                // The null check covers primary calls that arrive for a position whose page has
                // not been created.
                if (pages[position] != null && !loaded.contains(position)) {
                    load(position);
                }
            }
        });
        // An index outside the list leaves the pager on its first page.
        if (cfg.nowThumbnailIndex >= 0 && cfg.nowThumbnailIndex < pages.length) {
            pager.setCurrentItem(cfg.nowThumbnailIndex, false);
        }
        // Attached after the pager so it draws above it, and shown after setAdapter and
        // setCurrentItem so the first text already has the right page and count.
        if (cfg.indexIndicator != null) {
            cfg.indexIndicator.attach(root);
            cfg.indexIndicator.onShow(pager);
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Hiding and then removing takes the listener off the pager and the text out of
                // the root.
                if (cfg.indexIndicator != null) {
                    cfg.indexIndicator.onHide();
                    cfg.indexIndicator.onRemove();
                }
            }
        });
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // The black window background and full-size layout keep any area not covered by the root
        // black as well.
        window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.show();
    }
}
