package com.soldaria.catering.db;

/**
 * Base of the local-table managers; ChannelManager.getInstance() hands its singleton out under
 * this type.
 */
public abstract class DBManager {
}
