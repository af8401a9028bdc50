/*
 * Fills PlanInfoActivity's year, month and day fields from string resources, using the context of
 * either the activity itself or a given view. The first two constructors only choose that context,
 * and the third loads the strings. unbind has nothing to release, since only plain strings are
 * bound.
 */
package com.norraFen.ShouShouTiZhiChen.homeModule.index.cutplan;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.norraFen.ShouShouTiZhiChen.R;

public class PlanInfoActivity_ViewBinding implements Unbinder {
    @UiThread
    public PlanInfoActivity_ViewBinding(PlanInfoActivity target) {
        this(target, target);
    }

    @Deprecated
    @UiThread
    public PlanInfoActivity_ViewBinding(PlanInfoActivity target, View source) {
        this(target, source.getContext());
    }

    @UiThread
    public PlanInfoActivity_ViewBinding(PlanInfoActivity target, Context context) {
        Resources res = context.getResources();
        target.year = res.getString(R.string.year);
        target.month = res.getString(R.string.month);
        target.day = res.getString(R.string.day);
    }

    @CallSuper
    @Override
    public void unbind() {
    }
}
