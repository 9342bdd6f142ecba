/*
 * Adds no fields or behaviour to MemberInfo; it only names a separate type.
 */
package com.soldaria.catering.bean;

/**
 * A member found by chat (Easemob) account; same fields as MemberInfo.
 */
public class ChatMember extends MemberInfo {
    private static final long serialVersionUID = 1L;
}
