/*
 * Serializable type with no fields beyond its serialization id.
 */
package com.soldaria.catering.information.bean;

import java.io.Serializable;

public class InformationVideoPicMatter implements Serializable {

	private static final long serialVersionUID = 1L;
}
