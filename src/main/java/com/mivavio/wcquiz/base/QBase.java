/*
 * Source of quiz questions; each call returns one Question.
 */
package com.mivavio.wcquiz.base;

import com.mivavio.wcquiz.model.Question;

public interface QBase {
    public Question getQuestion();
}
