/*
 * Shows a menu of three tag kinds (category, skills and person) plus a back row, and one click
 * handler dispatches on the view id.
 */
package com.soldaria.catering.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;

import com.soldaria.catering.R;
import com.soldaria.catering.utils.IntentUtils;

public class AddTagActivity extends Activity implements OnClickListener{

	/**
	 * Only clicks are handled through these rows, all of which route to the same onClick.
	 */
	private RelativeLayout category, person, skills, back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_tag);
		initView();
	}
	
	private void initView(){
		back = (RelativeLayout)findViewById(R.id.relativeLayout_add_tag_back);
		back.setOnClickListener(this);
		category = (RelativeLayout)findViewById(R.id.add_tag_category);
		category.setOnClickListener(this);
		skills = (RelativeLayout)findViewById(R.id.add_tag_skills);
		skills.setOnClickListener(this);
		person = (RelativeLayout)findViewById(R.id.add_tag_person);
		person.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each tag row hands this activity and the matching list activity class to
		// IntentUtils.getIntent, and the back row finishes this screen. A view id with no case
		// here does nothing.
		switch(v.getId()){
		case R.id.relativeLayout_add_tag_back:
			finish();
			break;
		case R.id.add_tag_category:
			IntentUtils.getIntent(this, CategoryTagListActivity.class);
			break;
		case R.id.add_tag_skills:
			IntentUtils.getIntent(this, SkillsTagListActivity.class);
			break;
		case R.id.add_tag_person:
			IntentUtils.getIntent(this, PersonTagListActivity.class);
			break;
		}
	}

}
