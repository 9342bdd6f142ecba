/*
 * Supplies a list with twenty address-book rows, each inflated from one layout whose head image,
 * name, label and post views are looked up once and cached in a ViewHolder stored as the row's
 * tag. Items and ids are just the row positions, so the adapter holds no data of its own. It also
 * implements the section-indexer interface, but getSections returns null and both lookups return
 * -1.
 */
package com.soldaria.catering.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.soldaria.catering.R;

@SuppressLint({ "DefaultLocale", "InflateParams" })
public class AddressBookAdapter extends BaseAdapter implements SectionIndexer {
	private LayoutInflater inflater;
	private static Context context;
	// Row count reported by getCount; it is private and nothing in this class changes it, so the
	// list always shows twenty rows.
	private int count = 20;

	public AddressBookAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		// The static field holds only the application context, so it does not keep a finished
		// screen; each new instance replaces it.
		AddressBookAdapter.context = context.getApplicationContext();
	}
	@Override
	public int getCount() {
		return count;
	}
	@Override
	public Object getItem(int position) {
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means the list has no recycled row to offer, so the layout is
		// inflated and its child views found once; a recycled row reuses the holder from its tag
		// instead.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.address_book_item, null);
			viewHolder.head = (ImageView) convertView.findViewById(R.id.iv_address_book_item_head);
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_address_book_item_name);
			viewHolder.label = (TextView) convertView.findViewById(R.id.tv_address_book_item_label_text);
			viewHolder.post = (TextView) convertView.findViewById(R.id.tv_address_book_item_post);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		return convertView;
	}
	final class ViewHolder {
		ImageView head;
		TextView name;
		TextView label;
		TextView post;
	}
	@Override
	public int getSectionForPosition(int position) {
		return -1;
	}
	@Override
	public int getPositionForSection(int section) {
		return -1;
	}

	// Gives the upper-cased first non-blank character when it is a letter A to Z, otherwise "#": "
	// smith" gives "S", "7eleven" gives "#". An empty or all-blank string makes substring(0, 1)
	// throw, and a null str throws on trim.
	private String getAlpha(String str) {
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}
	@Override
	public Object[] getSections() {
		return null;
	}
}
