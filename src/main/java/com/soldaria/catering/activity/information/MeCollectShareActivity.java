package com.soldaria.catering.activity.information;

/**
 * A plain article opened from the member's favourites (Bundle "article", a MeCollectListInfo):
 * the same article page with comments as a shared article.
 */
public class MeCollectShareActivity extends ShareNewCommonActivity {
}
