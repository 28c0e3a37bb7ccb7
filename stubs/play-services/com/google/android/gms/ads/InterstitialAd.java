// Stand-in for the AdMob SDK's full-screen ad, which no registry here serves: show() opens nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	
	private final Context context;
	private String adUnitId;
	private AdListener adListener;
	private boolean loaded;
	
	public InterstitialAd(Context context){
		this.context = context;
	}
	
	public void setAdUnitId(String adUnitId){
		this.adUnitId = adUnitId;
	}
	
	public void setAdListener(AdListener adListener){
		this.adListener = adListener;
	}
	
	public void loadAd(AdRequest request){
		loaded = request.load(context);
		if(adListener != null) adListener.answer(loaded);
	}
	
	public boolean isLoaded(){
		return loaded;
	}
	
	/** A shown ad is used up. */
	public void show(){
		loaded = false;
	}
	
}
