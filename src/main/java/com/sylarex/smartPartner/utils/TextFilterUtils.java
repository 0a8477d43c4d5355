/*
 * Two input helpers for EditText fields. getInputEmojiFilter returns a single InputFilter that
 * refuses any insertion containing characters from emoji-like ranges and shows a toast.
 * getTextWatcher returns a watcher that caps the content by UTF-8 byte length and trims characters
 * before the cursor once the cap is passed. Both show their messages through ToastUtils with the
 * Context they are given.
 */
package com.sylarex.smartPartner.utils;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.EditText;

import com.yiyun.tz.R;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextFilterUtils {

    public static InputFilter[] getInputEmojiFilter(final Context context) {
        InputFilter[] emojiFilters = new InputFilter[1];

        emojiFilters[0] = new InputFilter() {

            // The ranges cover surrogate pairs led by high surrogates D83C to D83E
            // (supplementary-plane symbols), several symbol blocks in the basic plane and runs of
            // the variation selector FE0F.
            Pattern emoji = Pattern.compile(
                    "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\ud83e\udc00-\ud83e\udfff]|[\u231a-\u23f3]|[\u2600-\u27ff]|[\u25aa-\u2b1c]|([\ufe0f]+)|[\u2b50]|[\u2b55]|[\u23e9-\u23ec]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned,
                                       int dstart, int dend) {
                Matcher emojiMatcher;
                emojiMatcher = emoji.matcher(charSequence);
                // One match anywhere rejects the whole insertion, so pasting text that holds a
                // single emoji drops the plain letters too. Returning an empty string discards the
                // new text, while returning null keeps it as typed.
                if (emojiMatcher.find()) {
                    ToastUtils.show(context, R.string.text_illegal_input);
                    return "";
                }
                return null;
            }
        };
        return emojiFilters;

    }

    /**
     * 监听文本域，超出输入长度
     */
    public static TextWatcher getTextWatcher(final Context context, final EditText editText, int maxLength) {
        return new TextWatcher() {
            // The limit counts UTF-8 bytes, not characters: with maxLength 10, three CJK
            // characters take 9 bytes, and typing a fourth makes number -2.
            private int num = maxLength;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int number = 0;
                try {
                    // If the encoding failed, number would stay 0 and nothing would be trimmed.
                    number = num - s.toString().getBytes("UTF-8").length;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                selectionStart = editText.getSelectionStart();
                selectionEnd = editText.getSelectionEnd();

                // Enough characters before the cursor are removed in one pass to cover the excess,
                // stopping at position 1. setText fires this watcher again and trims more if needed.
                // A character at index 0 is never removed, so a single over-long first character
                // stays.
                if (number < 0 && selectionStart > 0) {
                    ToastUtils.show(context, R.string.text_outof_limit);
                    // With the cursor at position 1, the toast still shows but nothing is deleted.
                    if ((selectionStart - 1) > 0) {
                        int cut = selectionStart - 1;
                        try {
                            // Example: with maxLength 10, typing a CJK character after "abcdefghi"
                            // gives number -2, cut 9 and excess 2 - 3 = -1, so the loop does not
                            // run and only the new character is deleted.
                            int excess = -number - s.subSequence(cut, selectionEnd).toString().getBytes("UTF-8").length;
                            while (excess > 0 && cut > 1) {
                                cut--;
                                excess -= String.valueOf(s.charAt(cut)).getBytes("UTF-8").length;
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        s.delete(cut, selectionEnd);
                        editText.setText(s);
                        // The cursor is placed at the end of the trimmed text, even when the edit
                        // was made in the middle.
                        editText.setSelection(s.length());
                    }
                }
            }
        };
    }

}
