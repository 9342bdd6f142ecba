package com.soldaria.catering.db.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One bean kept in one SharedPreferences file: subclasses say which keys hold which field.
 */
public abstract class BaseSp<T> {

    protected final Context context;
    private final String spName;

    public BaseSp(Context context, String spName) {
        this.context = context;
        this.spName = spName;
    }

    protected SharedPreferences getSP() {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    /** A new bean holding what is stored. */
    public abstract T read() throws Exception;

    /** Fills the given bean with what is stored. */
    public abstract void read(T t) throws Exception;

    public abstract void write(T t) throws Exception;

    public abstract void clear();
}
