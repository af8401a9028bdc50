/*
 * Base activity whose onCreate runs a fixed sequence: setup before the layout, inflating the
 * layout that subclasses return from loadLayout, filling the inherited display metrics,
 * registering with ActivityCollectorUtils, then the view, map and after-init hooks. Subclasses
 * must supply loadLayout and initView, and every other hook does nothing by default.
 */
package ixnebex.sytero.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import ixnebex.sytero.util.ui.ActivityCollectorUtils;

/***
 * FileName: AbsActivity.java
 * Description: 此类为Activity基类。子类提供布局并在各个回调中初始化界面。
 ***/
public abstract class AbsActivity extends UtilActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // 设置布局之前的处理
        beforeSetContentView(savedInstanceState);

        // 加载视图
        setContentView(loadLayout());

        // The metrics are filled before any init hook, so initView and later hooks can read them.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Activity管理类
        ActivityCollectorUtils.addActivity(this);

        // 初始化控件之前需要提前做的事情
        beforeInitView();
        // 初始化控件事件
        initView();

        // Runs after initView with the same saved state, so views already exist here.
        onCreateMap(savedInstanceState);

        // 初始化控件之后需要做的事情
        afterInitView();
    }

    protected void onCreateMap(Bundle savedInstanceState) {
    }

    public void beforeInitView() {
    }

    public void beforeSetContentView(@Nullable Bundle savedInstanceState) {
    }

    /**
     * 控件初始化完成后调用，子类可以重写此方法
     */
    public void afterInitView() {
    }

    /**
     * 初始化控件信息，如果此方法中有耗费时间的操作，则初次进入该页面，控件会伴随着该耗费时间的方法体执行完毕后才会出现
     */
    public abstract void initView();

    /**
     * 加载布局
     *
     * @return 返回layout int型
     */
    public abstract int loadLayout();
}
