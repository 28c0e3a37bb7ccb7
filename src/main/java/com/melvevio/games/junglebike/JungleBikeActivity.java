/*
 * Hosts the libgdx game in a full-screen RelativeLayout, lays a bottom-centred banner container
 * over it, and hands the game a GameCallback that turns numeric messages into ad, store and share
 * actions. Messages 0, 1 and 4 run on the UI thread, where the AsyncTask subclasses create their
 * ad objects in onPostExecute. Interstitials use a small cycle driven by interstitialHasInited:
 * one load is started, later requests only try to show it, and showing or a failed load clears the
 * flag so the next request loads again. Analytics hits go out only while a tracker exists.
 */
package com.melvevio.games.junglebike;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

public class JungleBikeActivity extends AndroidApplication {
	
	private final static String TAG = "JungleBikeActivity";
	
	private ViewGroup bannerContainer;
	private AdView bannerView;
	private InterstitialAd interstitial;
	/**
	 * True from the moment a load is started until the ad is shown or fails, so repeated type 4
	 * messages do not start extra loads.
	 */
	private boolean interstitialHasInited = false;
	private boolean useAdbuddiz = false;
	private boolean enableAdbuddiz;
	/**
	 * Decided once in onCreate; when false, loadAdmobInterstitial sets the flag but starts no
	 * task, so no InterstitialAd is ever created and showAdmobInterstitial does nothing.
	 */
	private boolean enableAdmobInterstitials;
	/**
	 * Stays null unless onCreate creates it; sendEvent and trackScreen check for null and skip the
	 * hit.
	 */
	private Tracker tracker;
	private RelativeLayout.LayoutParams bannerParams;
	private RelativeLayout mainView;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
        
        // requestWindowFeature has to run before setContentView, which Android enforces by
        // throwing, so the title bar is removed here first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        
        mainView = new RelativeLayout(this);
        // The callback passed to JungleBike just below is a field initializer, so it is already
        // set when onCreate runs.
        setContentView(mainView);

        // Create the libgdx View
        View gameView = initializeForView(new JungleBike(callback));
        
        mainView.addView(gameView);
        
        bannerParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		
		bannerContainer = new LinearLayout(this);
		
		// Added after the game view, so the banner is drawn on top of the game at the bottom
		// centre.
		mainView.addView(bannerContainer,bannerParams);
		
		// The container stays hidden until the game sends message 0, even if a banner has already
		// loaded.
		bannerContainer.setVisibility(View.GONE);
		
		// The banner task starts only when the banner unit id is non-empty; otherwise bannerView
		// stays null and onDestroy skips it.
		if(!"ca-app-pub-0000000000000000/0000000000".equals("") && "ca-app-pub-0000000000000000/0000000000" != null){
			new AdmobBannerTask().execute();
		}
		
		
		
		
		
		if(!"".equals("") && "" != null){
			tracker = GoogleAnalytics.getInstance(this).newTracker("");
		}
		
