package com.norraFen.ShouShouTiZhiChen.viewModule.popw;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.norraFen.ShouShouTiZhiChen.R;

import java.util.ArrayList;

/**
 * Bottom pop that picks one entry of a list (sex, height, waist). Ok hands the index of the
 * chosen entry in that list to ClickCallback.onSelect.
 */
public class SingleScrollerPop extends PickerPop {

    private ArrayList<String> values;
    private NumberPicker picker;
    private ClickCallback clickCallback;

    private SingleScrollerPop(Context context) {
        super(context);
    }

    /**
     * A new pop on every call, bound to the given activity.
     */
    public static SingleScrollerPop getPop(Context context) {
        return new SingleScrollerPop(context);
    }

    public SingleScrollerPop showPicker(View refLayout, ArrayList<String> values, ClickCallback clickCallback) {
        this.values = values;
        this.clickCallback = clickCallback;
        show(refLayout, R.layout.pop_single_scroller);
        picker = picker(R.id.pop_picker, 0, values.size() - 1);
        picker.setDisplayedValues(values.toArray(new String[0]));
        return this;
    }

    /**
     * Sets the title and starts the picker on value; a value not in the list (or null) leaves it on
     * the first entry.
     */
    public SingleScrollerPop showTitleWithValue(int titleRes, String value) {
        titleTv.setText(titleRes);
        int index = values.indexOf(value);
        if (index >= 0) {
            picker.setValue(index);
        }
        return this;
    }

    @Override
    protected void onOk() {
        if (clickCallback != null) {
            clickCallback.onSelect(picker.getValue());
        }
    }

    public interface ClickCallback {
        void onSelect(int index);
    }
}
