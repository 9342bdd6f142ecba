/*
 * Declares the endpoint URL for fetching a user's personal tags, alongside NetBaseConstant's
 * inherited constants.
 */
package com.soldaria.catering.temp.request.constant;

import com.soldaria.catering.net.request.constant.NetBaseConstant;

public interface TagNetConstant extends NetBaseConstant {
	String NET_GET_PERSONAL_TAG = "https://api.cateringapp.example/User/UserSet/GetUserTag";	//获取个人标签
}
