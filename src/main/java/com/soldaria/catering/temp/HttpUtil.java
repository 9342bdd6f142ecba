package com.soldaria.catering.temp;

import com.soldaria.catering.net.CaterinAsyncHttpClient;

/**
 * The new screens' name for the shared loopj client (get, post with a context): the work is done
 * by net.CaterinAsyncHttpClient.
 */
public class HttpUtil extends CaterinAsyncHttpClient {
}
