package com.zalbenor.braintrainer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** What the phone does for the app: start it as the launcher does, play its sounds, take touches. */
final class Phone {
    private Phone() {
    }

    /**
     * Device stand-in: Robolectric has no audio device, so every sound and song the app opens
     * gets a one-second track that plays to its end as the clock runs.
     */
    static void audio() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Starts SplashActivity as the launcher does, then the activity its Intent names. */
    static MainScreen launch() {
        audio();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        Intent next = shadowOf(app).getNextStartedActivity();
        MainScreen screen = Robolectric.buildActivity(MainScreen.class, next).setup().get();
        idle(1000);
        return screen;
    }

    /** A finger down on the view and up again. */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Lets the phone's clock run on. */
    static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }
}
