/*
 * Runs one quiz round as a state machine. Each update reads finger releases and moves between the
 * asking, result, congratulation, paused, game-over and leaving states. paint redraws the whole
 * frame only when needPaint is set. Hearts and the answered and correct sets are written to the
 * shared Assets.profile as soon as an answer is picked, so lives carry over between screens. Each
 * layout table holds a landscape entry at index 0 and a portrait entry at index 1, and every
 * method recomputes that index from isPortrait. Leaving always goes through goToMainMenuScreen,
 * which saves points, submits scores, drops the paint and swaps in MainMenuScreen.
 */
package com.mivavio.wcquiz.screen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;

import com.mivavio.framework.Game;
import com.mivavio.framework.Graphics;
import com.mivavio.framework.Input.TouchEvent;
import com.mivavio.framework.Screen;
import com.mivavio.framework.implementation.AndroidGame;
import com.mivavio.wcquiz.base.SimpleQBase;
import com.mivavio.wcquiz.control.AdHandler;
import com.mivavio.wcquiz.control.GPlusHandler;
import com.mivavio.wcquiz.model.Assets;
import com.mivavio.wcquiz.model.RectBP;
import com.vungle.publisher.EventListener;

import java.util.List;

public class GameScreen extends Screen {
	/**
	 * Gap in pixels between an icon and the number drawn beside it, also passed as the padding of
	 * the life and point rects.
	 */
	private static final int PAD=11;
	private static final RectBP[] BAR_COOR=new RectBP[]{
		new RectBP(0, 0, 1280, 125),//L
		new RectBP(0, 0, 800, 225),//P
	};
	private static final RectBP[] LIFE_COOR=new RectBP[]{
		new RectBP(20, 20, 80, 80, 100,PAD),//L
		new RectBP(50, 130, 110, 190, 100,PAD),//P
	};
	private static final RectBP[] POINT_COOR=new RectBP[]{
		new RectBP(1200, 20, 1260, 80, 100,PAD),//L
		new RectBP(690, 130, 750, 190, 100,PAD),//P
	};
	private static final RectBP[] Q_COOR=new RectBP[]{
		new RectBP(50, 150, 1230, 400, 5,45),//L
		new RectBP(50, 250, 750, 600, 5,45),//P
	};
	/**
	 * Indexed as A_COOR[answer][orientation], where the first index is the mc4Handler answer
	 * index, so getNumAnswers must not exceed four.
	 */
	private static final RectBP[][] A_COOR=new RectBP[][]{
		{
			new RectBP(50, 425, 630, 575, 5,25),//L
			new RectBP(50, 625, 750, 750, 5,25),//P
		},{
			new RectBP(650, 425, 1230, 575, 5,25),//L
			new RectBP(50, 775, 750, 900, 5,25),//P
		},{
			new RectBP(50, 600, 630, 750, 5,25),//L
			new RectBP(50, 925, 750, 1050, 5,25),//P
		},{
			new RectBP(650, 600, 1230, 750, 5,25),//L
			new RectBP(50, 1075, 750, 1200, 5,25),//P
		}
	};
	private static final RectBP[] RES_COOR=new RectBP[]{
		new RectBP(440, 300, 840, 600),//L
		new RectBP(200, 300, 600, 600),//P
	};
	private static final RectBP[] RESOVER_COOR=new RectBP[]{
		new RectBP(440, 150, 840, 450),//L
		new RectBP(200, 300, 600, 600),//P
	};
	private static final RectBP[] OVER_COOR=new RectBP[]{
		new RectBP(280, 500, 1000, 565),//L
		new RectBP(40, 650, 760, 715),//P
	};
	private static final RectBP[] FREE_COOR=new RectBP[]{
		new RectBP(315, 615, 615, 765),//L
		new RectBP(75, 765, 375, 915),//P
	};
	private static final RectBP[] GIVEUP_COOR=new RectBP[]{
		new RectBP(665, 615, 965, 765),//L
		new RectBP(425, 765, 725, 915),//P
	};
	private static final RectBP[] CONGRAT_COOR=new RectBP[]{
		new RectBP(340, 150, 940, 765),//L
		new RectBP(100, 300, 700, 915),//P
	};
	
	
	/**
	 * Congrat and CongratLeave look the same on screen, but a tap in CongratLeave leaves the game
	 * instead of asking the next question.
	 */
	enum GameState{
		Asking,
		Result,
		Congrat,
		Paused,
		GameOver,
		CongratLeave,
	}

