package com.soldaria.catering.newschool.bean;

/**
 * The channel of a past live (Gson): its id and title, as a past live of the list has them.
 */
public class LiveOldChannel extends OldLive {
}
