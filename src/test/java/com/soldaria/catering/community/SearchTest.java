/*
 * Checks searching communities from the tab. The first test types a word and fires the search
 * action, then follows the "search more" row to the result list. That list asks /bbs/search/1 with
 * the word and user 7 and shows the one community found. Finally it opens a fresh search page,
 * whose history list holds the word. The second test checks that input made only of spaces shows
 * nothing and starts nothing.
 */
package com.soldaria.catering.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.community.activity.CommunitySearchActivity;
import com.soldaria.catering.community.activity.CommunitySearchListActivity;
import com.soldaria.catering.community.bean.SearchContent;

import org.junit.Test;

/** Search communities from the tab; the words are kept as history for the next search. */
public class SearchTest extends CommunityTest {

    @Test
    public void searchShowsFoundCommunitiesAndKeepsTheWords() {
        FragmentActivity home = communityTab(false);
        // The reply is registered up front because the result list requests it as soon as it
        // starts.
        server.put("/bbs/search/1", "{\"code\":\"200\",\"return\":[{\"id\":\"13\",\"name\":\"烘焙爱好者\","
                + "\"img\":\"\",\"content\":\"面包、蛋糕与甜点\"}]}");
        home.findViewById(R.id.layout_community).performClick();
        CommunitySearchActivity search = follow(started(home));
        EditText box = (EditText) search.findViewById(R.id.et_community_search);
        box.setText("烘焙");
        // onEditorAction with IME_ACTION_SEARCH acts like pressing the keyboard's search key.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Advancing 1000 ms lets the handling of the action run before the "search more" row is
        // checked.
        later(1000);
        View more = search.findViewById(R.id.layout_to_search_more_list);
        assertEquals(View.VISIBLE, more.getVisibility());
        // The row's label is a fixed prefix, a space, and then the word that was searched.
        assertEquals("搜索更多 烘焙", ((TextView) search.findViewById(R.id.tv_search_more)).getText().toString());

        more.performClick();
        Intent next = started(search);
        assertEquals("烘焙", next.getStringExtra("content"));
        CommunitySearchListActivity list = follow(next);
        final ListView found = (ListView) list.findViewById(R.id.listview_search_list);
        // The adapter is null until the reply arrives, so the wait guards against that before
        // counting.
        waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        assertEquals("烘焙爱好者", ((SearchContent) found.getAdapter().getItem(0)).getBaseName());
        assertEquals("烘焙", server.last("/bbs/search/1").form().get("keyword"));
        assertEquals("7", server.last("/bbs/search/1").form().get("userId"));

        // the next search offers the words searched before
        CommunitySearchActivity again = open(CommunitySearchActivity.class, new Intent());
        ListView history = (ListView) again.findViewById(R.id.listview_search);
        assertEquals(1, history.getAdapter().getCount());
        assertEquals("烘焙", history.getAdapter().getItem(0));
    }

    @Test
    public void blankWordsSearchNothing() {
        login();
        CommunitySearchActivity search = open(CommunitySearchActivity.class, new Intent());
        EditText box = (EditText) search.findViewById(R.id.et_community_search);
        // With spaces only, after the same delay the "search more" row stays GONE and started
        // returns null, so no activity was launched.
        box.setText("   ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        later(1000);
        assertEquals(View.GONE, search.findViewById(R.id.layout_to_search_more_list).getVisibility());
        assertNull(started(search));
    }
}
