/*
 * Static helpers that hide, show or toggle the soft keyboard through InputMethodManager, each
 * acting only when the manager reports that an input method is active.
 */
package com.nordano.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class CloseKeyBoard {
    private static final String TAG = CloseKeyBoard.class.getSimpleName();

    /**
     * Hides the keyboard by the edit text's window token, so the field must be attached to a
     * window. With HIDE_NOT_ALWAYS, a keyboard shown with SHOW_FORCED, as openKeyBoard does, stays
     * open.
     */
    public static void closeKeyBoard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void openKeyBoard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * Ignores editText and toggles whatever keyboard is current: a shown keyboard is hidden, and a
     * hidden one is shown.
     */
    public static void openCloseKeyBoard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
