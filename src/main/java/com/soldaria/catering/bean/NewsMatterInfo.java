/*
 * Serializable entity with no fields yet, holding only its stream version.
 */
package com.soldaria.catering.bean;

import java.io.Serializable;

/**
 * 新闻详情实体对象
 *
 */
public class NewsMatterInfo implements Serializable {

    private static final long serialVersionUID = 1L;

}
