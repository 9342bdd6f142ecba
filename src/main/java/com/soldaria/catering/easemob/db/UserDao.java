/*
 * Serializes the contact list as one JSON string under "contacts", replacing any earlier value in
 * a single commit.
 */
package com.soldaria.catering.easemob.db;

import android.content.Context;

import com.google.gson.Gson;
import com.soldaria.catering.easemob.domain.User;

import java.util.List;

/**
 * The stored chat contacts, kept in the chat preferences file "easemob_demo" as JSON.
 */
public class UserDao {
    /**
     * Package-private so that InviteMessgeDao opens the same file.
     */
    static final String FILE = "easemob_demo";
    private static final String CONTACTS = "contacts";
    private final Context context;

    public UserDao(Context context) {
        // Keeps the application context, so holding a DAO does not hold an activity.
        this.context = context.getApplicationContext();
    }

    /** Replaces the stored contacts with these. */
    public void saveContactList(List<User> contactList) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit()
                .putString(CONTACTS, new Gson().toJson(contactList)).commit();
    }
}
