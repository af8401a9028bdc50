// Stand-in for the QMUI library's QMUIDialogAction: one button of a QMUIDialog (text, look, listener).
package com.qmuiteam.qmui.widget.dialog;

public class QMUIDialogAction {
    /** A destructive action; its button text is drawn red. */
    public static final int ACTION_PROP_NEGATIVE = 2;

    final CharSequence text;
    final int prop;
    final ActionListener listener;

    QMUIDialogAction(CharSequence text, int prop, ActionListener listener) {
        this.text = text;
        this.prop = prop;
        this.listener = listener;
    }

    public interface ActionListener {
        void onClick(QMUIDialog dialog, int index);
    }
}
