/*
 * Keeps the live-stream user ID in the "user_sp" preferences file under the key live_user_id,
 * through BaseSp's read, write and clear contract. read() fills a new UserIDTemp, write() saves
 * only a non-empty ID, and clear() empties the whole file.
 */
package com.soldaria.catering.newschool.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.soldaria.catering.db.sp.BaseSp;
import com.soldaria.catering.newschool.bean.UserIDTemp;

public class LiveUserSp extends BaseSp<UserIDTemp> {

    public LiveUserSp(Context context) {
        super(context, "user_sp");
    }

    @Override
    public UserIDTemp read() throws Exception {
        UserIDTemp bean = UserIDTemp.newInstance();
        read(bean);
        return bean;
    }

    @Override
    public void read(UserIDTemp t) throws Exception {
        // A null t is replaced only by a local instance, which the caller does not receive back.
        if (t == null) {
            t = UserIDTemp.newInstance();
        }
        // When the key is absent, the bean's current user ID stays as it was.
        if (getSP().contains("live_user_id")) {
            t.setUser_id(getSP().getString("live_user_id", ""));
        }
    }


    @Override
    public void write(UserIDTemp bean) throws Exception {
        SharedPreferences.Editor editor = getSP().edit();
        // 仅保存非空的用户 ID
        if (!bean.getUser_id().equals("")) {
            editor.putString("live_user_id", bean.getUser_id());
        }
        // An empty ID leaves any earlier stored ID in place; commit() writes synchronously and its
        // success result is not checked.
        editor.commit();
    }

    @Override
    public void clear() {
        SharedPreferences.Editor editor = getSP().edit();
        // Removes every key in this preferences file, not only live_user_id.
        editor.clear();
        editor.commit();
    }
}
