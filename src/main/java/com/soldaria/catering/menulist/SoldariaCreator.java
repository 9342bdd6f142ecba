/*
 * Single-method callback that is handed a SoldariaMenu instance to act on.
 */
package com.soldaria.catering.menulist;

public interface SoldariaCreator
{
	public void create(SoldariaMenu menu);
}
