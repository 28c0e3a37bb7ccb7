// Stand-in for the AdMob SDK's AdRequest, which no registry here serves. No ad network is
// reached: a load succeeds as one would on this device, when it has a connected network.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class AdRequest {
	
	public static final String DEVICE_ID_EMULATOR = "emulator";
	
	boolean load(Context context){
		NetworkInfo network = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return network != null && network.isConnected();
	}
	
	public static final class Builder {
		
		public Builder addTestDevice(String deviceId){
			return this;
		}
		
		public AdRequest build(){
			return new AdRequest();
		}
		
	}
	
}
