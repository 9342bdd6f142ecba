package com.soldaria.catering.activity.information;

/**
 * A plain article opened from the special-topic list (Bundle "article", an IndexNewsListInfo):
 * the same article page with comments as a shared article.
 */
public class ShareActivity extends ShareNewCommonActivity {
}
