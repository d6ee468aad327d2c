/*
 * Switches an EditText between masked password, visible-password and numeric input. After each
 * switch, every method moves the cursor to the end of the current text, because changing the input
 * type can move the selection.
 */
package com.nordano.utils;

import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.widget.EditText;

public class EditTextInputType {

    public static void setInputPassword(EditText editText) {
        // The password variation is combined with TYPE_CLASS_TEXT, since a variation only applies
        // within its input class.
        editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        Editable etable_setting = editText.getText();
        Selection.setSelection(etable_setting, etable_setting.length());
    }

    public static void setInputNormalText(EditText editText) {
        editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        Editable etable_setting = editText.getText();
        Selection.setSelection(etable_setting, etable_setting.length());
    }

    public static void setInputNumber(EditText editText) {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        Editable etable_setting = editText.getText();
        Selection.setSelection(etable_setting, etable_setting.length());
    }
}
