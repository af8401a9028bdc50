// Stand-in for the QMUI library's QMUIDialog and its message / edit-text builders: a dialog built
// in code (title, content, a row of buttons); each button calls its listener with the dialog and
// the button's index in addAction order.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QMUIDialog extends Dialog {

    public QMUIDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public abstract static class Builder<T extends Builder<T>> {
        protected final Context context;
        private CharSequence title;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private final List<QMUIDialogAction> actions = new ArrayList<>();

        Builder(Context context) {
            this.context = context;
        }

        @SuppressWarnings("unchecked")
        private T self() {
            return (T) this;
        }

        public T setTitle(CharSequence title) {
            this.title = title;
            return self();
        }

        public T setTitle(int titleRes) {
            return setTitle(context.getString(titleRes));
        }

        public T setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return self();
        }

        public T setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return self();
        }

        public T addAction(CharSequence text, QMUIDialogAction.ActionListener listener) {
            return addAction(0, text, 0, listener);
        }

        public T addAction(int textRes, QMUIDialogAction.ActionListener listener) {
            return addAction(context.getString(textRes), listener);
        }

        /** iconRes is not drawn; prop ACTION_PROP_NEGATIVE draws the text red. */
        public T addAction(int iconRes, CharSequence text, int prop, QMUIDialogAction.ActionListener listener) {
            actions.add(new QMUIDialogAction(text, prop, listener));
            return self();
        }

        protected abstract View onCreateContent(Context context);

        public QMUIDialog create() {
            // Theme 0 gives the context's default dialog theme here, whereas QMUI's create()
            // applies its own dialog style.
            return create(0);
        }

        public QMUIDialog create(int themeResId) {
            final QMUIDialog dialog = new QMUIDialog(context, themeResId);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            int pad = dp(20);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, dp(8));
            root.setMinimumWidth(dp(280));
            if (title != null) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextSize(18);
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
                titleView.setPadding(0, 0, 0, dp(12));
                root.addView(titleView);
            }
            View content = onCreateContent(context);
            if (content != null) root.addView(content);
            LinearLayout bar = new LinearLayout(context);
            bar.setGravity(Gravity.END);
            for (int i = 0; i < actions.size(); i++) {
                final QMUIDialogAction action = actions.get(i);
                final int index = i;
                Button button = new Button(context, null, android.R.attr.borderlessButtonStyle);
                button.setText(action.text);
                if (action.prop == QMUIDialogAction.ACTION_PROP_NEGATIVE) button.setTextColor(0xFFFA3A3A);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (action.listener != null) action.listener.onClick(dialog, index);
                    }
                });
                bar.addView(button);
            }
            root.addView(bar);
            dialog.setContentView(root);
            // This order keeps a non-cancelable dialog non-cancelable.
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setCancelable(cancelable);
            return dialog;
        }

        int dp(int dp) {
            return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
        }
    }

    public static class MessageDialogBuilder extends Builder<MessageDialogBuilder> {
        private CharSequence message;

        public MessageDialogBuilder(Context context) {
            super(context);
        }

        public MessageDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        @Override
        protected View onCreateContent(Context context) {
            if (message == null) return null;
            TextView text = new TextView(context);
            text.setText(message);
            text.setTextSize(15);
            return text;
        }
    }

    public static class EditTextDialogBuilder extends Builder<EditTextDialogBuilder> {
        private final EditText editText;

        public EditTextDialogBuilder(Context context) {
            super(context);
            editText = new EditText(context);
            editText.setSingleLine(true);
        }

        public EditTextDialogBuilder setPlaceholder(CharSequence hint) {
            editText.setHint(hint);
            return this;
        }

        public EditTextDialogBuilder setDefaultText(CharSequence text) {
            editText.setText(text);
            editText.setSelection(editText.length());
            return this;
        }

        public EditTextDialogBuilder setInputType(int inputType) {
            editText.setInputType(inputType);
            return this;
        }

        public EditText getEditText() {
            return editText;
        }

        @Override
        protected View onCreateContent(Context context) {
            return editText;
        }
    }
}
