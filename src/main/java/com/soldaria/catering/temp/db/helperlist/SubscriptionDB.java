/*
 * Holds the create statement and name of the subscription table, which is keyed by subscriptionId
 * and has a required userID.
 */
package com.soldaria.catering.temp.db.helperlist;

public class SubscriptionDB {

	//创建subscription表
	public static final String CREATE_TABLE_SUBSCRIPTION_SQL = "create table if not exists subscription(" +
			"subscriptionId integer primary key," +
			"userID text not null)";
	public static final String SUBSCRIPTION_TABLE = "subscription";
	
	

}