	GameState state=GameState.Asking;
	/**
	 * Set by every state change, orientation flip or resume, and cleared by paint once a frame is
	 * drawn, so an unchanged screen is not redrawn each tick.
	 */
	boolean needPaint=true;
	boolean isPortrait=true;
	/**
	 * Mirrors the profile's heart count and is reloaded from it at construction, on each answer,
	 * on resume and in both ad callbacks.
	 */
	int livesLeft=3;
	long point=0;
	boolean isCorrect=false;
	/**
	 * Points from the last correct answer, also used as the index into Assets.imgCorrect when the
	 * verdict is drawn.
	 */
	int correctPoint=0;

	Paint paint=new Paint();
	/**
	 * Used to draw the free-life button in grey when no cached ad can be played.
	 */
	ColorMatrixColorFilter grayScaleFilter;

	public GameScreen(Game game) {
		super(game);
		paint.setTextSize(Assets.Q_SIZE);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setAntiAlias(true);
		paint.setColor(Assets.MAIN_FGC);
		
		ColorMatrix cm = new ColorMatrix();
		// Saturation 0 maps each colour to its grey level.
		cm.setSaturation(0);
		grayScaleFilter = new ColorMatrixColorFilter(cm);
		
		livesLeft=(int)Assets.profile.getNumHearts();
	}

	@Override
	public void update(float deltaTime) {
		{
			// Every coordinate switches with orientation, so a flip must force a full redraw even
			// if the state is unchanged.
			if(game.isPortrait()!=isPortrait){
				needPaint=true;
			}
			isPortrait=game.isPortrait();
		}
		List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
		if(state==GameState.Asking){
			updateAsking(touchEvents,deltaTime);
		}else if(state==GameState.Result){
			updateResult(touchEvents);
		}else if(state==GameState.Congrat){
			updateCongrat(touchEvents);
		}else if(state==GameState.Paused){
			updatePaused(touchEvents);
		}else if(state==GameState.GameOver){
			updateGameOver(touchEvents);
		}else if(state==GameState.CongratLeave){
			updateCongratLeave(touchEvents);
		}
	}

	private void updateAsking(List<TouchEvent> touchEvents,float deltaTime) {
		final int ori=isPortrait?1:0;

		int len=touchEvents.size();
		boolean answerSelected=false;
		for(int i=0;i<len;i++) {
			TouchEvent event = touchEvents.get(i);
			// Only releases count, and the first release inside an answer box ends the scan, so
			// further taps in the same batch are dropped.
			if (event.type==TouchEvent.TOUCH_UP) {
				for(int j=0;j<Assets.mc4Handler.getNumAnswers();j++) {
					if (inBounds(event, A_COOR[j][ori])) {
						answerSelected = true;
						needPaint = true;
						
						//Record profile
						{
							// The question is marked answered in the profile whether or not the
							// choice is right.
							Assets.profile.getAnswered().set(Assets.mc4Handler.getIndex());
							isCorrect=Assets.mc4Handler.isCorrect(j);
							
							// Hearts are reread from the profile before adjusting. Example: with 2
							// hearts a wrong answer saves 1 and shows Result, and with 1 heart it
							// saves 0 and goes straight to GameOver, skipping Result.
							livesLeft=(int)Assets.profile.getNumHearts();
							if(isCorrect){
								Assets.profile.getCorrect().set(Assets.mc4Handler.getIndex());
								correctPoint=Assets.mc4Handler.getPoint();
								point+=correctPoint;
							}else{
								livesLeft--;
							}
							Assets.profile.setNumHearts(livesLeft);
						}
						
						if(livesLeft<=0){
							state=GameState.GameOver;
						}else{
							state=GameState.Result;
						}	
						
						break;
					}
				}
				
				// Also leaves the outer event loop once an answer has been handled.
				if(answerSelected)break;
			}
		}
	}
	private void updateResult(List<TouchEvent> touchEvents) {
		AndroidGame activity = (AndroidGame) game;
		int len=touchEvents.size();
		for(int i=0;i<len;i++) {
			TouchEvent event = touchEvents.get(i);
			// Any release anywhere on the screen dismisses the verdict.
			if(event.type!=TouchEvent.TOUCH_UP)continue;
			needPaint=true;
			
			// A pending congratulation is shown before the next question, and the next question is
			// only loaded when play continues.
			if(Assets.profile.shouldShowCongrat()){
				GPlusHandler.submitCongrat(activity);
				state=GameState.Congrat;
			}else{
				if(livesLeft<=0){
					state=GameState.GameOver;
				}else{
					state=GameState.Asking;
					Assets.mc4Handler.nextQuestion();
				}
				
			}
            break;
		}
	}
	/**
	 * Dismisses the congratulation with the same lives check as the result, without checking for
	 * another congratulation.
	 */
	private void updateCongrat(List<TouchEvent> touchEvents) {
		int len=touchEvents.size();
		for(int i=0;i<len;i++) {
			TouchEvent event = touchEvents.get(i);
			if(event.type!=TouchEvent.TOUCH_UP)continue;
			needPaint=true;
			
			if(livesLeft<=0){
				state=GameState.GameOver;
			}else{
				state=GameState.Asking;
				Assets.mc4Handler.nextQuestion();
			}
			
            break;
		}
	}

