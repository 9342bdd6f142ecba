/*
 * Both the search button and the keyboard's search action go through search, which trims the text
 * and starts the results screen; the back area simply finishes.
 */
package com.soldaria.catering.information.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;

/**
 * 资讯搜索入口: the user types a keyword and gets the results in ISearchContentActivity
 * (extra "keyword"); the results page closes back to here.
 */
public class ISearchActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEditTextSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_isearch);
        mEditTextSearch = (EditText) findViewById(R.id.et_isearch_keyword);
        LinearLayout layoutBack = (LinearLayout) findViewById(R.id.layout_isearch_back);
        TextView textViewSearch = (TextView) findViewById(R.id.tv_isearch_search);
        layoutBack.setOnClickListener(this);
        textViewSearch.setOnClickListener(this);
        mEditTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; returning false for other actions lets the
                // editor apply its default.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    // Returning true consumes the action, so the default handling does not also
                    // run.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_isearch_back:
                // Leaves without searching, whatever was typed.
                finish();
                break;
            case R.id.tv_isearch_search:
                search();
                break;
            default:
                break;
        }
    }

    // 搜索关键词：空白不搜索
    private void search() {
        // Trimmed so outer spaces never reach the results screen: "  pizza " is sent as "pizza".
        String keyword = mEditTextSearch.getText().toString().trim();
        if (keyword.isEmpty()) {
            return;
        }
        Intent intent = new Intent(this, ISearchContentActivity.class);
        intent.putExtra("keyword", keyword);
        // This screen is not finished, so the field keeps its text for another search.
        startActivity(intent);
    }
}
