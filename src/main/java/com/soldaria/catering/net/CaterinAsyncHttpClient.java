/*
 * Every public call wraps the caller's handler in Held before passing it to the shared client. The
 * wrapper keeps the handler strongly referenced in pending until its finish message has run on the
 * caller's looper, then removes it. The client gives each request a fresh HTTP context, and
 * timeouts and retries are set once when the class loads.
 */
package com.soldaria.catering.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;
import java.net.URI;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * One shared loopj client for the app's asynchronous requests. Answers come back on the looper
 * of the thread that made the call.
 */
public class CaterinAsyncHttpClient {

    /** Connect and read timeout, in milliseconds. */
    public static final int TIMEOUT = 10 * 1000;

    private static final AsyncHttpClient client = new AsyncHttpClient() {
        @Override
        protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                String contentType, ResponseHandlerInterface responseHandler, Context context) {
            // loopj 1.4.4 hands every request one shared context, where HttpClient keeps the request's connection:
            // requests at the same time then take each other's connection ("Adapter is detached") and are lost
            return super.sendRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
                    responseHandler, context);
        }
    };

    static {
        client.setTimeout(TIMEOUT);
        // At most one retry, made after a 1000 ms pause.
        client.setMaxRetriesAndTimeout(1, 1000);
    }

    /**
     * All four request methods go through held, so every non-null handler is tracked until its
     * request finishes.
     */
    public static void get(String url, ResponseHandlerInterface handler) {
        client.get(url, held(handler));
    }

    public static void get(String url, RequestParams params, ResponseHandlerInterface handler) {
        client.get(url, params, held(handler));
    }

    public static void post(String url, RequestParams params, ResponseHandlerInterface handler) {
        client.post(url, params, held(handler));
    }

    /** The context tags the request, so that it can be cancelled with its screen. */
    public static void post(Context context, String url, RequestParams params, ResponseHandlerInterface handler) {
        client.post(context, url, params, held(handler));
    }

    /**
     * Handlers whose answer is on its way. loopj 1.4.4 delivers the answer through a Handler that
     * holds the response handler only weakly, so a garbage collection between the answer and its
     * delivery would drop the callbacks: each handler is kept here until its finish message has
     * been handled on its looper.
     */
    private static final Set<ResponseHandlerInterface> pending =
            Collections.synchronizedSet(new HashSet<ResponseHandlerInterface>());

    /**
     * A null handler passes through unwrapped and untracked. The looper is taken from the calling
     * thread and is null on a thread that has none.
     */
    private static ResponseHandlerInterface held(ResponseHandlerInterface handler) {
        if (handler == null) {
            return null;
        }
        pending.add(handler);
        return new Held(handler, Looper.myLooper());
    }

    /** Passes everything to the handler; releases it once its finish message has been handled. */
    private static class Held implements ResponseHandlerInterface {
        /**
         * The strong reference that pending mirrors, and the looper where the finish message is
         * delivered.
         */
        private final ResponseHandlerInterface handler;
        private final Looper looper;

        Held(ResponseHandlerInterface handler, Looper looper) {
            this.handler = handler;
            this.looper = looper;
        }

        @Override
        public void sendFinishMessage() {
            // Forwarding first queues the handler's finish message, so the release posted next on
            // the same looper runs only after it.
            handler.sendFinishMessage();
            Runnable release = new Runnable() {
                @Override
                public void run() {
                    pending.remove(handler);
                }
            };
            // queued behind the finish message on the same looper
            if (looper == null || !new Handler(looper).post(release)) {
                // With no looper, or when the post is refused because the looper is quitting, the
                // handler is released at once rather than staying in pending.
                release.run();
            }
        }

        @Override
        public void sendResponseMessage(HttpResponse response) throws IOException {
            // Runs on the request thread; reading the body is left to the wrapped handler.
            handler.sendResponseMessage(response);
        }

        @Override
        public void sendStartMessage() {
            handler.sendStartMessage();
        }

        @Override
        public void sendProgressMessage(int bytesWritten, int bytesTotal) {
            handler.sendProgressMessage(bytesWritten, bytesTotal);
        }

        @Override
        public void sendSuccessMessage(int statusCode, Header[] headers, byte[] responseBody) {
            handler.sendSuccessMessage(statusCode, headers, responseBody);
        }

        @Override
        public void sendFailureMessage(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            handler.sendFailureMessage(statusCode, headers, responseBody, error);
        }

        @Override
        public void sendRetryMessage() {
            handler.sendRetryMessage();
        }

        @Override
        public URI getRequestURI() {
            return handler.getRequestURI();
        }

        @Override
        public Header[] getRequestHeaders() {
            return handler.getRequestHeaders();
        }

        @Override
        public void setRequestURI(URI requestURI) {
            handler.setRequestURI(requestURI);
        }

        @Override
        public void setRequestHeaders(Header[] requestHeaders) {
            handler.setRequestHeaders(requestHeaders);
        }

        @Override
        public void setUseSynchronousMode(boolean useSynchronousMode) {
            // Forwarded so that the wrapped handler follows whatever delivery mode the client
            // sets.
            handler.setUseSynchronousMode(useSynchronousMode);
        }
    }
}
