/* Stand-in for TalkingData's account call; kept in TalkingDataGA.events, nothing is sent. */
package com.tendcloud.tenddata;

public final class TDGAAccount {
	public static void setAccount(String accountId) {
		TalkingDataGA.events.add("account " + accountId);
	}
}
