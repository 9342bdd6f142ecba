/*
 * Serializable class holding only its version constant, with no fields or methods.
 */
package com.soldaria.catering.bean.information;

import java.io.Serializable;

public class NewsPicMatterInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}