	/**
	 * The question is not advanced, so the player returns to the same question.
	 */
	private void updatePaused(List<TouchEvent> touchEvents) {
		int len=touchEvents.size();
		for(int i=0;i<len;i++) {
			TouchEvent event = touchEvents.get(i);
			if(event.type!=TouchEvent.TOUCH_UP)continue;
			needPaint=true;
			
			if(livesLeft<=0){
				state=GameState.GameOver;
			}else{
				state=GameState.Asking;
			}
            break;
		}
	}
	private void updateGameOver(List<TouchEvent> touchEvents) {
		final int ori=isPortrait?1:0;
		
		int len=touchEvents.size();
		for(int i=0;i<len;i++) {
			TouchEvent event = touchEvents.get(i);
			if(event.type!=TouchEvent.TOUCH_UP)continue;
			
			//Free life
			if (inBounds(event, FREE_COOR[ori])) {
				// With no cached ad the tap is ignored and the scan moves to the next event.
				// Otherwise the state stays GameOver until the ad's end callback changes it.
				if(AdHandler.vunglePub.isCachedAdAvailable()){
					playAd();
				}else continue;
			}
			//Give up
			else if (inBounds(event, GIVEUP_COOR[ori])) {
				// A pending congratulation is shown first through CongratLeave, whose next tap
				// leaves the game.
				if(Assets.profile.shouldShowCongrat()){
					state=GameState.CongratLeave;
				}else{
					goToMainMenuScreen();
				}
			}else continue;
			
            break;
		}
	}
	private void updateCongratLeave(List<TouchEvent> touchEvents) {
		int len=touchEvents.size();
		for(int i=0;i<len;i++) {
			TouchEvent event = touchEvents.get(i);
			if(event.type!=TouchEvent.TOUCH_UP)continue;
			goToMainMenuScreen();
            break;
		}
	}

