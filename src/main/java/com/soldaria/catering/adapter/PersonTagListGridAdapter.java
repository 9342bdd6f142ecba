/*
 * Adds nothing to MeGridAdapter: same constructor, same null-to-empty rule, same chip layout and
 * look, so any change there changes this grid too.
 */
package com.soldaria.catering.adapter;

import android.content.Context;

import com.soldaria.catering.bean.TagInfo;

import java.util.ArrayList;

/**
 * The signed-in user's personal tags on the tag screen: the same chips as the "me" grid (a chip
 * turns grey while its deletion is on the way).
 */
public class PersonTagListGridAdapter extends MeGridAdapter {

    public PersonTagListGridAdapter(ArrayList<TagInfo> tags, Context context) {
        super(tags, context);
    }
}
