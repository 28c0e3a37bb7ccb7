// Stand-in for Google Analytics' Tracker, which no registry here serves: it logs each hit it
// sends, with the screen that was set last, instead of reaching the service.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
	
	private final String trackingId;
	private String screenName;
	
	Tracker(String trackingId){
		this.trackingId = trackingId;
	}
	
	public void setScreenName(String screenName){
		this.screenName = screenName;
	}
	
	public void send(Map<String, String> hit){
		Log.i("Tracker", trackingId + " screen=" + screenName + " " + hit);
	}
	
}
