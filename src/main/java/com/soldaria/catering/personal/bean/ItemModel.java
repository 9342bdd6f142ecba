/*
 * A plain mutable holder whose public fields are set and read directly, with no checks.
 */
package com.soldaria.catering.personal.bean;

/**
 * One row of a recharge list: the row's view type (1001 is an amount) and its data (the amount
 * as text).
 */
public class ItemModel {
    public int type;
    public Object data;
}
