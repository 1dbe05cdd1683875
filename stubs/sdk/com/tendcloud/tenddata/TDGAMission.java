/* Stand-in for TalkingData's mission calls; kept in TalkingDataGA.events, nothing is sent. */
package com.tendcloud.tenddata;

public final class TDGAMission {
	public static void onBegin(String missionId) {
		TalkingDataGA.events.add("begin " + missionId);
	}

	public static void onCompleted(String missionId) {
		TalkingDataGA.events.add("completed " + missionId);
	}

	public static void onFailed(String missionId, String cause) {
		TalkingDataGA.events.add("failed " + missionId + " " + cause);
	}
}
