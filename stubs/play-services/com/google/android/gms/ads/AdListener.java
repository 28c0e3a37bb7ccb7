// Stand-in for the AdMob SDK's AdListener, which no registry here serves.
package com.google.android.gms.ads;

public abstract class AdListener {
	
	private static final int NETWORK_ERROR = 2;
	
	public void onAdLoaded(){
	}
	
	public void onAdFailedToLoad(int errorCode){
	}
	
	void answer(boolean loaded){
		if(loaded) onAdLoaded();
		else onAdFailedToLoad(NETWORK_ERROR);
	}
	
}
