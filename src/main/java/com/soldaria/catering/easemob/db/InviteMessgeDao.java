package com.soldaria.catering.easemob.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soldaria.catering.db.sp.UserSp;
import com.soldaria.catering.easemob.domain.InviteMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The stored friend requests, kept as a JSON list, oldest first, in the signed-in user's file
 * "user_sp" (db.sp.UserSp), which signing out empties: the next user does not see them.
 */
public class InviteMessgeDao {
    private static final String INVITES = "invites";
    private final SharedPreferences sp;

    public InviteMessgeDao(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(UserSp.FILE, Context.MODE_PRIVATE);
    }

    public List<InviteMessage> getMessagesList() {
        List<InviteMessage> msgs = new Gson().fromJson(sp.getString(INVITES, "[]"),
                new TypeToken<ArrayList<InviteMessage>>() {
                }.getType());
        return msgs == null ? new ArrayList<InviteMessage>() : msgs;
    }

    /** Keeps a request that reached the user, after the ones before it. */
    public void saveMessage(InviteMessage message) {
        List<InviteMessage> msgs = getMessagesList();
        msgs.add(message);
        sp.edit().putString(INVITES, new Gson().toJson(msgs)).commit();
    }

    /** Forgets the requests of this chat user. */
    public void deleteMessage(String from) {
        List<InviteMessage> msgs = getMessagesList();
        for (Iterator<InviteMessage> it = msgs.iterator(); it.hasNext(); ) {
            if (it.next().getFrom().equals(from)) {
                it.remove();
            }
        }
        sp.edit().putString(INVITES, new Gson().toJson(msgs)).commit();
    }
}
