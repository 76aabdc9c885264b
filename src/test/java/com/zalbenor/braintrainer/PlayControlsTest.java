/*
 * Checks the buttons that leave or restart a game of task 7: HelpBackButton on the info page,
 * PlayRestartButton and PlayBackButton during play, and ResultsRestartButton and ResultsBackButton
 * on the results. Each test starts on the menu through Phone.menu and runs the looper clock
 * through the three-second countdown, the game and the screen switches.
 */
package com.zalbenor.braintrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Back on the info page, restart and back on the play screen and on the results. */
@RunWith(RobolectricTestRunner.class)
public class PlayControlsTest {
    private MainScreen screen;

    @Before
    public void openMenu() {
        screen = Phone.menu();
    }

    private View view(String name) {
        return Phone.view(screen, name);
    }

    /**
     * The countdown takes three seconds, so 3.5 s of idle reaches the game, by which time
     * clockTimer must exist.
     */
    private void play() {
        Phone.play(screen, 7);
        Phone.idle(3500);
        assertNotNull(screen.clockTimer);
    }

    /**
     * The right button for task 7 is tagged 700 plus the number of lines in the task text, so
     * three lines mean tag "703"; the 700 ms of idle lets the answer feedback pass.
     */
    private void answerRight() {
        int lines = Phone.text(screen, "Task7TaskTextView").split("\n").length;
        Phone.tap(view("PlayTask7Layout").findViewWithTag(String.valueOf(700 + lines)));
        Phone.idle(700);
    }

    @Test
    public void helpBackLeavesTheInfoPageForTheMenu() {
        Phone.tap(view("Task7Button"));
        Phone.idle(1000);
        assertEquals(3, screen.currentScreen);
        Phone.tap(view("HelpBackButton"));
        Phone.idle(1000);
        assertEquals(0, screen.currentScreen);
    }

    @Test
    public void restartCountsDownAgainWithZeroScoreAndBackStopsTheTimers() {
        play();
        answerRight();
        assertTrue(screen.score > 0);

        // Restart zeroes the score on screen too, drops clockTimer and shows the countdown again;
        // 3.2 s later the counter is hidden and a new clock runs.
        Phone.tap(view("PlayRestartButton"));
        assertEquals(0, screen.score);
        assertEquals("0", Phone.text(screen, "ScoreValueTextView"));
        assertEquals(View.VISIBLE, view("CounterTextView").getVisibility());
        assertNull(screen.clockTimer);
        Phone.idle(3200);
        assertEquals(View.INVISIBLE, view("CounterTextView").getVisibility());
        assertNotNull(screen.clockTimer);

        Phone.tap(view("PlayBackButton"));
        Phone.idle(1000);
        assertEquals(0, screen.currentScreen);
        assertNull(screen.clockTimer);
        assertNull(screen.countdownTimer);
        // Idling past a whole game shows that no timer left over brings up the results.
        Phone.idle(65000);
        assertEquals(0, screen.currentScreen);
    }

    @Test
    public void resultsRestartPlaysAgainAndResultsBackReturnsToTheMenu() {
        play();
        // The 3.5 s of countdown plus 63 s passes the 60-second clock and the time-is-up screen,
        // reaching the results, screen 6.
        Phone.idle(63000);
        assertEquals(6, screen.currentScreen);

        Phone.tap(view("ResultsRestartButton"));
        Phone.idle(700);
        assertEquals(4, screen.currentScreen);
        assertEquals(View.VISIBLE, view("CounterTextView").getVisibility());
        Phone.idle(3000);
        assertNotNull(screen.clockTimer);
        Phone.idle(63000);
        assertEquals(6, screen.currentScreen);

        Phone.tap(view("ResultsBackButton"));
        Phone.idle(1000);
        assertEquals(0, screen.currentScreen);
        // Back from the results must leave MainViewFlipper on the menu layout, not only set
        // currentScreen to 0.
        assertEquals(view("MainConstraintLayout"), ((android.widget.ViewAnimator) view("MainViewFlipper")).getCurrentView());
    }
}
