/*
 * Serializable entity with no fields yet, holding only its stream version.
 */
package com.soldaria.catering.bean;

import java.io.Serializable;

/**
 * 资讯图集详情对象
 *
 */
public class NewsPicMatterInfo implements Serializable {

    private static final long serialVersionUID = 1L;

}