	@Override
	public boolean paint(float deltaTime) {
		boolean painted=false;
		// Holds the same lock as nullify, so paint cannot be nulled mid-frame. After nullify,
		// calls draw nothing and return false.
		synchronized (this) {
			if(paint!=null && needPaint){
				final int ori=isPortrait?1:0;
				
				//Images
				Graphics g = game.getGraphics();
				//Background
				g.clearScreen(Assets.MAIN_BGC);
				
				//Bar
				g.drawRect(BAR_COOR[ori],Assets.BAR_BGC);
				
				//Q Box
				g.drawRoundRect(Q_COOR[ori].rectB(), (int)(Q_COOR[ori].border+Q_COOR[ori].padding), Assets.Q_BDC);
				// The larger rectB is drawn first with radius border+padding and the fill is drawn
				// over it, so only a rim in the border colour stays visible.
				g.drawRoundRect(Q_COOR[ori], (int)Q_COOR[ori].padding, Assets.Q_BGC);
				
				// Bar text style for the heart and point counts. The question style is set back
				// before the state-specific drawing.
				paint.setTextSize(Assets.PTS_SIZE);
				paint.setColor(Assets.BAR_FGC);
				paint.setTextAlign(Paint.Align.LEFT);
				
				//Life
				g.drawScaledImage(Assets.imgHeart,LIFE_COOR[ori]);
				// The count sits PAD pixels right of the heart icon, with its baseline at the
				// rect's bottomP.
				g.drawString(Integer.toString(livesLeft), LIFE_COOR[ori].right+PAD ,LIFE_COOR[ori].bottomP(), paint);
				
				//Points
				String pTxt=Long.toString(point);
				Rect pBoundRect=new Rect();
				paint.getTextBounds(pTxt,0,pTxt.length(),pBoundRect);
				// The icon is moved left by the text width, but never by less than the rect's
				// border value, plus PAD. Example: a text 140 wider than border shifts the icon
				// left by 151, so a longer score grows leftward.
				int pointWidth=Math.max(pBoundRect.right,(int)POINT_COOR[ori].border);
				RectBP pImgRect=new RectBP(POINT_COOR[ori]);
				pImgRect.offset(-pointWidth-PAD,0);
				
				g.drawScaledImage(Assets.imgPoint,pImgRect);
				g.drawString(pTxt, pImgRect.right+PAD ,pImgRect.bottomP(), paint);
				
				paint.setTextSize(Assets.Q_SIZE);
				paint.setColor(Assets.MAIN_FGC);
				
				//Start by state
				if(state==GameState.Asking){
					drawAskingUI();
				}
				if(state==GameState.Result){
					drawResultUI();
				}
				// CongratLeave draws the same congratulation as Congrat.
				if(state==GameState.Congrat || state==GameState.CongratLeave){
					drawCongratUI();
				}
				if(state==GameState.Paused){
					drawPausedUI();
				}
				if(state==GameState.GameOver){
					drawGameOverUI();
				}
				
				painted=true;
				needPaint=false;
			}
		}
		return painted;
	}

	/**
	 * Resets the round's points and drops the paint under the lock, so later paint calls draw
	 * nothing. It is called just before the screen is replaced.
	 */
	private void nullify(){
		point=0;
		
		synchronized(this){
			paint=null;
		}
		System.gc();
	}

