package ixnebex.sytero.functionModule.imagePreview.style;

import android.widget.FrameLayout;

/**
 * Description: 进度显示的Indicator需要实现的接口
 */
public interface IProgressIndicator {

    /**
     * attach 当ViewPager的某一项instantiateItem时调用
     *
     * @param position index
     * @param wrapper  instantiateItem的容器
     */
    void attach(int position, FrameLayout wrapper);

    /**
     * onStart 当前项的下载任务开始调用
     *
     * @param position 索引
     */
    void onStart(int position);

    /**
     * onFinish 当前项的下载任务结束调用
     *
     * @param position 索引
     */
    void onFinish(int position);

    /**
     * onProgress 当前项的下载任务进度
     *
     * @param position 索引
     * @param progress 百分比progress
     */
    void onProgress(int position, int progress);

    /**
     * hideView 当前项的下载任务需要隐藏
     *
     * @param position 索引
     */
    void hideView(int position);
}
