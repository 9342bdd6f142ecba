/*
 * Strings, JSON, serialized objects and PNG bitmaps are stored as files, all funnelled through
 * putBytes and getBytes, which add and check an 8-byte expiry header. The typed put methods turn
 * values into bytes, and the typed get methods turn getBytes' result back, giving null for a
 * missing, expired or unreadable entry. Only the string put takes a lifetime; other types never
 * expire. Errors are printed and swallowed, so a failed write goes unnoticed by the caller.
 */
package com.soldaria.catering.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;

/**
 * Small file cache in the style of ASimpleCache: each cache name is a folder under the app's
 * cache dir, each key one file in it. A file starts with the time (millis) at which the value
 * expires, 0 meaning never; an expired value is deleted on read and reads as null.
 */
public class ACacheUtils {
    protected final File cacheDir;

    protected ACacheUtils(File cacheDir) {
        this.cacheDir = cacheDir;
        // Creates the folder and its parents if needed; putBytes repeats this before each write,
        // so a folder removed later is made again.
        cacheDir.mkdirs();
    }

    public static ACacheUtils get(Context ctx, String cacheName) {
        return new ACacheUtils(new File(ctx.getCacheDir(), cacheName));
    }

    private File file(String key) {
        // Files are named by the key's hashCode: key "a" is stored as file 97.
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    /**
     * Writes the value; saveTime is the lifetime in milliseconds, 0 for no limit.
     */
    protected void putBytes(String key, byte[] value, long saveTime) {
        cacheDir.mkdirs();
        DataOutputStream out = null;
        try {
            out = new DataOutputStream(new FileOutputStream(file(key)));
            // The header holds the moment of expiry, not the lifetime: saved at time T with
            // saveTime 60000 it reads T + 60000, and zero or negative lifetimes store 0, which
            // never expires.
            out.writeLong(saveTime > 0 ? System.currentTimeMillis() + saveTime : 0);
            // The value follows the 8-byte header directly, so each file is 8 bytes longer than
            // its value.
            out.write(value);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    protected byte[] getBytes(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        DataInputStream in = null;
        try {
            in = new DataInputStream(new FileInputStream(f));
            long expires = in.readLong();
            // The data length is the file length minus the header: a 108-byte file gives 100
            // bytes.
            byte[] data = new byte[(int) f.length() - 8];
            in.readFully(data);
            // The value is read whole before the expiry is checked, and an expired file is closed
            // before it is deleted.
            if (expires != 0 && System.currentTimeMillis() > expires) {
                close(in);
                in = null;
                f.delete();
                return null;
            }
            return data;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    public void put(String key, String value) {
        put(key, value, 0);
    }

    /**
     * saveTime is in ms and widens to long in putBytes.
     */
    public void put(String key, String value, int saveTime) {
        putBytes(key, value.getBytes(StandardCharsets.UTF_8), saveTime);
    }

    public String getAsString(String key) {
        byte[] data = getBytes(key);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    public void put(String key, JSONObject value) {
        // Stored as its text form, so getAsJSONObject parses it again and yields null if parsing
        // fails.
        put(key, value.toString());
    }

    public JSONObject getAsJSONObject(String key) {
        String json = getAsString(key);
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void put(String key, Serializable value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            // Closed before toByteArray so the object stream's buffered bytes are in the array.
            out.close();
            // Serialized values never expire.
            putBytes(key, bytes.toByteArray(), 0);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Object getAsObject(String key) {
        byte[] data = getBytes(key);
        if (data == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void put(String key, Bitmap value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 is ignored.
        value.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        putBytes(key, bytes.toByteArray(), 0);
    }

    public Bitmap getAsBitmap(String key) {
        byte[] data = getBytes(key);
        // decodeByteArray returns null for bytes it cannot decode.
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public boolean remove(String key) {
        // False when no file existed for the key or it could not be deleted.
        return file(key).delete();
    }

    /**
     * Accepts null, so finally blocks can pass a stream that was never opened.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
