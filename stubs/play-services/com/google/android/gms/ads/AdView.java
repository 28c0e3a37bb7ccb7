// Stand-in for the AdMob SDK's banner view, which no registry here serves: it draws nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	
	private AdSize adSize;
	private String adUnitId;
	private AdListener adListener;
	
	public AdView(Context context){
		super(context);
	}
	
	public void setAdSize(AdSize adSize){
		this.adSize = adSize;
	}
	
	public void setAdUnitId(String adUnitId){
		this.adUnitId = adUnitId;
	}
	
	public void setAdListener(AdListener adListener){
		this.adListener = adListener;
	}
	
	public void loadAd(AdRequest request){
		boolean loaded = request.load(getContext());
		if(adListener != null) adListener.answer(loaded);
	}
	
	/** A destroyed view tells no listener of its loads. */
	public void destroy(){
		adListener = null;
	}
	
}
