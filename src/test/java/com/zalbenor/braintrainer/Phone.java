package com.zalbenor.braintrainer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** What the phone does for the app: start it as the launcher does, play its sounds, take touches. */
final class Phone {
    /** The last MainScreen that launch started, for the phone to stop or close it. */
    static ActivityController<MainScreen> lifecycle;

    private Phone() {
    }

    /**
     * Device stand-in: Robolectric has no audio device, so every sound and song the app opens
     * gets a ten-second track that plays to its end as the clock runs.
     */
    static void audio() {
        // Duration 10000 ms, preparation delay 0.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(10000, 0));
    }

    /** Points the app's online check at a port of this machine. */
    static void onlineCheck(int port) {
        // Host and port are stored as strings.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                .putString("OnlineCheckHost", "127.0.0.1").putString("OnlineCheckPort", String.valueOf(port)).commit();
    }

    /** A port of this machine where nothing listens. */
    static int closedPort() {
        // Port 0 has the system pick a free port; closing the socket at once leaves nothing
        // listening there.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts SplashActivity as the launcher does, then the activity its Intent names. */
    static MainScreen launch() {
        audio();
        // Every launch points the online check at a closed port, so whatever needs the check to
        // succeed waits until a test points it at a listener.
        onlineCheck(closedPort());
        Robolectric.buildActivity(SplashActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric records the Intent SplashActivity starts instead of opening it, so
        // MainScreen is built from that Intent here.
        Intent next = shadowOf(app).getNextStartedActivity();
        lifecycle = Robolectric.buildActivity(MainScreen.class, next).setup();
        MainScreen screen = lifecycle.get();
        // One second lets the opening screen settle.
        idle(1000);
        return screen;
    }

    /** A first start, with the greeting left for the main menu. */
    static MainScreen menu() {
        MainScreen screen = launch();
        tap(view(screen, "InfoBackButton"));
        idle(1000);
        return screen;
    }

    /** Taps the task's button on the menu, then Play on its info page. */
    static void play(MainScreen screen, int task) {
        tap(view(screen, "Task" + task + "Button"));
        idle(1000);
        tap(view(screen, "PlayButton"));
    }

    /** Lets the game run to its results, with the score set once the clock runs. */
    static void finishWith(MainScreen screen, int score) {
        // The score is written only after the clock timer exists, so it is the one the game ends
        // with.
        idleUntil(() -> screen.clockTimer != null, 5000);
        screen.score = score;
        // 60 s of play then the time-is-up page; 65 s is the limit.
        idleUntil(() -> screen.currentScreen == 6, 65000);
    }

    static View view(MainScreen screen, String name) {
        return screen.findViewById(screen.getResources().getIdentifier(name, "id", screen.getPackageName()));
    }

    static String text(MainScreen screen, String name) {
        return ((TextView) view(screen, name)).getText().toString();
    }

    static String string(MainScreen screen, String name) {
        return screen.getString(screen.getResources().getIdentifier(name, "string", screen.getPackageName()));
    }

    /** A finger down on the view and up again. */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Down at (1, 1) and up 50 ms later, which the view takes as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Lets the phone's clock run on. */
    static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Lets the clock run on in small steps until the condition holds. */
    static void idleUntil(BooleanSupplier condition, long maxMillis) {
        // Checks before each 50 ms step; fails once maxMillis of phone time has passed without the
        // condition.
        for (long waited = 0; !condition.getAsBoolean(); waited += 50) {
            assertTrue("still waiting after " + maxMillis + " ms", waited < maxMillis);
            idle(50);
        }
    }

    /** Waits in wall-clock time, which the app's response times are measured in. */
    static void think(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
