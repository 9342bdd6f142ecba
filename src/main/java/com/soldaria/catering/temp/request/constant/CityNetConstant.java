/*
 * Holds endpoint URL constants for fetching and deleting collected news items and for deleting a
 * work entry, inheriting NetBaseConstant's constants.
 */
package com.soldaria.catering.temp.request.constant;

import com.soldaria.catering.net.request.constant.NetBaseConstant;

public interface CityNetConstant extends NetBaseConstant {
		String NET_GETNEWCOLLECT = "https://api.cateringapp.example/News/GetNewCollect";
		String NET_DELCOLLECT = "https://api.cateringapp.example/News/DelCollect";
	String NET_DELETE_WORK="http://group.cateringapp.example/work/delete";
}
