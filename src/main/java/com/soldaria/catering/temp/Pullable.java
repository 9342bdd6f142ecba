/*
 * Reports whether content can currently be pulled down or pulled up.
 */
package com.soldaria.catering.temp;

public interface Pullable {
	boolean canPullDown();
	boolean canPullUp();
}
