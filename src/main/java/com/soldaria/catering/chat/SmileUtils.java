/*
 * Builds one regex from all the emoticon codes once, then uses it to overlay every code in a text
 * with the same drawable. The code characters themselves stay in the text.
 */
package com.soldaria.catering.chat;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.soldaria.catering.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the chat's emoticon codes ("[):]", "[:D]" ...) into image spans. Every code shows the
 * same placeholder face (chat_smiley).
 */
public class SmileUtils {
    private static final String[] CODES = {
            "[):]", "[:D]", "[;)]", "[:-o]", "[:p]", "[(H)]", "[:@]", "[:s]", "[:$]", "[:(]",
            "[:'(]", "[:|]", "[(a)]", "[8o|]", "[8-|]", "[+o(]", "[<o)]", "[|-)]", "[*-)]", "[:-#]",
            "[:-*]", "[^o)]", "[8-)]", "[(|)]", "[(u)]", "[(S)]", "[(*)]", "[(#)]", "[(R)]", "[({)]",
            "[(})]", "[(k)]", "[(F)]", "[(W)]", "[(D)]"};
    private static final Pattern PATTERN;

    static {
        // Each code is quoted so its brackets, parentheses and asterisks match literally, then the
        // codes are joined with '|'. No code is a prefix of another, so the order of the
        // alternatives does not change what matches.
        StringBuilder regex = new StringBuilder();
        for (String code : CODES) {
            if (regex.length() > 0) {
                regex.append('|');
            }
            regex.append(Pattern.quote(code));
        }
        PATTERN = Pattern.compile(regex.toString());
    }

    public static Spannable getSmiledText(Context context, CharSequence text) {
        // Works on a new Spannable built from text, so the caller's text is not modified.
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
        Matcher matcher = PATTERN.matcher(text);
        while (matcher.find()) {
            // A new ImageSpan is made per match, since one span object can be attached at only one
            // place. For "hi [:D]!" the span covers indexes 3 to 7, the four characters of the
            // code.
            spannable.setSpan(new ImageSpan(context, R.drawable.chat_smiley), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
