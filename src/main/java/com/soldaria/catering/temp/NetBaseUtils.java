/*
 * Sends blocking HTTP requests and returns the body as text. Form POSTs and GETs go through Apache
 * HttpClient with a new client per call, and picture uploads go through OkHttp as multipart forms.
 * Each POST first checks connectivity when a context is given; a null context skips that check.
 * Every error, non-200 status or missing network ends in null rather than an exception, so callers
 * must test for null.
 */
package com.soldaria.catering.temp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Blocking requests (call them off the main thread): a form POST, or a picture's multipart POST,
 * whose answer comes back as text, or null when there is no network, the request fails or the
 * status is not 200.
 */
public class NetBaseUtils {

    private static final String CHARSET = "UTF-8";
    /** Connect and read timeout of a plain request, in milliseconds. */
    private static final int TIMEOUT = 10 * 1000;
    /** Read timeout of an image upload, which carries the picture. */
    private static final int UPLOAD_TIMEOUT = 20 * 1000;

    /**
     * Public name for the form POST; with null params the request is sent with no body.
     */
    public static String getResponseForPost(String url, List<NameValuePair> params, Context context) {
        return post(url, params, context);
    }

    /**
     * A multipart POST (OkHttp): a field whose value names a file (the picture) goes as that file,
     * the others as text.
     */
    public static String getResponseForImg(String url, List<NameValuePair> params, Context context) {
        // A null context skips this check instead of failing.
        if (context != null && !isConnnected(context)) {
            return null;
        }
        // Built per call, with a read timeout longer than plain requests (20 s against 10 s) for
        // the upload.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(UPLOAD_TIMEOUT, TimeUnit.MILLISECONDS)
                .build();
        try {
            MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (NameValuePair p : params) {
                // Every value is tried as a file path; any value naming an existing file is sent
                // as a JPEG part under its file name, whatever the field.
                File file = new File(p.getValue());
                if (file.isFile()) {
                    form.addFormDataPart(p.getName(), file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
                } else {
                    form.addFormDataPart(p.getName(), p.getValue());
                }
            }
            // try-with-resources closes the response, and so frees its connection, on every path.
            try (Response response = client.newCall(new Request.Builder().url(url).post(form.build()).build()).execute()) {
                // Only status 200 returns the body; any other code gives null.
                return response.code() == HttpStatus.SC_OK ? response.body().string() : null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** GET; the answer as text or null. */
    public static String getResponseForGet(String url) {
        // No connectivity check here, unlike the POSTs.
        return execute(new HttpGet(url));
    }

    public static boolean isConnnected(Context context) {
        // A null context counts as offline.
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Connected means an active network in the connected state; whether the server can be
        // reached is not tested.
        return info != null && info.isConnected();
    }

    private static String post(String url, List<NameValuePair> params, Context context) {
        if (context != null && !isConnnected(context)) {
            return null;
        }
        HttpPost post = new HttpPost(url);
        try {
            if (params != null) {
                // The form is encoded as UTF-8, so non-ASCII values arrive intact.
                post.setEntity(new UrlEncodedFormEntity(params, CHARSET));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return execute(post);
    }

    /**
     * Shared by the GET and the form POST: a new client with 10 s connect and socket timeouts,
     * torn down after each call.
     */
    private static String execute(HttpUriRequest request) {
        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT);
        DefaultHttpClient client = new DefaultHttpClient(httpParams);
        try {
            HttpResponse response = client.execute(request);
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                return null;
            }
            return EntityUtils.toString(response.getEntity(), CHARSET);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on success, error and non-200 alike, releasing the client's connections.
            client.getConnectionManager().shutdown();
        }
    }
}
