package ixnebex.sytero.util.view;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

public class EditTextUtil {

    /**
     * Keeps white space out of the field (account, code and password fields), before the filters
     * it already has, such as a maximum length.
     */
    public static void setFilter(EditText editText) {
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 1, old.length);
        filters[0] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder sb = null;
                for (int i = start; i < end; i++) {
                    if (Character.isWhitespace(source.charAt(i))) {
                        if (sb == null) {
                            sb = new StringBuilder(source.subSequence(start, i));
                        }
                    } else if (sb != null) {
                        sb.append(source.charAt(i));
                    }
                }
                return sb; // null keeps the input as typed
            }
        };
        editText.setFilters(filters);
    }

    /**
     * Shows the password in plain text (true) or masked (false), keeping the cursor at the end.
     */
    public static void setShowPwd(EditText editText, boolean show) {
        editText.setTransformationMethod(show ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        editText.setSelection(editText.getText().length());
    }
}