	private void drawAskingUI(){
		final int ori=isPortrait?1:0;
		Graphics g = game.getGraphics();
		
		//Question
		g.drawMultiLineString(Assets.mc4Handler.getQuestion(), Q_COOR[ori].rectP(), paint);
			
		//Answers
		for(int i=0;i<Assets.mc4Handler.getNumAnswers();i++){
			// Answer boxes are drawn with the same border-then-fill layering as the question box.
			g.drawRoundRect(A_COOR[i][ori].rectB(), (int)(A_COOR[i][ori].border+A_COOR[i][ori].padding), Assets.A_BDC);
			g.drawRoundRect(A_COOR[i][ori], (int)A_COOR[i][ori].padding, Assets.A_BGC);
			g.drawMultiLineString(Assets.mc4Handler.getAnswer(i), A_COOR[i][ori].rectP(), paint);
		}
		
	}
	private void drawResultUI(){
		final int ori=isPortrait?1:0;
		Graphics g = game.getGraphics();

		//Question
		g.drawMultiLineString(Assets.mc4Handler.getQuestion(), Q_COOR[ori].rectP(), paint);
			
		//Answers
		for(int i=0;i<Assets.mc4Handler.getNumAnswers();i++){
			g.drawRoundRect(A_COOR[i][ori].rectB(), (int)(A_COOR[i][ori].border+A_COOR[i][ori].padding), Assets.A_BDC);
			g.drawRoundRect(A_COOR[i][ori], (int)A_COOR[i][ori].padding, Assets.A_BGC);
			g.drawMultiLineString(Assets.mc4Handler.getAnswer(i), A_COOR[i][ori].rectP(), paint);
		}
		
		//Result Box
		g.drawARGB(220, 255, 255, 255);
		// A white overlay at alpha 220 dims the question and answers behind the verdict image.
		if(isCorrect){
			g.drawScaledImage(Assets.imgCorrect[correctPoint], RES_COOR[ori]);
		}else{
			g.drawScaledImage(Assets.imgWrong, RES_COOR[ori]);
		}
	}
	private void drawCongratUI(){
		final int ori=isPortrait?1:0;
		Graphics g = game.getGraphics();

		//Question
		g.drawMultiLineString(Assets.mc4Handler.getQuestion(), Q_COOR[ori].rectP(), paint);
			
		//Answers
		for(int i=0;i<Assets.mc4Handler.getNumAnswers();i++){
			g.drawRoundRect(A_COOR[i][ori].rectB(), (int)(A_COOR[i][ori].border+A_COOR[i][ori].padding), Assets.A_BDC);
			g.drawRoundRect(A_COOR[i][ori], (int)A_COOR[i][ori].padding, Assets.A_BGC);
			g.drawMultiLineString(Assets.mc4Handler.getAnswer(i), A_COOR[i][ori].rectP(), paint);
		}
		
		//Result Box
		g.drawARGB(220, 255, 255, 255);
		// Larger blue text is used only for the congratulation, and the question style is set back
		// so later frames are unaffected.
		paint.setTextSize(80);
		paint.setColor(Color.BLUE);
		g.drawMultiLineString(Assets.CONGRAT_MSG, CONGRAT_COOR[ori].rectP(),paint);
		paint.setTextSize(Assets.Q_SIZE);
		paint.setColor(Assets.MAIN_FGC);
		
		// Runs on every redraw of this state, not only the first.
		Assets.profile.shownCongrat();
	}
	private void drawPausedUI(){
		if(isPortrait){
			
		}else{
			
		}
		
		Graphics g = game.getGraphics();
		g.drawARGB(220, 255, 255, 255);
	}
	private void drawGameOverUI(){
		final int ori=isPortrait?1:0;
		Graphics g = game.getGraphics();
		
		//Question
		g.drawMultiLineString(Assets.mc4Handler.getQuestion(), Q_COOR[ori].rectP(), paint);
			
		//Answers
		for(int i=0;i<Assets.mc4Handler.getNumAnswers();i++){
			g.drawRoundRect(A_COOR[i][ori].rectB(), (int)(A_COOR[i][ori].border+A_COOR[i][ori].padding), Assets.A_BDC);
			g.drawRoundRect(A_COOR[i][ori], (int)A_COOR[i][ori].padding, Assets.A_BGC);
			g.drawMultiLineString(Assets.mc4Handler.getAnswer(i), A_COOR[i][ori].rectP(), paint);
		}
		
		//Scoreboard
		g.drawARGB(220, 255, 255, 255);
		g.drawScaledImage(Assets.imgWrong,RESOVER_COOR[ori]);
		g.drawScaledImage(Assets.imgNoLife, OVER_COOR[ori]);
		// Greys the button under the same check that makes updateGameOver ignore taps on it.
		if(AdHandler.vunglePub.isCachedAdAvailable()){
			g.drawScaledImage(Assets.imgFreeLife,FREE_COOR[ori]);
		}else{
			g.drawScaledImage(Assets.imgFreeLife,FREE_COOR[ori],grayScaleFilter);
		}
		g.drawScaledImage(Assets.imgGiveUp, GIVEUP_COOR[ori]);
	}

	//Helpers
	private boolean inBounds(TouchEvent event, RectBP rect) {
		// Turns the RectBP corners into an origin plus width and height.
		return inBounds(event,(int)rect.left,(int)rect.top,(int)(rect.right-rect.left),(int)(rect.bottom-rect.top));
	}
	private boolean inBounds(TouchEvent event, int x, int y, int width, int height) {
		// The strict checks exclude the edges. Example: with left 50 and width 580, x must be 51
		// to 628.
		return event.x > x && event.x < x + width - 1 && event.y > y
				&& event.y < y + height - 1;
	}
	
