/*
 * Opens the shared-article page for a search result by renaming its extra.
 */
package com.soldaria.catering.activity.information;

import android.os.Bundle;

/**
 * A plain article opened from the search results, which pass it as Bundle "searchs" (an
 * IndexNewsListInfo): the same article page with comments as a shared article.
 */
public class SearchShareActivity extends ShareNewCommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must run before super.onCreate, so "article" is already in the intent when the
        // parent's setup runs.
        getIntent().putExtra("article", getIntent().getSerializableExtra("searchs"));
        super.onCreate(savedInstanceState);
    }
}
