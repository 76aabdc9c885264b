/*
 * Launches the app through Phone.launch and checks that the main screen holds twelve task buttons,
 * Task1Button to Task12Button, each tagged with its own number.
 */
package com.zalbenor.braintrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void splashOpensMainScreenWithTwelveTaskButtons() {
        MainScreen screen = Phone.launch();
        for (int n = 1; n <= 12; n++) {
            // Ids are looked up by name at run time, so a button missing from the layout fails the
            // assertNotNull below, which names it.
            int id = screen.getResources().getIdentifier("Task" + n + "Button", "id", screen.getPackageName());
            View button = screen.findViewById(id);
            assertNotNull("Task" + n + "Button", button);
            assertEquals(n, Integer.parseInt(button.getTag().toString()));
        }
    }
}
