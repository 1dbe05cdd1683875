/* Stand-in for TalkingData's payment calls; kept in TalkingDataGA.events, nothing is sent. */
package com.tendcloud.tenddata;

public final class TDGAVirtualCurrency {
	public static void onChargeRequest(String orderId, String item, double price, String currency, double virtualAmount, String paymentType) {
		TalkingDataGA.events.add("charge " + orderId + " " + item + " " + price + " " + currency);
	}

	public static void onChargeSuccess(String orderId) {
		TalkingDataGA.events.add("charged " + orderId);
	}
}
