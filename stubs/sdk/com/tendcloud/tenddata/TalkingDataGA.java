/*
 * Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata), which no registry serves.
 * It sends nothing: every call is kept in events, in order, where a test can read it.
 */
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class TalkingDataGA {
	public static final List<String> events = new ArrayList<>();
	private static final String deviceId = UUID.randomUUID().toString();

	public static void init(Context context, String appId, String channelId) {
		events.add("init " + appId + " " + channelId);
	}

	public static String getDeviceId(Context context) {
		return deviceId;
	}
}
