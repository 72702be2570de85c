/*
 * Keeps the quiz's shared assets and app-wide objects in static fields: the user profile, an
 * MC4Handler, bitmaps, colors, font sizes and text. init loads every image through the game's
 * Graphics in RGB565, then starts the G+ and ad handlers, places the ad view at the top center of
 * the QuizMain and builds the profile. The image, handler and profile fields stay null until init
 * has run, so it has to be called before any screen reads them.
 */
package com.mivavio.wcquiz.model;

import android.graphics.Color;
import android.view.Gravity;

import com.mivavio.framework.Game;
import com.mivavio.framework.Graphics;
import com.mivavio.framework.Image;
import com.mivavio.wcquiz.QuizMain;
import com.mivavio.wcquiz.control.AdHandler;
import com.mivavio.wcquiz.control.GPlusHandler;
import com.mivavio.wcquiz.control.MC4Handler;

public class Assets
{
	public static UserProfile profile;
	public static MC4Handler mc4Handler;
	
	/**
	 * Null until init loads them; after a failed init some may be set while others are still null.
	 */
	public static Image titleLogo, imgHeart, imgPoint, imgNoLife;
	public static Image gpgLeader, gpgAchieve;
	public static Image imgFreeLife, imgGiveUp;
	/**
	 * imgCorrect has five slots but init fills only indexes 2 to 4, so indexes 0 and 1 stay null.
	 */
	public static Image imgPlay, imgCorrect[], imgWrong;
	
	//colors
	public static final int MAIN_BGC = Color.rgb(32, 173, 203);
	/**
	 * Each Color.rgb value is a packed ARGB int with full alpha; Q_BGC, A_BGC and BTN_BGC hold the
	 * same color.
	 */
	public static final int MAIN_FGC = Color.rgb(64, 64, 64);
	public static final int BAR_BGC = Color.rgb(64, 64, 64);
	public static final int BTN_BGC = Color.rgb(255, 240, 0);
	public static final int BTN_FGC = Color.rgb(0, 0, 0);
	public static final int Q_BDC = Color.rgb(255, 255, 128);
	public static final int Q_BGC = Color.rgb(255, 240, 0);
	public static final int Q_FGC = Color.rgb(64, 64, 64);
	public static final int A_BDC = Color.rgb(255, 255, 128);
	public static final int A_BGC = Color.rgb(255, 240, 0);
	public static final int A_FGC = Color.rgb(64, 64, 64);
	public static final int BAR_FGC = Color.WHITE;
	
	//font size
	public static final int TITLE_SIZE = 80;
	public static final int PTS_SIZE = 50;
	public static final int Q_SIZE = 50;
	public static final int A_SIZE = 50;
	public static final int BTN_SIZE = 60;
	
	//other attributes
	public static final int PADDING = 5;
	
	//text
	public static final String TITLE = "2014 World Cup Quiz";
	public static final String CONGRAT_MSG = "Congrats! You’ve finished all questions. You can stop the game now, or continue with previous questions to increase your score.";
	
	/**
	 * Public and mutable, so setting it back to false makes the next init call load everything
	 * again.
	 */
	public static boolean isInitialized = false;
	
	/**
	 * Loads until a call succeeds; every call after that returns true straight away.
	 */
	public static boolean init(Game game)
	{	
		if(!isInitialized)
		{
			try
			{
				// If game is not a QuizMain this cast throws, the catch swallows the exception and
				// init returns false.
				QuizMain main = (QuizMain) game;
				Graphics g = game.getGraphics();
				
				//init MBG layers
				titleLogo = g.newImage("title_logo_big.png", Graphics.ImageFormat.RGB565);
				gpgLeader = g.newImage("btn-leaderboard.png", Graphics.ImageFormat.RGB565);
				gpgAchieve = g.newImage("btn-achievement.png", Graphics.ImageFormat.RGB565);
				imgHeart = g.newImage("Heart.png", Graphics.ImageFormat.RGB565);
				imgPoint = g.newImage("Icon.png", Graphics.ImageFormat.RGB565);
				imgPlay = g.newImage("btn-kick off.png", Graphics.ImageFormat.RGB565);
				
				//init CorrectScreen imgs
				imgCorrect = new Image[5];
				imgCorrect[2] = g.newImage("scrn-Goal_2.png", Graphics.ImageFormat.RGB565);
				imgCorrect[3] = g.newImage("scrn-Goal_3.png", Graphics.ImageFormat.RGB565);
				imgCorrect[4] = g.newImage("scrn-Goal_4.png", Graphics.ImageFormat.RGB565);
				
				//init WrongScreen imgs
				imgWrong = g.newImage("scrn-Miss.png", Graphics.ImageFormat.RGB565);
				imgNoLife = g.newImage("scrn-Wrong-no lives.png", Graphics.ImageFormat.RGB565);
				imgFreeLife = g.newImage("btn-wrong-3 lives free.png", Graphics.ImageFormat.RGB565);
				imgGiveUp = g.newImage("btn-wrong-im done.png", Graphics.ImageFormat.RGB565);
				
				//init G+ Games and ads
				GPlusHandler.init(main);
				AdHandler.init(main);
				
				//add AdView at the top center
				main.addView(AdHandler.adView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, AdHandler.adRun);
				// A retry after a failure runs every step again from the top, including both
				// handler inits and the creation of this MC4Handler.
				mc4Handler = new MC4Handler();
				
				//init UserProfile
				profile = new UserProfile(main);
				
				// Set only once every step has run, so a call after a failure loads again.
				isInitialized = true;
			}
			catch(Exception e){}
		}
		
		return isInitialized;
	}

}
