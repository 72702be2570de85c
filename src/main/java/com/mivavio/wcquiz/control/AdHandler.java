package com.mivavio.wcquiz.control;

import com.mivavio.ads.AdBanner;
import com.mivavio.wcquiz.QuizMain;
import com.vungle.publisher.VunglePub;

/**
 * The video-ad client and the banner; the activity's lifecycle is handed on to both.
 */
public class AdHandler
{
	private static final String VUNGLE_APP_ID = "com.mivavio.wcquiz";
	
	public static VunglePub vunglePub;
	public static AdBanner adView;
	
	/**
	 * Loads the banner; QuizMain runs it once the banner is attached.
	 */
	public static final Runnable adRun = new Runnable()
	{
		@Override
		public void run()
		{
			adView.loadAd();
		}
	};
	
	public static void init(QuizMain main)
	{
		vunglePub = VunglePub.getInstance();
		vunglePub.init(main, VUNGLE_APP_ID);
		adView = new AdBanner(main);
	}
	
	// The activity's lifecycle starts before Assets.init has created the clients.
	public static void onPause()
	{
		if(vunglePub != null) vunglePub.onPause();
		if(adView != null) adView.pause();
	}
	
	public static void onResume()
	{
		if(vunglePub != null) vunglePub.onResume();
		if(adView != null) adView.resume();
	}
	
	public static void onDestroy()
	{
		if(vunglePub != null) vunglePub.onDestroy();
		if(adView != null) adView.destroy();
	}
}
