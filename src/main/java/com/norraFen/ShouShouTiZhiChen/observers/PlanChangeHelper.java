/*
 * Singleton that passes a changed PlanEntity to every registered listener through notifyChange.
 * Listeners are kept strongly in a HashSet keyed by equals and hashCode, so one added twice is
 * called once, in no fixed order. No listener may register or unregister while notifyChange runs,
 * or the loop throws ConcurrentModificationException.
 */
package com.norraFen.ShouShouTiZhiChen.observers;

import com.norraFen.ShouShouTiZhiChen.netModule.entity.plan.PlanEntity;

import java.util.HashSet;

/**
 * 计划改变帮助类
 */

public class PlanChangeHelper {
    private static PlanChangeHelper helper = new PlanChangeHelper();

    private PlanChangeHelper() {
    }

    public static PlanChangeHelper getInstance() {
        return helper;
    }

    /**
     * 计划改变时触发函数
     *
     * @param planEntity 对应的计划实体
     */
    public void notifyChange(PlanEntity planEntity) {
        for (PlanOnChnageListener planOnChnageListener : planOnChnageListeners) {
            planOnChnageListener.onPlanChange(planEntity);
        }
    }

    public interface PlanOnChnageListener {
        void onPlanChange(PlanEntity planEntity);
    }

    /**
     * Declared below the methods yet set up before any use, because instance initializers run when
     * the static helper is constructed.
     */
    private HashSet<PlanOnChnageListener> planOnChnageListeners = new HashSet<>();

    /**
     * 计划改变注册函数
     *
     * @param planOnChnageListener 注册监听器
     */
    public void registerListener(PlanOnChnageListener planOnChnageListener) {
        if (false == planOnChnageListeners.contains(planOnChnageListener)) {
            planOnChnageListeners.add(planOnChnageListener);
        }
    }

    /**
     * 取消注册
     *
     * @param planOnChnageListener
     */
    public void unRegisterListener(PlanOnChnageListener planOnChnageListener) {
        if (true == planOnChnageListeners.contains(planOnChnageListener)) {
            planOnChnageListeners.remove(planOnChnageListener);
        }
    }
}
