package com.soldaria.catering.utils;

/**
 * Another name for BitmapUtils; callers use returnBitmap(String).
 */
public class BitmapUtil extends BitmapUtils {
}
