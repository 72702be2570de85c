/*
 * Multiple-choice question storing one correct answer and a varargs array of wrong ones, from
 * which a random subset can be drawn.
 */
package com.mivavio.wcquiz.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class QuestionMC extends Question
{
	private String correctAnswer;
	private String[] wrongAnswers;
	
	public QuestionMC(int index, String question, String correctAnswer, String ... wrongAnswers)
	{
		super(index, question);
		this.correctAnswer = correctAnswer;
		this.wrongAnswers = wrongAnswers;
	}
	
	public String getCorrectAnswer()
	{
		return correctAnswer;
	}
	public String[] getWrongAnswers()
	{
		// Returns the stored array itself rather than a copy.
		return wrongAnswers;
	}
	/**
	 * Shuffles a copy, so the stored order stays as given; number may equal the length (all
	 * answers, reordered) or be 0 (empty array).
	 */
	public String[] getWrongAnswers(int number)
	{
		if(number<0 || number>wrongAnswers.length)
			throw new IndexOutOfBoundsException();
		List<String> list = new ArrayList<String>(Arrays.asList(wrongAnswers));
		Collections.shuffle(list);
		String[] ans = new String[number];
		for(int i=0; i<number; i++)
			ans[i] = list.get(i);
		return ans;
	}
	
	public int getNumWrongAnswers()
	{
		return wrongAnswers.length;
	}
}
