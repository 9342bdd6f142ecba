/*
 * Classifies the device's active connection as a short label string; the lazily created singleton
 * is separate from the static lookup, which needs no instance.
 */
package com.soldaria.catering.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class CurrentNetTypeUitl {
	// 懒汉式单例
	private static CurrentNetTypeUitl instance = null;

	private CurrentNetTypeUitl() {
	};

	public static CurrentNetTypeUitl getInstance() {
		// Created on the first call only; later calls return the same object.
		if (null == instance) {
			instance = new CurrentNetTypeUitl();
		}
		return instance;
	}

	public static String getCurrentNetType(Context context) {
		String netType = "";
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network the result is the literal text "null", not a null reference.
		if (info == null) {
			netType = "null";
		} else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			netType = "wifi";
		} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			int subType = info.getSubtype();
			if (subType == TelephonyManager.NETWORK_TYPE_CDMA
					|| subType == TelephonyManager.NETWORK_TYPE_GPRS
					|| subType == TelephonyManager.NETWORK_TYPE_EDGE) {
				netType = "2g";
			} else if (subType == TelephonyManager.NETWORK_TYPE_UMTS
					|| subType == TelephonyManager.NETWORK_TYPE_HSDPA
					|| subType == TelephonyManager.NETWORK_TYPE_EVDO_A
					|| subType == TelephonyManager.NETWORK_TYPE_EVDO_0
					|| subType == TelephonyManager.NETWORK_TYPE_EVDO_B) {
				netType = "3g";
			} else if (subType == TelephonyManager.NETWORK_TYPE_LTE) {
				netType = "4g";
			}
		}
		// Any other connection type, or a mobile subtype not listed, such as NETWORK_TYPE_HSPA,
		// leaves the empty string.
		return netType;
	}

}
