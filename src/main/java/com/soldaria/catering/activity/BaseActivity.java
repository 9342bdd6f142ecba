package com.soldaria.catering.activity;

import android.support.v4.app.FragmentActivity;

/**
 * Common base of the screens: a support FragmentActivity, so that they can hold support
 * fragments and dialogs (getSupportFragmentManager()).
 */
public class BaseActivity extends FragmentActivity {
}
