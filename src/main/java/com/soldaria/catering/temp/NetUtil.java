package com.soldaria.catering.temp;

/**
 * The new screens' name for the JSON request helper; the work is done by net.NetUtil.
 */
public class NetUtil extends com.soldaria.catering.net.NetUtil {
}
