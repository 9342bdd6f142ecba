package com.soldaria.catering;

/**
 * The base the two oldest screens name; the same as activity.BaseActivity.
 */
public class BaseActivity extends com.soldaria.catering.activity.BaseActivity {
}
