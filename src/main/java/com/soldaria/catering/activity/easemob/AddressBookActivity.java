/*
 * Opens a list screen whose rows come wholly from AddressBookAdapter. The only control of its own
 * is a back image that closes it. It joins ExitApplication's activity list on creation.
 */
package com.soldaria.catering.activity.easemob;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import com.soldaria.catering.R;
import com.soldaria.catering.adapter.AddressBookAdapter;
import com.soldaria.catering.app.ExitApplication;

/**
 * Contacts to invite, opened from the expert console; the rows come from AddressBookAdapter.
 */
public class AddressBookActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_address_book);
        ExitApplication.getInstance().addActivity(this);
        ImageView back = (ImageView) findViewById(R.id.iv_address_book_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView list = (ListView) findViewById(R.id.list_address_book);
        // The adapter gets only this activity as its context, so any data loading happens inside
        // the adapter.
        list.setAdapter(new AddressBookAdapter(this));
    }
}
