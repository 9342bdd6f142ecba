/*
 * Contract for a receiver: register with a string array, handle each delivered Intent, then tear
 * down.
 */
package com.soldaria.catering;

import android.content.Intent;

public interface ReceiverInterface {
	public void regiserRadio(String[] strings);

	public void dealWithRadio(Intent intent);
	
	public void destroyRadio();
}
