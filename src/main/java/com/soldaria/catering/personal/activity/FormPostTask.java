/*
 * Base class for form posts. The constructor keeps the context, URL and field map. post() turns
 * the map into name/value pairs on the shared network thread pool, calls
 * NetBaseUtils.getResponseForPost, and passes the raw text to the subclass's parse. Whatever parse
 * returns, or null, is handed to the Receiver on the main thread.
 */
package com.soldaria.catering.personal.activity;

import android.content.Context;
import android.os.AsyncTask;

import com.soldaria.catering.pool.ThreadPoolUtils_Net;
import com.soldaria.catering.temp.NetBaseUtils;
import com.soldaria.catering.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Posts a form off the main thread and hands the answer, parsed by the subclass, back on the main
 * thread; null when there is no answer or it does not parse.
 */
public abstract class FormPostTask<T> {

    /**
     * Package-private callback for subclasses. It also receives null, for no answer or a failed
     * parse, so every implementation must handle null.
     */
    interface Receiver<T> {
        void receive(T data);
    }

    private Context mContext;
    private String url;
    private Map<String, String> map;

    protected FormPostTask(Context context, String url, Map<String, String> map) {
        this.mContext = context;
        this.url = url;
        this.map = map;
    }

    /**
     * Runs on the background thread. Any exception it throws turns the result into null and logs
     * the URL with the raw text.
     */
    protected abstract T parse(String result) throws Exception;

    void post(final Receiver<T> receiver) {
        // Each call builds a new AsyncTask, so one instance can be posted more than once; it runs
        // on ThreadPoolUtils_Net.threadPool.
        new AsyncTask<Void, Void, T>() {
            @Override
            protected T doInBackground(Void... params) {
                List<NameValuePair> form = new ArrayList<NameValuePair>();
                // A null map sends an empty form instead of failing.
                if (map != null) {
                    for (Map.Entry<String, String> e : map.entrySet()) {
                        form.add(new BasicNameValuePair(e.getKey(), e.getValue()));
                    }
                }
                String result = NetBaseUtils.getResponseForPost(url, form, mContext);
                if (result == null) {
                    return null;
                }
                try {
                    return parse(result);
                } catch (Exception e) {
                    LogUtils.e(getClass().getSimpleName(), url + " -> " + result);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(T data) {
                receiver.receive(data);
            }
        }.executeOnExecutor(ThreadPoolUtils_Net.threadPool);
    }
}
