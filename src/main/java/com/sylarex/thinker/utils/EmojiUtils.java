/*
 * Builds an input filter for text fields that rejects inserted text containing emoji-like
 * characters. The single filter matches the inserted text against a pattern of character ranges;
 * on a match it shows a toast and drops the whole insertion, otherwise it lets the text through
 * unchanged.
 */
package com.sylarex.thinker.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.sylarex.smartPartner.utils.ToastUtils;
import com.yiyun.tz.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtils {

    public static InputFilter[] getInputFilter(final Context context) {
        InputFilter[] filters = new InputFilter[]{
                new InputFilter() {
                    // The surrogate-pair classes cover code points U+1F000 to U+1FBFF; the rest
                    // are Basic Multilingual Plane symbol ranges plus runs of U+FE0F. Compiled
                    // once per filter instance.
                    Pattern emoji = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00" +
                            "-\uD83D\uDFFF]|[\uD83E\uDC00-\uD83E\uDFFF]|["
                            + "\u231A-\u23F3]|[\u2600-\u27FF]|[\u25AA"
                            + "-\u2B1C]|([\uFE0F]+)|[\u2B50]|[\u2B55]|[\u23E9-\u23EC]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // Scans the whole source rather than only start to end, so a single match
                        // anywhere rejects the entire edit.
                        Matcher emojiMatcher = emoji.matcher(source);
                        if (emojiMatcher.find()) {
                            ToastUtils.show(context, R.string.text_illegal_input);
                            return "";
                        }
                        // Null tells the text view to keep the edit as typed.
                        return null;
                    }
                }
        };
        return filters;

    }
}
