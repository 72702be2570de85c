/*
 * Checks UserProfile's hearts against simulated main-looper time, and checks that a saved profile
 * is read back by a new UserProfile on the same activity.
 */
package com.mivavio.wcquiz.model;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.mivavio.wcquiz.QuizMain;
import com.mivavio.wcquiz.base.SimpleQBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {
    /**
     * Created but not started; it is passed to each UserProfile.
     */
    private final QuizMain main = Robolectric.buildActivity(QuizMain.class).create().get();

    /**
     * Advances the main looper's clock instead of sleeping.
     */
    private static void pass(int minutes) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(minutes));
    }

    @Test
    public void heartsComeBackOneAnIntervalFromWhenTheCountDroppedUpToThree() {
        UserProfile profile = new UserProfile(main);
        assertEquals(3, profile.getNumHearts());
        profile.setNumHearts(0);
        // From 0, hearts come every 10 minutes: after 25 minutes there are 2, with 5 minutes left
        // to the next.
        pass(25);
        assertEquals(2, profile.getNumHearts());
        assertEquals("5:00", profile.getNextUpdateRemainingTime());
        // Raising the count to 1 keeps the timer running from the drop, so at the 30-minute mark a
        // heart brings it to 2, and 30 more minutes stop it at 3.
        profile.setNumHearts(1);
        pass(5);
        assertEquals(2, profile.getNumHearts());
        pass(30);
        assertEquals(3, profile.getNumHearts());

        // At 2 the countdown starts anew: 5 minutes in, 5:00 remain.
        profile.setNumHearts(2);
        pass(5);
        assertEquals("5:00", profile.getNextUpdateRemainingTime());
        // At 3, no more hearts come.
        profile.setNumHearts(3);
        pass(20);
        assertEquals(3, profile.getNumHearts());
    }

    @Test
    public void aSavedProfileIsReadBack() {
        UserProfile profile = new UserProfile(main);
        profile.setNumHearts(1);
        profile.addGamePoint(7);
        // Marking every question answered makes the congratulation due; shownCongrat marks it
        // shown before the save.
        profile.getAnswered().set(0, SimpleQBase.getSize());
        profile.getCorrect().set(100);
        assertTrue(profile.shouldShowCongrat());
        profile.shownCongrat();
        profile.saveProfile(main);

        UserProfile read = new UserProfile(main);
        assertEquals(1, read.getNumHearts());
        assertEquals(7, read.getTotalPoint());
        assertEquals(SimpleQBase.getSize(), read.getAnswered().cardinality());
        assertTrue(read.getCorrect().get(100));
        assertFalse(read.shouldShowCongrat());
    }
}
