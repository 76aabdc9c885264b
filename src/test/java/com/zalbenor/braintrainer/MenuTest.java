/*
 * Drives the menu of the real MainScreen through Phone: the first-start defaults and greeting, the
 * statistics page with its medals and reset dialog, the music and sound toggles kept in the MyPref
 * preferences, the rate popup with its store and invite Intents, the rate prompt counters, and
 * hardware back. Each test starts from Phone.launch or Phone.menu, taps views found by their
 * resource names, and lets the main looper run with Phone.idle so screen switches finish before it
 * reads currentScreen. The preferences and Robolectric's shadows hold the state the assertions
 * read. The music and rate tests lean on Phone's ten-second audio tracks and the port the online
 * check is pointed at.
 */
package com.zalbenor.braintrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The menu's jobs, through the real MainScreen. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * The activity under test, set by each test and set again when a test relaunches to see what
     * survives in the preferences.
     */
    private MainScreen screen;

    /**
     * The preferences file the app is expected to read and write; every value here is a string,
     * such as "1" and "0" for flags.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    private View view(String name) {
        return Phone.view(screen, name);
    }

    /**
     * Compares pictures by the drawable resource Robolectric records the image as created from.
     */
    private static int picture(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * A full back press, key down then key up, then a second of idle so any screen switch it
     * starts can finish.
     */
    private void back() {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Phone.idle(1000);
    }

    @Test
    public void firstStartWritesTheDefaultsAndGreetsOnlyOnce() {
        screen = Phone.launch();
        // Screen 1 is the greeting a first start shows; screen 0 is the menu.
        assertEquals(1, screen.currentScreen);
        SharedPreferences prefs = prefs();
        // The first start writes its defaults: FirstStart and both toggles at "1", IsRated and
        // NQ_RateApp at "0", and TR_RateApp at "5", the count the rate prompt test below works
        // with.
        assertEquals("1", prefs.getString("FirstStart", null));
        assertEquals("1", prefs.getString("MusicOn", null));
        assertEquals("1", prefs.getString("SoundOn", null));
        assertEquals("0", prefs.getString("IsRated", null));
        assertEquals("0", prefs.getString("NQ_RateApp", null));
        assertEquals("5", prefs.getString("TR_RateApp", null));

        // Leaving the greeting goes to the menu, and InfoButton brings the greeting back on
        // demand.
        Phone.tap(view("InfoBackButton"));
        Phone.idle(1000);
        assertEquals(0, screen.currentScreen);
        Phone.tap(view("InfoButton"));
        Phone.idle(1000);
        assertEquals(1, screen.currentScreen);

        // A second launch in the same test keeps the preferences, so with FirstStart already
        // written the app opens straight on the menu.
        screen = Phone.launch();
        assertEquals(0, screen.currentScreen);
    }

    @Test
    public void statsShowTheScoresAndMedalsAndResetAsksFirst() {
        // Scores are stored as "last|best". The best values sit on each side of the medal
        // thresholds: 29999 earns no medal, 30000 bronze, 40000 silver and 50000 gold.
        prefs().edit().putString("Task_1_Score", "10|29999").putString("Task_2_Score", "0|30000")
                .putString("Task_3_Score", "0|40000").putString("Task_4_Score", "0|50000").commit();
        screen = Phone.menu();
        Phone.tap(view("StatsButton"));
        Phone.idle(1000);
        assertEquals(2, screen.currentScreen);
        assertEquals("10", Phone.text(screen, "LastScoreTask1TextView"));
        assertEquals("29999", Phone.text(screen, "BestScoreTask1TextView"));
        // With no medal the image is left invisible, not gone.
        assertEquals(View.INVISIBLE, view("StatsTask1MedalImageView").getVisibility());
        assertEquals(R.drawable.bronze_medal, picture((ImageView) view("StatsTask2MedalImageView")));
        assertEquals(R.drawable.silver_medal, picture((ImageView) view("StatsTask3MedalImageView")));
        assertEquals(R.drawable.gold_medal, picture((ImageView) view("StatsTask4MedalImageView")));

        Phone.tap(view("StatsResetButton"));
        // The reset tap only asks; nothing is cleared until the dialog's positive button is
        // clicked.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Phone.idle(100);
        // All twelve tasks go back to "0|0", not only the four that had scores.
        for (int i = 1; i <= 12; i++) {
            assertEquals("0|0", prefs().getString("Task_" + i + "_Score", null));
        }
        // The page on screen is refreshed at once: task 4's best of 50000 now reads 0 and its gold
        // medal is hidden.
        assertEquals("0", Phone.text(screen, "BestScoreTask4TextView"));
        assertEquals(View.INVISIBLE, view("StatsTask4MedalImageView").getVisibility());
        assertEquals("The statistics have been reset", ShadowToast.getTextOfLatestToast());

        // Clearing the toast record means the toast read below must come from the second tap.
        ShadowToast.reset();
        Phone.tap(view("StatsResetButton"));
        // The second tap leaves the same dialog as the latest one, and the reset toast shows again
        // without any click.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("The statistics have been reset", ShadowToast.getTextOfLatestToast());

        Phone.tap(view("StatsBackButton"));
        Phone.idle(1000);
        assertEquals(0, screen.currentScreen);
    }

    @Test
    public void musicAndSoundToggleAndAreKeptForTheNextStart() {
        screen = Phone.menu();
        // Music plays as soon as the menu shows. With Phone's ten-second tracks, ten seconds later
        // the first player has reached END (released) and a new player plays in musicPlayerA.
        MediaPlayer first = screen.musicPlayerA;
        assertTrue(first.isPlaying());
        Phone.idle(10000);
        assertNotSame(first, screen.musicPlayerA);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());

        MediaPlayer playing = screen.musicPlayerA;
        // Turning music off flips the icon, writes "0" and releases the player that was playing.
        Phone.tap(view("MusicButton"));
        assertFalse(screen.musicOn);
        assertEquals(R.drawable.music_off, picture((ImageView) view("MusicButton")));
        assertEquals("0", prefs().getString("MusicOn", null));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());

        // Sound off flips its own icon and preference and leaves music state alone.
        Phone.tap(view("SoundButton"));
        assertFalse(screen.soundOn);
        assertEquals(R.drawable.sound_off, picture((ImageView) view("SoundButton")));
        assertEquals("0", prefs().getString("SoundOn", null));
        // With sound off, a tap on music leaves the click player only PREPARED, never started,
        // while the music itself starts again.
        Phone.tap(view("MusicButton"));
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(screen.clickPlayer).getState());
        assertTrue(screen.musicPlayerA.isPlaying());
        assertEquals(R.drawable.music_on, picture((ImageView) view("MusicButton")));
        // Music is switched off once more, so the next launch begins with both toggles off.
        Phone.tap(view("MusicButton"));

        // After the relaunch both flags come from the preferences, and with music off no player is
        // made.
        screen = Phone.launch();
        assertFalse(screen.musicOn);
        assertFalse(screen.soundOn);
        assertNull(screen.musicPlayerA);
        assertEquals(R.drawable.sound_off, picture((ImageView) view("SoundButton")));
        // Turning sound back on plays the click at once, so the click follows the new setting.
        Phone.tap(view("SoundButton"));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(screen.clickPlayer).getState());
    }

    @Test
    public void leavingDuringTheSlideIntoATaskPlaysOneSongOnReturn() {
        screen = Phone.menu();
        // Play is tapped and the activity is stopped and restarted at once, before the second-long
        // slide into the play screen has run.
        Phone.play(screen, 7);
        Phone.lifecycle.pause().stop();
        Phone.lifecycle.restart().start().resume();
        // The player made on resume must have ended by the time the slide completes, leaving
        // musicPlayerA as the one playing.
        MediaPlayer startedOnReturn = screen.musicPlayerA;
        Phone.idle(1000);
        assertEquals(4, screen.currentScreen);
        assertTrue(screen.musicPlayerA.isPlaying());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(startedOnReturn).getState());
    }

    /** Taps RateButton and the menu item at the position, as a finger on the popup would. */
    private void rateMenu(int position, String title) {
        // The popup is read from the application shadow, and its list must hold three items, with
        // the expected title at the given position.
        Phone.tap(view("RateButton"));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = findList(popup.getContentView());
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(title, list.getAdapter().getItem(position).toString());
        // performItemClick calls the list's item click listener directly, with a null row view and
        // the given position.
        list.performItemClick(null, position, 0);
        Phone.idle(100);
    }

    /**
     * Follows first children down to the ListView; the popup content must nest its list along
     * first children, or the cast fails.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        return findList(((ViewGroup) view).getChildAt(0));
    }

    /**
     * Takes the next started-activity Intent off the shadow's queue, so each call sees the next
     * one in order.
     */
    private Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void rateOpensTheStoreAppOrElseTheWebPage() {
        screen = Phone.menu();
        rateMenu(0, "Rate");
        Intent store = started();
        // The store Intent opens the market link in the Play Store package, and opening it writes
        // IsRated "1".
        assertEquals("market://details?id=com.zalbenor.braintrainer", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
        assertEquals("1", prefs().getString("IsRated", null));

        // With checkActivities on, starting an Intent that no activity resolves throws. Only a
        // browser for https is registered, so the market Intent cannot resolve and the app is
        // expected to open the web page instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        // The browser component only has to exist and resolve ACTION_VIEW for https.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, web);
        rateMenu(0, "Rate");
        assertEquals("https://play.google.com/store/apps/details?id=com.zalbenor.braintrainer", started().getDataString());
    }

    @Test
    public void invitesByMailAndSmsCarryBothLinks() {
        screen = Phone.menu();
        rateMenu(1, "Invite by mail");
        // The started Intent carries the invite Intent in EXTRA_INTENT, as a chooser does, so the
        // invite is read from there.
        Intent mail = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("Brain Training app", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertInvite(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());

        rateMenu(2, "Invite by SMS");
        Intent sms = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto", sms.getData().getScheme());
        assertInvite(sms.getStringExtra("sms_body"));
    }

    /**
     * The invite text must hold the Android link, over http, before the iOS link, and no "$$" may
     * remain in it.
     */
    private static void assertInvite(String text) {
        int android = text.indexOf("http://play.google.com/store/apps/details?id=com.zalbenor.braintrainer");
        assertTrue(android >= 0);
        assertTrue(text.indexOf("https://itunes.apple.com/") > android);
        assertFalse(text.contains("$$"));
    }

    /** Plays task 7 to its results with a medal's score. */
    private void medalGame() {
        // A score of 30000 is the bronze threshold, the lowest that earns a medal.
        Phone.play(screen, 7);
        Phone.finishWith(screen, 30000);
        // Each round sleeps 20 ms of wall-clock time and idles 10 ms of looper time, so up to 50
        // rounds give a dialog that depends on real time the chance to show; the loop stops early
        // once one does.
        for (int i = 0; i < 50 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Phone.think(20);
            Phone.idle(10);
        }
        Phone.tap(view("ResultsBackButton"));
        Phone.idle(1000);
    }

    @Test
    public void ratePromptShowsWhenTheCountRunsOutAndTheCheckReachesAListener() throws Exception {
        screen = Phone.menu();
        // With the count at 1 the next medal game uses it up: TR_RateApp drops to "0", but no
        // prompt shows, as the online check points at the closed port from Phone.launch.
        prefs().edit().putString("TR_RateApp", "1").commit();
        medalGame();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("0", prefs().getString("TR_RateApp", null));

        // A listening socket on port 0 takes any free port, and pointing the online check at it
        // lets the second medal game reach a listener while the socket is open.
        try (ServerSocket listener = new ServerSocket(0)) {
            Phone.onlineCheck(listener.getLocalPort());
            medalGame();
        }
        // The Rate App prompt shows, NQ_RateApp goes up to "1" and TR_RateApp starts over at "5".
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(prompt);
        assertEquals("Rate App", shadowOf(prompt).getTitle().toString());
        assertEquals("1", prefs().getString("NQ_RateApp", null));
        assertEquals("5", prefs().getString("TR_RateApp", null));

        // With NQ_RateApp at "3", the next medal game writes IsRated "1" without any tap on a
        // prompt, and TR_RateApp stays at "5".
        prefs().edit().putString("NQ_RateApp", "3").commit();
        medalGame();
        assertEquals("1", prefs().getString("IsRated", null));
        assertEquals("5", prefs().getString("TR_RateApp", null));
    }

    @Test
    public void hardwareBackReturnsToTheMenuFromEveryScreenAndLeavesFromIt() {
        screen = Phone.launch();
        // Back on the greeting, screen 1, goes to the menu instead of leaving the app.
        back();
        assertEquals(0, screen.currentScreen);

        Phone.tap(view("StatsButton"));
        Phone.idle(1000);
        back();
        assertEquals(0, screen.currentScreen);

        // Leaves from the info page (3), the play screen (4), time is up (5) and the results (6).
        // From 4 on, Play is tapped and idleUntil also waits for transitioning to clear, so back
        // is never pressed mid-slide.
        for (int leaveAt = 3; leaveAt <= 6; leaveAt++) {
            Phone.tap(view("Task7Button"));
            Phone.idle(1000);
            if (leaveAt > 3) {
                Phone.tap(view("PlayButton"));
                // Copies the loop variable into an effectively final local for the lambda.
                int at = leaveAt;
                Phone.idleUntil(() -> screen.currentScreen == at && !screen.transitioning, 65000);
            }
            assertEquals(leaveAt, screen.currentScreen);
            back();
            assertEquals(0, screen.currentScreen);
            // Back must drop both timers, and the three idle seconds after it show that nothing
            // left pending switches the screen again.
            assertNull(screen.clockTimer);
            assertNull(screen.resultsTimer);
            Phone.idle(3000);
            assertEquals(0, screen.currentScreen);
        }

        // Back on the menu itself finishes the activity.
        back();
        assertTrue(screen.isFinishing());
    }
}
