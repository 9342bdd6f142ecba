/*
 * Binds a list of MemberInfoPass entries into RecyclerView rows that show a head image, a "餐饮咖"
 * label with the member name, and the contact name, and reports taps back to the caller. Each
 * holder's row layout and message view both use this adapter as their click listener.
 * onBindViewHolder stores the row's MemberInfoPass in both views' tags, so onClick can use the
 * view id to tell a row tap from a message tap and pass that entry along. Both listeners are
 * optional, and taps are dropped while a listener is unset.
 */
package com.soldaria.catering.community.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldaria.catering.R;
import com.soldaria.catering.interfaces.RecyclerViewOnClickListener;
import com.soldaria.catering.interfaces.RecyclerViewOnItemClickListener;
import com.soldaria.catering.manager.ImageLoaderManager;
import com.soldaria.catering.temp.MemberInfoPass;

import java.util.ArrayList;

/**
 * 餐饮圈 联系人list的适配器
 */
public class CommunityContactsAdapter extends RecyclerView.Adapter<ContactsViewHolder>
implements View.OnClickListener{
	/**
	 * Kept by reference, not copied, so later edits by the caller show up once the adapter is
	 * notified.
	 */
	private ArrayList<MemberInfoPass> memberInfos = null;
	private Context mContext = null;
	private RecyclerViewOnClickListener onClickListener;
	private RecyclerViewOnItemClickListener onItemClickListener;
	
	public CommunityContactsAdapter(Context mContext,ArrayList<MemberInfoPass> memberInfos) {
		this.memberInfos = memberInfos;
		this.mContext = mContext;
	}
	
	@Override
	public ContactsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_community_contacts, parent, false);
		ContactsViewHolder viewHolder = new ContactsViewHolder(view);
		// Click listeners are attached once per holder, not on every bind, so the tag set in
		// onBindViewHolder is the only thing that ties a click to its row.
		viewHolder.ll_item.setOnClickListener(this);
		viewHolder.mTextViewMessage.setOnClickListener(this);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ContactsViewHolder holder, int position) {
		MemberInfoPass memberInfo = memberInfos.get(position);
		// The member's stored image path is appended to a fixed base address to form the full
		// image URL.
		ImageLoaderManager.newInstance().displayImage(mContext, 
				"http://api.interface.catering-app.example/" + memberInfo.getMemberImg(), holder.mImageViewHead);
		holder.mTextViewFrom.setText("餐饮咖：" + memberInfo.getMemberName());
		holder.mTextViewName.setText(memberInfo.getMemberContactName());
		
		// Tags are refreshed on every bind, because a recycled holder would otherwise still carry
		// the previous row's entry.
		holder.ll_item.setTag(memberInfos.get(position));
		holder.mTextViewMessage.setTag(memberInfos.get(position));
	}

	@Override
	public int getItemCount() {
		return memberInfos.size();
	}
	
	@Override
	public void onClick(View v) {
		// The id decides which listener is called, and the entry comes from the tag set at bind
		// time; views with any other id are ignored.
		switch (v.getId()) {
		case R.id.ll_item_community_contacts:
			if (onItemClickListener != null) {
				onItemClickListener.onItemClickListener(v, v.getTag());
			}
			break;
		case R.id.tv_to_message:
			if (onClickListener != null) {
				onClickListener.onClickListener(v, v.getTag());
			}
			break;
		default:
			break;
		}
	}
	
	public void setOnClickListener(RecyclerViewOnClickListener onClickListener){
		this.onClickListener = onClickListener;
	}
	
	public void setOnItemeViewClickListenner(RecyclerViewOnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
	
}
