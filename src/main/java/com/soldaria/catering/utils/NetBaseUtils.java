package com.soldaria.catering.utils;

/**
 * The old screens' name for the blocking form POST helper; the work is done by temp.NetBaseUtils.
 */
public class NetBaseUtils extends com.soldaria.catering.temp.NetBaseUtils {
}
