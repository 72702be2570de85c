package com.mivavio.wcquiz.control;

import com.mivavio.wcquiz.base.QBase;
import com.mivavio.wcquiz.base.SimpleQBase;
import com.mivavio.wcquiz.model.QuestionMC;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * The current multiple-choice question: its correct answer and up to three wrong ones, in a
 * shuffled order. A right answer scores the number of answers shown.
 */
public class MC4Handler
{
	private static final int MAX_ANSWERS = 4;
	private static Random random = new Random();
	
	private QBase qBase = new SimpleQBase();
	private QuestionMC question;
	private List<String> answers;
	private int correctAnswer;
	
	public MC4Handler()
	{
		nextQuestion();
	}
	
	public void nextQuestion()
	{
		question = (QuestionMC) qBase.getQuestion();
		int numWrong = Math.min(MAX_ANSWERS - 1, question.getNumWrongAnswers());
		// The wrong answers come shuffled, so putting the correct one at a random place shuffles all.
		answers = new ArrayList<String>(Arrays.asList(question.getWrongAnswers(numWrong)));
		correctAnswer = random.nextInt(numWrong + 1);
		answers.add(correctAnswer, question.getCorrectAnswer());
	}
	
	public String getQuestion(){return question.getQuestion();}
	public int getIndex(){return question.getIndex();}
	public int getNumAnswers(){return answers.size();}
	public String getAnswer(int i){return answers.get(i);}
	public boolean isCorrect(int i){return i == correctAnswer;}
	public int getPoint(){return answers.size();}
}
