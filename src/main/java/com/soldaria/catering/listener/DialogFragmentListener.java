/*
 * One-method callback interface, taking no arguments and returning nothing.
 */
package com.soldaria.catering.listener;

/**
 * dialogfragment的dismiss的回调
 *
 */
public interface DialogFragmentListener {
	
	public void onDismissDialog();

}
