/*
 * Deals as many questions as SimpleQBase has rows and checks that no index repeats, that each
 * question has two to four answers worth as many points, and that exactly one answer is right.
 */
package com.mivavio.wcquiz.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivavio.wcquiz.base.SimpleQBase;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

public class MC4HandlerTest {
    @Test
    public void everyRowIsDealtOnceWithOneRightAnswerAmongTwoToFour() {
        MC4Handler handler = new MC4Handler();
        Set<Integer> dealt = new HashSet<Integer>();
        // nextQuestion runs only after each row's checks.
        for (int i = 0; i < SimpleQBase.getSize(); i++, handler.nextQuestion()) {
            assertTrue(dealt.add(handler.getIndex()));
            int answers = handler.getNumAnswers();
            assertTrue(answers >= 2 && answers <= 4);
            assertEquals(answers, handler.getPoint());
            int right = 0;
            for (int j = 0; j < answers; j++)
                right += handler.isCorrect(j) ? 1 : 0;
            assertEquals(1, right);
        }
    }
}
