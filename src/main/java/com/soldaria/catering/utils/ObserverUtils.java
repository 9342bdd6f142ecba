package com.soldaria.catering.utils;

import com.netease.nimlib.sdk.Observer;

import java.util.ArrayList;
import java.util.List;

public class ObserverUtils {
	/**
	 * 通知每一个观察员(推送接口)
	 * @param observers	观察员(集合)
	 * @param data	要传递数据
	 */
	public static <T> void notifyObservers(List<Observer<T>> observers,
			T data) {
		// Null or empty lists are ignored, so callers need no guard.
		if (observers == null || observers.isEmpty()) {
			return;
		}
		// 防止在回调中注册/注销
		List<Observer<T>> observersCopy = new ArrayList<Observer<T>>(observers.size());
		observersCopy.addAll(observers);
		for (Observer<T> o : observersCopy) {
			o.onEvent(data);
		}
	}
	/**
	 * 注册或反注册观察员(推送接口)
	 * @param observers	观察员(集合)
	 * @param observer	观察员
	 * @param register	true表示注册，false反之
	 */
	public static  <T> void registerObservers(List<Observer<T>> observers,
			Observer<T> observer, boolean register) {
		// Null arguments are ignored; registering the same observer twice adds it twice, and one
		// remove drops only one copy.
		if (observers == null || observer == null) {
			return;
		}
		if (register) {
			observers.add(observer);
		} else {
			observers.remove(observer);
		}
	}
}
