/*
 * Base for quiz questions, keeping a numeric index and the question text that subclasses add
 * answers to.
 */
package com.mivavio.wcquiz.model;

public abstract class Question
{
	protected int index;
	protected String question;
	
	public Question(int index, String question)
	{
		this.index = index;
		this.question = question;
	}
	
	public int getIndex()
	{
		return index;
	}
	public String getQuestion()
	{
		return question;
	}
}
