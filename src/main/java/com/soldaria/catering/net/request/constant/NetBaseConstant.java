/*
 * Supplies the hosts that every other endpoint interface concatenates its paths onto.
 */
package com.soldaria.catering.net.request.constant;

public interface NetBaseConstant {
    final String NET_HOST = "http://203.0.113.10:16897";

    final String NET_BASE_HOST = "http://api.catering.example";
}
