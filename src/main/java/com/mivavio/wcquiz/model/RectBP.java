/*
 * Float rectangle that also carries a border width and an inner padding. The B methods push each
 * edge outward by border and the P methods pull it inward by padding, computed on each call so
 * they follow later edits to the edges or fields; rectB and rectP wrap those bounds in a new
 * RectF. Constructors given no border or padding set both to zero.
 */
package com.mivavio.wcquiz.model;

import android.graphics.Rect;
import android.graphics.RectF;

public class RectBP extends RectF
{
	public float border, padding;
	
	public RectBP()
	{
		super();
		border = 0;
		padding = 0;
	}
	
	public RectBP(float left, float top, float right, float bottom, float border, float padding)
	{
		super(left, top, right, bottom);
		this.border = border;
		this.padding = padding;
	}
	
	public RectBP(float left, float top, float right, float bottom)
	{
		super(left, top, right, bottom);
		this.border = 0;
		this.padding = 0;
	}
	
	public RectBP(RectBP rect)
	{
		super(rect);
		border = rect.border;
		padding = rect.padding;
	}

	public RectBP(RectF rect, float border, float padding)
	{
		super(rect);
		this.border = border;
		this.padding = padding;
	}
	
	public RectBP(RectF rect)
	{
		super(rect);
		this.border = 0;
		this.padding = 0;
	}

	public RectBP(Rect rect, float border, float padding)
	{
		super(rect);
		this.border = border;
		this.padding = padding;
	}

	public RectBP(Rect rect)
	{
		super(rect);
		this.border = 0;
		this.padding = 0;
	}
	
	public float leftB(){return left - border;}public float topB(){return top - border;}
	public float rightB(){return right + border;}public float bottomB(){return bottom + border;}
	/**
	 * Border counts on both sides: left 10, right 110 and border 5 give width 100 and widthB 110.
	 */
	public float widthB(){return width() + border + border;}public float heightB(){return height() + border + border;}
	
	public RectF rectB(){return new RectF(leftB(), topB(), rightB(), bottomB());}
	
	public float leftP(){return left + padding;}public float topP(){return top + padding;}
	public float rightP(){return right - padding;}public float bottomP(){return bottom - padding;}
	/**
	 * With width 100 and padding 5, widthP is 90; nothing clamps, so padding above half the width
	 * gives a negative size.
	 */
	public float widthP(){return width() - padding - padding;}public float heightP(){return height() - padding - padding;}
	
	public RectF rectP(){return new RectF(leftP(), topP(), rightP(), bottomP());}
}
