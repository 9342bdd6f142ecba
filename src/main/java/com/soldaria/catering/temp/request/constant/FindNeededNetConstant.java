/*
 * Declares the member-search endpoint URL as a constant, alongside those inherited from
 * NetBaseConstant.
 */
package com.soldaria.catering.temp.request.constant;

import com.soldaria.catering.net.request.constant.NetBaseConstant;

public interface FindNeededNetConstant extends NetBaseConstant {
	
	String NET_USER_SEARCH_MEMBER = "https://api.cateringapp.example/User/UserSet/SearchMember";	//搜索会员
}
