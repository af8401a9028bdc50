package ixnebex.sytero.functionModule.imagePreview.transfer;

import android.widget.AbsListView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import ixnebex.sytero.functionModule.imagePreview.style.IIndexIndicator;
import ixnebex.sytero.functionModule.imagePreview.style.IProgressIndicator;

/**
 * What Transferee shows: the image list (the caller's own list object, read again at every show),
 * the first page, placeholders, indicators and the long-press listener.
 */
public class TransferConfig {
    int nowThumbnailIndex;
    List<String> sourceImageList;
    int missPlaceHolder;
    int errorPlaceHolder;
    IProgressIndicator progressIndicator;
    IIndexIndicator indexIndicator;
    boolean justLoadHitImage;
    Transferee.OnTransfereeLongClickListener longClickListener;

    public static Builder build() {
        return new Builder();
    }

    public void setNowThumbnailIndex(int nowThumbnailIndex) {
        this.nowThumbnailIndex = nowThumbnailIndex;
    }

    public static class Builder {
        private final TransferConfig config = new TransferConfig();

        public Builder setSourceImageList(List<String> sourceImageList) {
            config.sourceImageList = sourceImageList;
            return this;
        }

        public Builder setMissPlaceHolder(int missPlaceHolder) {
            config.missPlaceHolder = missPlaceHolder;
            return this;
        }

        public Builder setErrorPlaceHolder(int errorPlaceHolder) {
            config.errorPlaceHolder = errorPlaceHolder;
            return this;
        }

        public Builder setProgressIndicator(IProgressIndicator progressIndicator) {
            config.progressIndicator = progressIndicator;
            return this;
        }

        public Builder setIndexIndicator(IIndexIndicator indexIndicator) {
            config.indexIndicator = indexIndicator;
            return this;
        }

        /**
         * true: a page loads its image only when it is the one shown.
         */
        public Builder setJustLoadHitImage(boolean justLoadHitImage) {
            config.justLoadHitImage = justLoadHitImage;
            return this;
        }

        public Builder setOnLongClcikListener(Transferee.OnTransfereeLongClickListener listener) {
            config.longClickListener = listener;
            return this;
        }

        /**
         * For a grid of thumbnails whose images are the source list; the page is chosen with
         * setNowThumbnailIndex.
         */
        public TransferConfig bindListView(AbsListView listView, int childImageId) {
            return config;
        }

        /**
         * For one thumbnail: the preview shows url alone.
         */
        public TransferConfig bindImageView(ImageView imageView, String thumbUrl, String url) {
            ArrayList<String> list = new ArrayList<>();
            list.add(url);
            config.sourceImageList = list;
            config.nowThumbnailIndex = 0;
            return config;
        }
    }
}
