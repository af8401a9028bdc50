package ixnebex.sytero.functionModule.imagePreview.style;

import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;

/**
 * Description: ViewPager索引标识接口
 */
public interface IIndexIndicator {

    /**
     * attach ViewPager索引标识到wrapper中，在初始化ViewPager之后执行
     *
     * @param wrapper ViewPager的容器
     */
    void attach(FrameLayout wrapper);

    /**
     * onShow ViewPager显示时触发此事件
     *
     * @param vpBigImg ViewPager组件
     */
    void onShow(ViewPager vpBigImg);

    /**
     * onHide ViewPager隐藏时触发此事件
     */
    void onHide();

    /**
     * onRemove ViewPager销毁时将移除事件
     */
    void onRemove();
}
