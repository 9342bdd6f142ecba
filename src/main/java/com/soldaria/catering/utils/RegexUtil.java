/*
 * Every pattern is compiled once. The checks use matches, so the whole text must fit, except
 * checkText, which uses find to flag any single character. Null counts as blank for
 * checkBlankSpace but is false for every other check, and the email, mobile and number checks trim
 * first.
 */
package com.soldaria.catering.utils;

import java.util.regex.Pattern;

/**
 * Checks of what the user typed.
 */
public class RegexUtil {

    private static final Pattern BLANK = Pattern.compile("\\s*");
    private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");
    /** Mainland mobile number: 11 digits starting 13-19. */
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");
    /** Anything but letters (any script), digits, spaces and - _ . · ( ) （ ） in a name field. */
    private static final Pattern ILLEGAL = Pattern.compile("[^\\p{L}\\p{N}\\s\\-_.·()（）]");
    /**
     * An optional minus, digits, and an optional fraction with at least one digit, so "9." and
     * ".5" fail.
     */
    private static final Pattern NUMBER = Pattern.compile("-?\\d+(\\.\\d+)?");

    /** True when the text holds nothing but blank space (or nothing at all). */
    public static boolean checkBlankSpace(String text) {
        return text == null || BLANK.matcher(text).matches();
    }

    public static boolean checkEmail(String text) {
        return text != null && EMAIL.matcher(text.trim()).matches();
    }

    public static boolean checkMobile(String text) {
        return text != null && MOBILE.matcher(text.trim()).matches();
    }

    /** True when the text holds an illegal character. */
    public static boolean checkText(String text) {
        // A true result means the text is rejected, the opposite sense to the other checks; for
        // example, "Tom@" gives true.
        return text != null && ILLEGAL.matcher(text).find();
    }

    /** True for a whole or decimal number such as "10" or "9.5". */
    public static boolean isNumber(String text) {
        return text != null && NUMBER.matcher(text.trim()).matches();
    }
}
