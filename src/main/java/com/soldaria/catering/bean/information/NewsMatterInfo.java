/*
 * Serializable class with no fields; ShareNewsInfo keeps a list of it as newsMatter.
 */
package com.soldaria.catering.bean.information;

import java.io.Serializable;

public class NewsMatterInfo implements Serializable {
	private static final long serialVersionUID = 1L;
}
