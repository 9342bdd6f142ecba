/*
 * Logging contract offering five levels (d, e, i, v, w), each taking a tag and a message with an
 * optional Throwable and returning an int.
 */
package com.soldaria.catering.ui.photoview.log;

/**
 * Basic interface for logger
 */
public interface Logger {

	public int d(String tag, String msg);

	public int d(String tag, String msg, Throwable tr);

	public int e(String tag, String msg);

	public int e(String tag, String msg, Throwable tr);

	public int i(String tag, String msg);

	public int i(String tag, String msg, Throwable tr);

	public int v(String tag, String msg);

	public int v(String tag, String msg, Throwable tr);

	public int w(String tag, String msg);

	public int w(String tag, String msg, Throwable tr);

}
