/*
 * Supplies a ViewPager with three CommunityViewPagerFrag pages, each created from its position
 * index. Each page takes 0.8 of the pager's width, so part of the next page shows beside the
 * current one.
 */
package com.soldaria.catering.community.adpter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.soldaria.catering.community.fragment.CommunityViewPagerFrag;

public class CommunityFragPageAdapter extends FragmentPagerAdapter {

	public CommunityFragPageAdapter(FragmentManager fm) {
		super(fm);
	}

	//设置fragment集合 
	@Override
	public Fragment getItem(int position) {
		// Positions outside 0 to 2 return null; getCount keeps the pager's requests within that
		// range.
		Fragment frag=null; 
		switch(position){  
		case 0:  
			frag = CommunityViewPagerFrag.newInstance(position);
			break;  
		case 1:  
			frag = CommunityViewPagerFrag.newInstance(position);
			break;  
		case 2:  
			frag = CommunityViewPagerFrag.newInstance(position);
			break; 
		default:  
			break;  
		}  
		return frag;  
	}

	@Override
	public int getCount() {
		return 3;
	}
	
	/**
	 * 每页宽度为ViewPager的0.8，1.0为默认大小
	 */
	@Override
	public float getPageWidth(int position) {
		return (0.8f);
	}
}
