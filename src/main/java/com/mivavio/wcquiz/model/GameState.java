/*
 * Counts one game's lives and score; loseLife decrements and returns the new count, and isNoLife
 * holds only when lives are exactly zero.
 */
package com.mivavio.wcquiz.model;

public class GameState
{
	private int life;
	private long point = 0;
	
	public GameState(int life)
	{
		this.life = life;
	}
	
	public long addPoint(int p)
	{
		point += p;
		return point;
	}
	
	public int loseLife()
	{
		return --life;
	}
	public long getPoint(){return point;}
	public int getLife(){return life;}
	public boolean isNoLife(){ return life == 0;}
}
