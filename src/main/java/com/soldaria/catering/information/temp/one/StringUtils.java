/*
 * Scans HTML with one precompiled pattern and returns the captured src values; a null input gives
 * an empty array.
 */
package com.soldaria.catering.information.temp.one;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the image addresses out of an article's HTML.
 */
public class StringUtils {
    /**
     * Case-insensitive. For <IMG class=a src='pic.jpg'> the tag and the attribute still match, and
     * group 1 is pic.jpg, ending at a quote, whitespace or >.
     */
    private static final Pattern IMG_SRC = Pattern.compile(
            "<img\\b[^>]*?\\bsrc\\s*=\\s*[\"']?([^\"'\\s>]+)", Pattern.CASE_INSENSITIVE);

    /**
     * The src of every img tag, in document order; an empty array when there is none.
     */
    public static String[] returnImageUrlsFromHtml(String html) {
        List<String> urls = new ArrayList<String>();
        if (html != null) {
            Matcher m = IMG_SRC.matcher(html);
            while (m.find()) {
                urls.add(m.group(1));
            }
        }
        return urls.toArray(new String[urls.size()]);
    }
}
