/*
 * Adds no fields of its own; all of the liker's data comes from BaseMemberInfo.
 */
package com.soldaria.catering.bean;

/**
 * A like on a work-ring post: who gave it.
 */
public class WorkPraiseInfo extends BaseMemberInfo {
    private static final long serialVersionUID = 1L;
}