	private void playAd(){		
		// The listener is installed before playAd so the callbacks reach this screen. The end and
		// unavailable paths both remove it again.
		AdHandler.vunglePub.setEventListener(new EventListener(){
			@Override
			public void onAdEnd() {
				needPaint=true;
				state=GameState.Asking;
				
				livesLeft=(int)Assets.profile.getNumHearts();
				// Refills to at least three hearts and keeps a higher count. Example: 0 becomes 3
				// and play resumes on the current question.
				if(livesLeft<3)livesLeft=3;
				Assets.profile.setNumHearts(livesLeft);
				
				//Remove
				AdHandler.vunglePub.setEventListener(null);
			}

			@Override
			public void onAdStart() {
			}

			@Override
			public void onAdUnavailable(String reason) {
				needPaint=true;
				// The state stays GameOver, so the player can retry the ad or give up.
				livesLeft=(int)Assets.profile.getNumHearts();
				
				//Remove
				AdHandler.vunglePub.setEventListener(null);
			}

			@Override
			public void onCachedAdAvailable() {
				
			}

			@Override
			public void onVideoView(boolean completedView, int playTime, int liveTime) {
				
			}});

		AdHandler.vunglePub.playAd();
	}

	private void goToMainMenuScreen(){
		AndroidGame activity = (AndroidGame) game;
		
		// Locks on the profile, like pause, so the two saves don't interleave. The round's points
		// go to the total and the in-progress value is cleared.
		synchronized(Assets.profile){
			Assets.profile.addGamePoint(point);
			Assets.profile.setCurrGamePoint(0);

			Assets.profile.saveProfile(activity);
		}

		//Submit achievements, leaderboard
		{
			// Advances past the current question so the next round starts on a new one.
			Assets.mc4Handler.nextQuestion();
			
			// The last two flags are true once the answered or correct bit count reaches
			// SimpleQBase's size.
			GPlusHandler.submitScores(
					activity,
					point,
					Assets.profile.getTotalPoint(),
					Assets.profile.getAnswered().cardinality()>=SimpleQBase.getSize(),
					Assets.profile.getCorrect().cardinality()>=SimpleQBase.getSize());
		}
		
		// Must run before setScreen so this screen stops drawing once it is replaced.
		nullify();
		game.setScreen(new MainMenuScreen(game));
	}
	
	/*
	 * Device specifics
	 */
	@Override
	public void pause() {
		if(state==GameState.Asking){
			// Only Asking is turned into Paused, and other states are resumed as they were.
			state=GameState.Paused;
		}
		
		synchronized(Assets.profile){
			// Stores the running points as in-progress so they are saved with the profile.
			Assets.profile.setCurrGamePoint(point);
			
			Assets.profile.saveProfile((AndroidGame) game);
		}
	}
	@Override
	public void resume() {
		needPaint=true;
		
		// A Paused state returns straight to Asking here, and hearts are reread in case the
		// profile changed meanwhile.
		livesLeft=(int)Assets.profile.getNumHearts();
		if(state==GameState.Paused){
			state=GameState.Asking;
		}
	}
	@Override
	public void dispose() {

	}
	@Override
	public void backButton() {
		// Yes leaves through goToMainMenuScreen, while No only resumes play if the state is still
		// Paused.
		if(state==GameState.Asking){
			state=GameState.Paused;
		}
		
		final AndroidGame activity = (AndroidGame) game;
		final AlertDialog.Builder dialogBuilder=new AlertDialog.Builder(activity)
		.setTitle(Assets.TITLE)
		.setMessage("Are you sure you want to give up?")
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int whichButton) {
	        	goToMainMenuScreen();
	        }
	    })
	    .setNegativeButton("No", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton) {
		    	if(state==GameState.Paused){
					state=GameState.Asking;
				}
		    }
	    });
		// Android dialogs must be shown on the UI thread, so the built dialog is posted there.
		activity.runOnUiThread(new Runnable(){
			public void run() {
				dialogBuilder.show();
			}});
		
	}
}
