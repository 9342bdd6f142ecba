/*
 * Starts ImageSelectorActivity for a result, passing the config as a Serializable extra and using
 * the config's request code. The caller's onActivityResult must match that code to recognise the
 * answer.
 */
package com.soldaria.catering.temp.imageselector;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the image picker. The chosen pictures come back to the activity's onActivityResult
 * with the config's request code, as file paths in the String list extra "select_result".
 */
public class ImageSelector {
    public static final String EXTRA_RESULT = "select_result";

    public static void open(Activity activity, ImageConfig config) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(ImageSelectorActivity.EXTRA_CONFIG, config);
        activity.startActivityForResult(intent, config.getRequestCode());
    }
}
