package com.pelnevik.pelnevik.widget.edittext;

import android.text.Editable;
import android.widget.EditText;

/**
 * Groups the digits of a number field with spaces as it is typed: the first 3 digits, then
 * blocks of 4, so "13800000000" shows as "138 0000 0000". Readers strip the spaces again.
 */
public class BankCardTextWatcher extends SimpleTextWatcher {
    private EditText editText;
    private boolean isFormatting;

    private BankCardTextWatcher(EditText editText) {
        this.editText = editText;
    }

    public static void bind(EditText editText) {
        editText.addTextChangedListener(new BankCardTextWatcher(editText));
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Replacing the text below fires this watcher again, and the flag makes that nested call
        // return at once.
        if (isFormatting) {
            return;
        }
        String digits = s.toString().replace(" ", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // 空格插在第3位之后，以及之后每4位
            if (i == 3 || (i > 3 && (i - 3) % 4 == 0)) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        String formatted = sb.toString();
        // The text is rewritten only when the grouping differs, so text that is already formatted
        // ends the cycle.
        if (!formatted.equals(s.toString())) {
            int selection = editText.getSelectionEnd();
            // Digits before the cursor are counted without spaces. Typing "1380" leaves the cursor
            // at 4 with 4 digits, and the loop below then places it at 5 in "138 0", after the
            // same "0".
            int digitsBefore = s.subSequence(0, Math.min(selection, s.length())).toString().replace(" ", "").length();
            isFormatting = true;
            s.replace(0, s.length(), formatted);
            isFormatting = false;
            // The cursor stays after the same number of digits it followed before the spaces moved.
            int position = 0;
            int counted = 0;
            while (position < formatted.length() && counted < digitsBefore) {
                if (formatted.charAt(position) != ' ') {
                    counted++;
                }
                position++;
            }
            editText.setSelection(position);
        }
    }
}
