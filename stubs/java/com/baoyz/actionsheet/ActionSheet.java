// Stand-in for the ActionSheet library: a dialog at the bottom of the screen with the other buttons
// and, below them, a cancel button. A button tap calls onOtherButtonClick(sheet, index) and closes
// the sheet; every close ends with onDismiss(sheet, isCancel), isCancel false only after an other button.
package com.baoyz.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

public class ActionSheet extends Dialog {
    private ActionSheetListener listener;
    private boolean isCancel = true;

    private ActionSheet(Context context) {
        super(context);
    }

    /**
     * The fragment manager is ignored. The sheet is a Dialog, whereas the library's ActionSheet is
     * a Fragment added through that manager.
     */
    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context);
    }

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    public static class Builder {
        private final Context context;
        private CharSequence cancelTitle;
        private String[] otherTitles = new String[0];
        private boolean cancelableOnTouchOutside = true;
        private ActionSheetListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelButtonTitle(int titleRes) {
            cancelTitle = context.getString(titleRes);
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            otherTitles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public ActionSheet show() {
            final ActionSheet sheet = new ActionSheet(context);
            sheet.listener = listener;
            sheet.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LinearLayout list = new LinearLayout(context);
            list.setOrientation(LinearLayout.VERTICAL);
            for (int i = 0; i < otherTitles.length; i++) {
                final int index = i;
                list.addView(button(otherTitles[i], new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sheet.isCancel = false;
                        if (sheet.listener != null) sheet.listener.onOtherButtonClick(sheet, index);
                        sheet.dismiss();
                    }
                }));
            }
            View cancel = button(cancelTitle, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sheet.dismiss();
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = (int) (8 * context.getResources().getDisplayMetrics().density);
            list.addView(cancel, params);
            sheet.setContentView(list);
            Window window = sheet.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            sheet.setCanceledOnTouchOutside(cancelableOnTouchOutside);
            sheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (sheet.listener != null) sheet.listener.onDismiss(sheet, sheet.isCancel);
                }
            });
            sheet.show();
            return sheet;
        }

        private Button button(CharSequence title, View.OnClickListener onClick) {
            Button button = new Button(context);
            button.setText(title);
            button.setAllCaps(false);
            button.setOnClickListener(onClick);
            return button;
        }
    }
}
