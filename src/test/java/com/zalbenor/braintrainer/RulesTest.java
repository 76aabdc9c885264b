/*
 * Checks rules the tasks rest on, read from MainScreen's fields once the countdown has passed: the
 * question tables of tasks 1 and 6, the grids of tasks 2 and 3, and the medal and record shown for
 * scores played on task 7. Each test starts from the menu. The medal test plays games back to back
 * through ResultsRestartButton, so the best score carries over from one game to the next.
 */
package com.zalbenor.braintrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the tasks rest on: the question tables, the medals and the best score. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private MainScreen screen;

    @Before
    public void openMenu() {
        screen = Phone.menu();
    }

    private View view(String name) {
        return Phone.view(screen, name);
    }

    /** Opens the task and waits out the countdown, while which its questions are generated. */
    private void play(int task) {
        Phone.play(screen, task);
        Phone.idle(3500);
    }

    private void backToMenu() {
        Phone.tap(view("PlayBackButton"));
        Phone.idle(1000);
    }

    @Test
    public void questionTablesKeepTheirGuarantees() {
        // For tasks 1 and 6, each of the 1000 rows differs in its first value from the row before,
        // and in the first five rows a row's two values are equal.
        for (int task : new int[] {1, 6}) {
            play(task);
            for (int i = 0; i < 1000; i++) {
                if (i > 0) {
                    assertNotEquals(screen.questionData[i - 1][0], screen.questionData[i][0]);
                }
                if (i < 5) {
                    assertEquals(screen.questionData[i][0], screen.questionData[i][1]);
                }
            }
            backToMenu();
        }

        play(2);
        // In task 2 every grid has exactly one cell whose two values match, and four distinct
        // first values among its cells.
        for (int[][] grid : screen.gridData) {
            int matching = 0;
            Set<Integer> words = new HashSet<>();
            for (int[] cell : grid) {
                matching += cell[0] == cell[1] ? 1 : 0;
                words.add(cell[0]);
            }
            assertEquals(1, matching);
            assertEquals(4, words.size());
        }
        backToMenu();

        play(3);
        // In task 3 the rule is the reverse: every grid has exactly one cell whose two values
        // differ.
        for (int[][] grid : screen.gridData) {
            int mismatched = 0;
            for (int[] cell : grid) {
                mismatched += cell[0] != cell[1] ? 1 : 0;
            }
            assertEquals(1, mismatched);
        }
    }

    /**
     * A medal of 0 means no medal: the image is gone and MedalTextView shows in its place;
     * otherwise the image must show the given drawable. The restart tap at the end begins the next
     * game for the caller.
     */
    private void assertResult(int medal, boolean record) {
        ImageView image = (ImageView) view("ResultsMedalImageView");
        if (medal == 0) {
            assertEquals(View.GONE, image.getVisibility());
            assertEquals(View.VISIBLE, view("MedalTextView").getVisibility());
        } else {
            assertEquals(View.VISIBLE, image.getVisibility());
            assertEquals(View.GONE, view("MedalTextView").getVisibility());
            assertEquals(medal, shadowOf(image.getDrawable()).getCreatedFromResId());
        }
        assertEquals(record ? View.VISIBLE : View.INVISIBLE, view("NewRecordTextView").getVisibility());
        Phone.tap(view("ResultsRestartButton"));
    }

    @Test
    public void medalsFollowTheThresholdsAndOnlyABetterScoreIsARecord() {
        // Scores step over the thresholds: 29999 gets no medal, 30000 bronze, 40000 silver and
        // 50000 gold, and each is a record because it beats the best so far.
        Phone.play(screen, 7);
        Phone.finishWith(screen, 29999);
        assertResult(0, true);
        Phone.finishWith(screen, 30000);
        assertResult(R.drawable.bronze_medal, true);
        Phone.finishWith(screen, 40000);
        assertResult(R.drawable.silver_medal, true);
        Phone.finishWith(screen, 50000);
        assertResult(R.drawable.gold_medal, true);
        // Equalling the best of 50000 keeps gold but is no record, and a later 100 is saved as
        // last 100 with the best kept at 50000.
        Phone.finishWith(screen, 50000);
        assertResult(R.drawable.gold_medal, false);
        Phone.finishWith(screen, 100);
        assertEquals("100|50000", screen.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("Task_7_Score", null));
        assertResult(0, false);
    }
}
