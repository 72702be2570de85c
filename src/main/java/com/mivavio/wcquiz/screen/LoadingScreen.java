/*
 * Draws a single "Now loading..." frame, then calls Assets.init on every update until it reports
 * success and replaces itself with MainMenuScreen.
 */
package com.mivavio.wcquiz.screen;

import android.graphics.Paint;

import com.mivavio.framework.Game;
import com.mivavio.framework.Graphics;
import com.mivavio.framework.Screen;
import com.mivavio.wcquiz.model.Assets;

public class LoadingScreen extends Screen
{
	boolean isFirst=true;
	
	Paint paint=new Paint();
	
    public LoadingScreen(Game game)
    {
        super(game);
        
    	paint.setTextAlign(Paint.Align.CENTER);
		paint.setAntiAlias(true);
        paint.setColor(Assets.MAIN_FGC);
    }

    @Override
    public void update(float deltaTime) {
    	// Holds this screen's lock while loading, so Assets.init and the screen swap run as one
    	// step.
    	synchronized(this){
    		// Assets must be set up before MainMenuScreen is built, because it reads them. A failed
    		// load is tried again on the next update.
    		if(Assets.init(game)){
    			game.setScreen(new MainMenuScreen(game));
    		}
    	}
    }

    @Override
    public boolean paint(float deltaTime) {
    	boolean painted=false;
    	// Only the first call draws, and every later call returns false so the loading frame is
    	// left as it is.
    	if(isFirst){
    		isFirst=false;
    		Graphics g = game.getGraphics();
            g.clearScreen(Assets.MAIN_BGC);
            
            paint.setTextSize(50);
            int textWidth=(int)paint.measureText("Now loading...");
            g.drawString("Now loading...",1220-textWidth/2, 790, paint);
    		painted=true;
    	}
    	return painted;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {

    }

    @Override
    public void backButton() {

    }
}
