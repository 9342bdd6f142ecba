package com.soldaria.catering.task.pool;

/**
 * The old screens' name for the network pool; both names share pool.ThreadPoolUtils_Net.threadPool.
 */
public class ThreadPoolUtils_Net extends com.soldaria.catering.pool.ThreadPoolUtils_Net {
}
