/* Stand-in for TalkingData's item call; kept in TalkingDataGA.events, nothing is sent. */
package com.tendcloud.tenddata;

public final class TDGAItem {
	public static void onPurchase(String item, int count, double price) {
		TalkingDataGA.events.add("item " + item + " " + count + " " + price);
	}
}