		if(!"ca-app-pub-0000000000000000/1111111111".equals("") && "ca-app-pub-0000000000000000/1111111111" != null){
			enableAdmobInterstitials = true;
		}else{
			enableAdmobInterstitials = false;
		}

		
    }
	
	private GameCallback callback = new GameCallback() {
		
		@Override
		public void sendMessage(int type) {
			
			Gdx.app.log(TAG, "sendMessage : " + type);
			
			// 0: show banner, 1: hide banner, 4: request ads, 5: more games, 6: share on facebook,
			// 7: share on twitter
			if(type == 0 || type == 1 || type == 4){
				// Views and ad objects are used on the UI thread, so types 0, 1 and 4 are posted
				// there. Types 5 to 7 start activities directly.
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						// Type 4 calls load and show back to back; on the first call interstitial
						// is still null, so nothing is shown, and a later type 4 shows the ad once
						// it has loaded.
						if(type == 0){
							showBanner();
						}else if(type == 1){
							hideBanner();
						}else{
							loadFullAds();
							showFullAds();
						}
					}				
				});
			}
			else if(type == 5){
				// Opens the store page through whatever app handles ACTION_VIEW for this URL.
				Uri marketUri = Uri.parse("https://play.google.com/store/apps/details?id=be.allaNor");
				Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
				startActivity(marketIntent);
			}else if(type == 6){
				shareApp("face");
				// The share sheet is launched before the event is logged, so the event only
				// records that sharing was offered.
				sendEvent("fb_share");
			}else if(type == 7){
				shareApp("twitter");
				sendEvent("twitter_share");
			}
		}

		@Override
		public void sendEvent(String label) {
			Gdx.app.log("JunhgleBikeActivity", "sendEvent = " + label);
			if(JungleBikeActivity.this.tracker != null) {
				// Every game event uses category "game" and action "event", so only the label
				// tells events apart.
				JungleBikeActivity.this.tracker.send(new HitBuilders.EventBuilder().setCategory("game").setAction("event").setLabel(label).build());			
			}
		}

		@Override
		public void trackScreen(String name) {
			Gdx.app.log("JunhgleBikeActivity", "trackScreen = " + name);
			
			if(JungleBikeActivity.this.tracker != null) {
				// The screen name is set on the tracker before the screen-view hit is built, so
				// that hit carries it.
				JungleBikeActivity.this.tracker.setScreenName(name);
		        JungleBikeActivity.this.tracker.send(new HitBuilders.AppViewBuilder().build());			
			}
		}
		
		

	};
	
	/**
	 * Fallback that lets the user pick from any app that accepts plain text.
	 */
	private void shareApp(){
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String shareTitle = "Jungle Bike";
		String shareBody = "Check out this great game : ";
		shareBody += "https://play.google.com/store/apps/details?id=be.allaNor";
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareTitle);
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
		startActivity(Intent.createChooser(sharingIntent, "Share via"));
	}
	
	/**
	 * Narrows the share sheet to apps whose package or activity name contains nameApp in
	 * lowercase, such as "twitter", so nameApp must itself be lowercase to match.
	 */
	private void shareApp(String nameApp){

		List<Intent> targetedShareIntents = new ArrayList<Intent>();
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("text/plain");
		List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
		// When no activity handles text/plain ACTION_SEND, nothing is started and the user sees
		// nothing.
		if (!resInfo.isEmpty()){
		    for (ResolveInfo info : resInfo) {
		        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		        shareIntent.setType("text/plain");
		        String shareTitle = "Jungle Bike";
				String shareBody = "Check out this great game : ";
				shareBody += "https://play.google.com/store/apps/details?id=be.allaNor";
		        if (info.activityInfo.packageName.toLowerCase().contains(nameApp) ||
		                info.activityInfo.name.toLowerCase().contains(nameApp)) {
		        	shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareTitle);
		        	shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
		            shareIntent.setPackage(info.activityInfo.packageName);
		            targetedShareIntents.add(shareIntent);
		        }
		    }
		    // If apps exist but none match the name, the generic chooser is used instead.
		    if(targetedShareIntents.size() == 0){
		    	shareApp();
		    }else{
			    // The chooser needs one main intent, so the first match becomes that target and
			    // the remaining matches go in EXTRA_INITIAL_INTENTS; with one match the extra
			    // array is empty.
			    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
			    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
			    startActivity(chooserIntent);
		    }
		}
	}
	
	@Override
	protected void onDestroy() {
		if(bannerView != null){
			// Releases the banner before the activity is torn down.
			bannerView.destroy();
		}
		super.onDestroy();
	}
	
	private AdListener bannerListener = new AdListener() {
		
		@Override
		public void onAdLoaded() {
			Gdx.app.log(TAG, "banner loaded");
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			 
			// onAdLoaded can run again when the banner refreshes, and adding a view that already
			// has a parent throws, so the view is added only on the first load.
			if(JungleBikeActivity.this.bannerView.getParent() == null){
				JungleBikeActivity.this.bannerContainer.addView(JungleBikeActivity.this.bannerView,lp);
			}
			super.onAdLoaded();
		}
		
		@Override
		public void onAdFailedToLoad(int errorCode) {
			Gdx.app.log(TAG, "banner failed : " + errorCode);
			super.onAdFailedToLoad(errorCode);
		}
		
	};
	
	private void showBanner(){
		Gdx.app.log(TAG, "show banner");
		bannerContainer.setVisibility(View.VISIBLE);
	}
	
	private void hideBanner(){
		Gdx.app.log(TAG, "hide banner");
		bannerContainer.setVisibility(View.GONE);
	}
	
	private class AdmobBannerTask extends AsyncTask<Void, Void, AdView>{
		
		@Override
		protected AdView doInBackground(Void... params) {
			
			// The AdView is a view, so it is created in onPostExecute, on the UI thread.
			return null;
		}
		
		@Override
		protected void onPostExecute(AdView result) {
			// onPostExecute runs on the UI thread, where the view is created and its size, unit id,
			// listener and request are set.
			bannerView = new AdView(JungleBikeActivity.this);
			bannerView.setAdSize(AdSize.BANNER);
			bannerView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			
			AdRequest adRequest = new AdRequest.Builder()
	        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
	        .addTestDevice("4CEAD6317E78BC51198AE9EAAB29AAF9")
	        .build();
			
			bannerView.setAdListener(bannerListener);
			bannerView.loadAd(adRequest);
			
			Gdx.app.log(TAG, "load banner");
		}
		
		
	}
	
	private AdListener interstitialListener = new AdListener() {
		
		@Override
		public void onAdFailedToLoad(int errorCode) {
			// Clearing the flag lets the next type 4 message start a new load with the existing
			// InterstitialAd.
			interstitialHasInited = false;
			useAdbuddiz = true;
			Gdx.app.log(TAG, "interstitial failed, code = " + errorCode);
		}
		
		@Override
		public void onAdLoaded() {
			Gdx.app.log(TAG, "interstitial loaded");
		}
		
		
	};
	
	private void loadFullAds(){
		Gdx.app.log(TAG, "loadFullAds admob");
		loadAdmobInterstitial();
	}
	
	private void showFullAds(){
		showAdmobInterstitial();
	}
	
	private void loadAdmobInterstitial(){
		// Example: the first request sets the flag and starts a task; the next requests skip
		// loading until showAdmobInterstitial or a failed load clears it.
		if(interstitialHasInited == false){
			interstitialHasInited = true;
			if(enableAdmobInterstitials){
				new AdmobInterstitialsTask().execute();
			}
		}
	}
	
	private class AdmobInterstitialsTask extends AsyncTask<Void, Void, AdRequest>{
		
		@Override
		protected AdRequest doInBackground(Void... params) {
			
			Gdx.app.log(TAG, "init Interstitial");
			AdRequest adRequest = new AdRequest.Builder()
	        .addTestDevice("4CEAD6317E78BC51198AE9EAAB29AAF9")
	        .build();
			
			return adRequest;
		}
		
		@Override
		protected void onPostExecute(AdRequest result) {
			// The InterstitialAd is created once, on the UI thread, and reused; later runs only
			// build a new request.
			if(interstitial == null) 	{
				interstitial = new InterstitialAd(JungleBikeActivity.this);
				interstitial.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
				interstitial.setAdListener(interstitialListener);
			}
			if(result != null) interstitial.loadAd(result);
		}
	}
	
	private void showAdmobInterstitial(){
		if(interstitial != null){
			Gdx.app.log(TAG, "show interstitials");
			// An ad that is still loading is not waited for; the request is dropped and the flag
			// stays set, so the pending load is reused.
			if(interstitial.isLoaded()){
				interstitial.show();
				// Resets the cycle so the next type 4 message loads a fresh ad.
				interstitialHasInited = false;
			}else Gdx.app.log(TAG, "... not loaded yet, skip it");
		}
	}
	
}
