package com.soldaria.catering.menulist;

/**
 * The swipe menu of a list row that a {@link SoldariaCreator} fills. Nothing in the app builds one
 * yet, so it has no members.
 */
public class SoldariaMenu {
}
