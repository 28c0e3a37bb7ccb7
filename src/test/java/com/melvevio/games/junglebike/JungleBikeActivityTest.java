/*
 * Robolectric tests that start JungleBikeActivity from its launch intent and drive it only through
 * the GameCallback it hands to JungleBike, checking the views it lays out, the intents it starts
 * and what it logs. start() must run first in each test, since it fills activity and callback,
 * which send() and the direct callback calls use. Network state and share targets come from
 * Robolectric shadows set by offline() and shareApp(). Ads and analytics come from the stub
 * classes on the test class path, so offline() makes every ad load fail with code 2. Log counts
 * add up within a test, so a later assert also counts earlier messages.
 */
package com.melvevio.games.junglebike;

import static org.junit.Assert.*;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.opengl.GLSurfaceView;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class JungleBikeActivityTest {
	
	private JungleBikeActivity activity;
	private GameCallback callback;
	private Intent launch;
	
	private ViewGroup start(){
		// Runs AsyncTask work inline on the calling thread, so background work the activity starts
		// finishes within setup and the looper idle below.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// be.allaNor is the package the tests run as; the first test checks that its launch intent
		// names JungleBikeActivity.
		launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("be.allaNor");
		activity = Robolectric.buildActivity(JungleBikeActivity.class, launch).setup().get();
		// The main looper is paused in this mode, so tasks the activity posted during setup run
		// only here.
		shadowOf(getMainLooper()).idle();
		// Reads the package-private callback field; the cast fails if the listener is not a
		// JungleBike.
		callback = ((JungleBike)activity.getApplicationListener()).callback;
		// The first child of the content frame is the activity's root layout: child 0 is the game
		// view and child 1 the banner container, as the tests assert.
		return (ViewGroup)((ViewGroup)activity.findViewById(android.R.id.content)).getChildAt(0);
	}
	
	private void send(int type){
		callback.sendMessage(type);
		// Idles so that whatever the message posts to the main looper has run before the caller
		// asserts.
		shadowOf(getMainLooper()).idle();
	}
	
	private static int logged(String msg){
		return (int)ShadowLog.getLogs().stream().filter(item -> item.msg.equals(msg)).count();
	}
	
	private static void offline(){
		// A null active network makes the stub AdRequest report no connection, so every banner and
		// interstitial load fails; call it before start() so that the first banner load fails too.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
	}
	
	private static void shareApp(String packageName, String activityName){
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = activityName;
		// Registers the app as a handler of plain-text ACTION_SEND; shareWithoutMatch adds one
		// after start(), so the activity must query these at share time.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
	}
	
	@Test
	public void startsFullScreenWithGameAndHiddenBanner(){
		ViewGroup main = start();
		assertEquals(JungleBikeActivity.class.getName(), launch.getComponent().getClassName());
		Window window = activity.getWindow();
		assertTrue(window.hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(main.getChildAt(0) instanceof GLSurfaceView);
		assertEquals(View.GONE, main.getChildAt(1).getVisibility());
		assertEquals(1, logged("load banner"));
	}
	
	
	@Test
	public void bannerLoadsOnceAndShowsOnRequest(){
		ViewGroup container = (ViewGroup)start().getChildAt(1);
		assertEquals(1, container.getChildCount());
		AdView banner = (AdView)container.getChildAt(0);
		assertEquals(View.GONE, container.getVisibility());
		// send(0) must show the container and send(1) hide it again.
		send(0);
		assertEquals(View.VISIBLE, container.getVisibility());
		send(1);
		assertEquals(View.GONE, container.getVisibility());
		// A second successful load must leave the single banner child in place rather than add
		// another.
		banner.loadAd(new AdRequest.Builder().build());
		assertEquals(1, container.getChildCount());
	}
	
	@Test
	public void bannerFailsOffline(){
		offline();
		ViewGroup container = (ViewGroup)start().getChildAt(1);
		assertEquals(1, logged("banner failed : 2"));
		assertEquals(0, container.getChildCount());
	}
	
	@Test
	public void interstitialLoadsThenShowsThenLoadsAgain(){
		start();
		send(4);
		assertEquals(1, logged("interstitial loaded"));
		// The first message only loads; the second shows the loaded ad and the third must load a
		// new one.
		assertEquals(0, logged("show interstitials"));
		send(4);
		assertEquals(1, logged("show interstitials"));
		assertEquals(0, logged("... not loaded yet, skip it"));
		send(4);
		assertEquals(2, logged("interstitial loaded"));
	}
	
	@Test
	public void interstitialRetriesAfterFailedLoad(){
		offline();
		start();
		send(4);
		send(4);
		// Each message after a failed load tries again, so two messages give two failures.
		assertEquals(2, logged("interstitial failed, code = 2"));
	}
	
	@Test
	public void moreGamesOpensStorePage(){
		start();
		send(5);
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=be.allaNor", store.getDataString());
	}
	
	@Test
	public void shareOnFacebookTargetsMatchingApps(){
		shareApp("com.facebook.katana", "com.facebook.katana.Share");
		// This app's package lacks facebook and only its activity name has it, yet it must be
		// offered; the mail app must be left out.
		shareApp("org.example.social", "org.example.social.ToFacebook");
		shareApp("org.example.mail", "org.example.mail.Compose");
		start();
		send(6);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent main = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.facebook.katana", main.getPackage());
		assertEquals("Jungle Bike", main.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(main.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=be.allaNor"));
		Parcelable[] others = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
		assertEquals(1, others.length);
		assertEquals("org.example.social", ((Intent)others[0]).getPackage());
		assertEquals(1, logged("sendEvent = fb_share"));
	}
	
	@Test
	public void shareOnTwitterTargetsTwitter(){
		shareApp("com.facebook.katana", "com.facebook.katana.Share");
		shareApp("com.twitter.android", "com.twitter.android.Composer");
		start();
		send(7);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.twitter.android", ((Intent)chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
		// The Facebook app is registered but must not be offered for a Twitter share.
		assertEquals(0, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
		assertEquals(1, logged("sendEvent = twitter_share"));
	}
	
	@Test
	public void shareWithoutMatchFallsBackOrDoesNothing(){
		start();
		send(6);
		// With no share targets at all, nothing is started.
		assertNull(shadowOf(activity).getNextStartedActivity());
		shareApp("org.example.mail", "org.example.mail.Compose");
		send(6);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
		assertNull(((Intent)chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
	}
	
	@Test
	public void analyticsLogsAndSendsNothingWithoutTrackingId(){
		start();
		callback.sendEvent("crash");
		callback.trackScreen("menu");
		assertEquals(1, logged("sendEvent = crash"));
		assertEquals(1, logged("trackScreen = menu"));
		// No Tracker hit is logged, so no tracker sent anything.
		assertTrue(ShadowLog.getLogsForTag("Tracker").isEmpty());
	}
	
}
