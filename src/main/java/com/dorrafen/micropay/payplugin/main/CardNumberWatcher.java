/*
 * Groups a card number into blocks of four as it is typed. It relies on Android calling
 * beforeTextChanged, onTextChanged and afterTextChanged in that order for each edit. The first two
 * record the old length and space count and copy the new text into digits. afterTextChanged then
 * rebuilds the text with spaces and moves the cursor past any spaces it added.
 */
package com.dorrafen.micropay.payplugin.main;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

/**
 * 数字格式化监听类
 */
final class CardNumberWatcher implements TextWatcher {
    private BankCardInputView owner;
    private int beforeLength;
    private int afterLength;
    private boolean formatting;
    private int cursor;
    private StringBuffer digits;
    private char[] chars;
    private int spaceCount;

    CardNumberWatcher(BankCardInputView view) {
        owner = view;
        beforeLength = 0;
        afterLength = 0;
        formatting = false;
        cursor = 0;
        digits = new StringBuffer();
        spaceCount = 0;
    }

    @Override
    public final void afterTextChanged(Editable text) {
        int spaceLengthAfterFormat;
        if (formatting) {
            cursor = owner.cardNoInput.getSelectionEnd();
            // 删除所有空格，删除后不前移下标
            for (int i = 0; i < digits.length();) {
                if (digits.charAt(i) == ' ') {
                    digits.deleteCharAt(i);
                } else {
                    i++;
                }
            }
            spaceLengthAfterFormat = 0;
            for (int i = 0; i < digits.length(); i++) {
                // Inserting while the loop runs shifts later characters, so a space lands after
                // each fourth digit: 123456789 becomes 1234 5678 9.
                if (i == 4 || i == 9 || i == 14 || i == 19 || i == 24) {
                    digits.insert(i, ' ');
                    spaceLengthAfterFormat++;
                }
            }
            // Typing a fifth digit after 1234 leaves the cursor at 5; one new space moves it to 6.
            if (spaceLengthAfterFormat > spaceCount) {
                cursor = cursor + spaceLengthAfterFormat - spaceCount;
            }
            this.chars = new char[digits.length()];
            digits.getChars(0, digits.length(), this.chars, 0);
            String str = digits.toString();
            if (cursor > str.length()) {
                cursor = str.length();
            } else if (cursor < 0) {
                cursor = 0;
            }
            // setText re-enters this watcher while formatting is still true, so the nested
            // onTextChanged clears the flag and the nested afterTextChanged does nothing.
            owner.cardNoInput.setText(str);
            Selection.setSelection(owner.cardNoInput.getText(), cursor);
            formatting = false;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence str, int start, int count,
            int after) {
        beforeLength = str.length();
        if (digits.length() > 0) {
            digits.delete(0, digits.length());
        }
        spaceCount = 0;
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) == ' ') {
                spaceCount++;
            }
        }
    }

    @Override
    public final void onTextChanged(CharSequence str, int start, int before,
            int count) {
        afterLength = str.length();
        digits.append(str.toString());
        // Only edits that change the length and leave more than three characters are reformatted.
        if (afterLength != beforeLength && afterLength > 3 && !formatting) {
            formatting = true;
        } else {
            formatting = false;
        }
    }

}
