package com.soldaria.catering.activity;

/**
 * 个人资料 of the old "me" screen: the same screen as the personal one.
 */
public class PersonalDataActivity extends com.soldaria.catering.personal.activity.PersonalDataActivity {
}
