package com.zalbenor.braintrainer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.PopupMenu;
import android.text.Spannable;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class MainScreen extends AppCompatActivity
        implements MediaPlayer.OnCompletionListener, PopupMenu.OnMenuItemClickListener, View.OnTouchListener
{
    // screen view - mostly flippers
    private ViewAnimator mainFlipper;
    private ViewAnimator playFlipper;

    // main screen buttons (layouts are sub flippers of main flipper) (button objects)
    ImageButton task1Button, task2Button, task3Button, task4Button, task5Button, task6Button;
    ImageButton task7Button, task8Button, task9Button, task10Button, task11Button, task12Button;
    ImageButton statsButton, musicButton, soundButton, rateButton, moreAppsButton, infoButton;

    // back and reset buttons of the greeting, info and stats screens
    ImageButton infoBackButton, statsBackButton, helpBackButton, statsResetButton;

    // play screen main buttons
    ImageButton playBackButton, playRestartButton;

    // play screen results buttons
    ImageButton resultsRestartButton, resultsBackButton;

    // info screen play button
    ImageButton playButton;

    // task buttons
    AppCompatTextView task1YellowButton, task1RedButton, task1GreenButton, task1BlueButton;
    AppCompatTextView task2Button1, task2Button2, task2Button3, task2Button4;
    AppCompatTextView task3Button1, task3Button2, task3Button3, task3Button4;
    AppCompatTextView task6LeftButton, task6RightButton, task6UpButton, task6DownButton;
    AppCompatTextView task7OneButton, task7TwoButton, task7ThreeButton, task7FourButton;
    AppCompatTextView task8Button1, task8Button2, task8Button3, task8Button4;
    AppCompatTextView task9Button1, task9Button2, task9Button3, task9Button4;
    AppCompatTextView task10Button1, task10Button2, task10Button3, task10Button4;
    AppCompatTextView task11Button1, task11Button2, task11Button3, task11Button4;

    // resource IDs - needed to access array-held or dynamically updated resources
    int[] task4ButtonIds = new int[12];
    int[] task5ButtonIds = new int[12];
    int[][] task12ButtonIds = new int[8][2];  // [index][0] = text button, [1] = image button

    // sound & music player objects & other animation-media objects
    MediaPlayer clickPlayer = null;  // button click
    MediaPlayer musicPlayerA = null;  // background music A
    MediaPlayer musicPlayerB = null;  // background music B
    MediaPlayer clockTickPlayer = null;  // last seconds of the stage clock
    MediaPlayer countdownPlayer = null;  // start countdown
    MediaPlayer wrongAnswerPlayer = null;  // buzzer
    MediaPlayer medalPlayer = null;  // medal obtained
    MediaPlayer warningPlayer = null;  // warning sound

    // array holders
    int[][] bestScores = new int[12][2];  // Task, 0 = latest score, 1 = best score
    int[][] questionData = new int[1000][2];  // question schedule per task 0 = answer to evaluate, 1 = display mode. use [0 - 1000[
    int[][][] gridData = new int[1000][4][2];  // grid data for tasks 2 & 3: [question][cell][0 = word, 1 = color]

    // misc object
    SharedPreferences prefs;
    Date questionStartTime;

    CountDownTimer countdownTimer;
    CountDownTimer clockTimer;
    CountDownTimer scoreTimer;
    CountDownTimer resultsTimer;
    CountDownTimer newRecordTimer;

    // misc variables
    boolean soundOn;  // sound effects on/off
    boolean musicOn;  // background music on/off
    boolean transitioning = false;  // true when switching screens
    boolean inputEnabled = true;  // if false, click input is blocked (leads to inputs being ignored)
    volatile boolean countdownFinished = false;  // true once question generation has finished
    View pressedView; // currently pressed down button
    View touchedView; // view that received the last press
    View selectedView; // first card touched for pair test

    ViewGroup wrongFeedbackLayout;  // feedback: wrong answer
    ViewGroup correctFeedbackLayout;  // feedback: correct answer

    int questionIndex;  // current question number (index 0 to 1000, have to pre-calculate)
    int gridIndex;  // current grid variable number (index 0 to 1000, have to pre-calculate)
    int secondsLeft;  // time left on stage (display only)
    int correctCount;  // correct answer count & wrong answer count to calculate success rate
    int wrongCount;
    int score;  // current score
    int currentTask = 0;  // current task screen 1 - 12
    int currentScreen = 0;  // 0 = main, 1 = greetings, 2 = stats, 3 = info, 4 = play, 5 = time is up, 6 results
    int roundCorrect;  // correct answers for tasks 4 & 5 (need 3 to move on)
    int lastPoints;  // points for last correct answer (shown while updating score as pin-wheel)
    int musicResId;  // resource ID for current song being played
    long totalResponseMs;  // total response time for averaging across the stage
    int selectedIndex; // index of first card selected from user for pair test
    int matchedPairs; // count of currently solved pairs for task 12

    // text sizes - same size for all text on a screen, in pixels (px)
    float task2TextSize = 0;
    float task1TextSize = 0;
    float task3TextSize = 0;
    float task4TextSize = 0;
    float task5TextSize = 0;
    float task6TextSize = 0;
    float task7TextSize = 0;
    float task8TextSize = 0;
    float task9TextSize = 0;
    float task10TextSize = 0;
    float task11TextSize = 0;
    float task12TextSize = 0;
    float bestScoreLabelTextSize = 0;
    float greetingTextSize = 0;
    float resultsTextSize = 0;

    // re-hide the system UI whenever the window regains focus
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus)
            hideSystemUi();
    }

    // hide system UI (immersive sticky mode)
    private void hideSystemUi()
    {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

                        // Hide the navigation bar
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

                        // Hide the status bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN

                        // make sure that app UI won't move when UI is hidden.
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE

                        // lay out the app behind the navigation bar
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION

                        // lay out the app behind the status bar
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );
    }

    // pop-up a rate prompt message
    private void showRatePrompt() {
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);

        SharedPreferences.Editor editor;

        // increase the rate-us counter
        int rateUsCounter = Integer.parseInt(prefs.getString("NQ_RateApp", "0")) + 1;
        editor = prefs.edit();
        editor.putString("NQ_RateApp", String.valueOf(rateUsCounter));
        editor.apply();

        // play warning sound
        if (soundOn) {
            if (warningPlayer != null) {
                if (warningPlayer.isPlaying()) {
                    warningPlayer.stop();
                }

                warningPlayer.release();
                warningPlayer = null;
            }

            warningPlayer = MediaPlayer.create(getApplicationContext(), R.raw.warning);
            warningPlayer.start();
        }

        // show() returns right away and does not wait for a button. The TR_RateApp reset below
        // therefore runs whether the user answers yes, no or dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle("Rate App")
                .setMessage("Enjoying Brain Trainer?\n\nIf so, please rate this app on the Play Store and leave us a review. It will only take a couple of minutes and will help make this app better for everyone.")
                .setIcon(android.R.drawable.ic_menu_agenda)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // play click sound
                        if (soundOn) {
                            if (clickPlayer != null) {
                                clickPlayer.release();
                            }

                            clickPlayer = MediaPlayer.create(getApplicationContext(), R.raw.any_button_click_short);
                            clickPlayer.start();
                        }

                        // open the Play Store
                        openPlayStore();
                    }})
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // play click sound
                        if (soundOn) {
                            if (clickPlayer != null) {
                                clickPlayer.release();
                            }

                            clickPlayer = MediaPlayer.create(getApplicationContext(), R.raw.any_button_click_short);
                            clickPlayer.start();
                        }
                    }
                })
                .show();

        // set score count-down counter
        editor.putString("TR_RateApp", String.valueOf(5));  // move five games ahead
        editor.apply();
    }

    // use another thread to check if we have data transmission available - display rate dialog when available
    private void promptRateIfOnline() {
        // The socket check blocks for up to 1500 ms, so it runs off the main thread.
        // showRatePrompt touches views and dialogs, so it is posted back to the main looper.
        new Thread() {
            public void run() {
                try {
                    if (isOnline()) {
                        // show the prompt on the main thread
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                showRatePrompt();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    // update the rating count down app global variable
    private void updateRateCounter() {
        // The rate counter only moves on medal games, because showResults calls this only for
        // scores of 30000 or more.
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);

        // if app has been rated, ignore whole process
        if (!prefs.getString("IsRated", "0").equals("1")) {
            // After the third prompt, the app stops asking and is treated as rated.
            if (Integer.parseInt(prefs.getString("NQ_RateApp", "0")) >= 3) {
                // set is rated switch
                SharedPreferences.Editor editor;

                editor = prefs.edit();
                editor.putString("IsRated", "1");
                editor.apply();
            } else {
                // app has not been rated and maximum prompt count has not been reached
                int gameCounterValue = Integer.parseInt(prefs.getString("TR_RateApp", "0")) - 1;
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("TR_RateApp", String.valueOf(gameCounterValue));
                editor.apply();

                // prompt once the game counter has run out
                if (gameCounterValue <= 0) {
                    promptRateIfOnline();
                }
            }
        }
    }

    // fill info screen
    private void fillInfoScreen() {
        TextView tv;

        tv = findViewById(R.id.InfoTaskNameTextView);

        // The info screen depends on the resources task_N_name, task_N_top_text and the drawable
        // taskN existing for every task 1 to 12. A missing one yields id 0, and getString would
        // then throw.
        int resourceId = getResources().getIdentifier(String.format(Locale.US, "task_%d_name", currentTask), "string", getPackageName());

        tv.setText(getResources().getString(resourceId));

        resourceId = getResources().getIdentifier(String.format(Locale.US, "task_%d_top_text", currentTask), "string", getPackageName());
        tv = findViewById(R.id.InfoTopTextView);
        tv.setText(getResources().getString(resourceId));

        ImageView iv = findViewById(R.id.InfoTaskImageView);

        resourceId = getResources().getIdentifier(String.format(Locale.US, "task%d", currentTask), "drawable", getPackageName());
        iv.setImageResource(resourceId);
    }

    // method to stop the running timers (except the score animation)
    private void cancelTimers()
    {
        // Each timer is set to null after cancel, so callers can use null to mean "not running".
        // The show-question methods rely on this by testing clockTimer != null.
        if (countdownTimer != null)
        {
            countdownTimer.cancel();
            countdownTimer = null;
        }

        if (clockTimer != null)
        {
            clockTimer.cancel();
            clockTimer = null;
        }

        if (resultsTimer != null)
        {
            resultsTimer.cancel();
            resultsTimer = null;
        }

        if (newRecordTimer != null)
        {
            newRecordTimer.cancel();
            newRecordTimer = null;
        }

        // The tick sound belongs to the stage clock, so it is stopped together with the timers.
        if (clockTickPlayer != null)
        {
            if (clockTickPlayer.isPlaying())
                clockTickPlayer.stop();

            clockTickPlayer.release();
            clockTickPlayer = null;
        }
    }

    // method to reset selected play task screen - should usually be called before countdown timer starts
    private void resetPlayScreen()
    {
        // The timers are cancelled first so a stale clock or results timer from a previous round
        // cannot fire into the freshly reset screen.
        cancelTimers();

        TextView tv;

        tv = findViewById(R.id.CounterTextView);

        // The counter text is set to "3" so the first countdown tick ("3") matches and does not
        // replay the countdown sound.
        tv.setText(String.valueOf(3));

        // reset displays (title label and score) to their original values
        tv.setVisibility(View.INVISIBLE);

        score = 0;

        tv = findViewById(R.id.ScoreValueTextView);
        tv.setText(String.valueOf(score));

        tv = findViewById(R.id.ClockTextView);
        // This only sets the label. The stage length itself is the 60000 ms of startClockTimer.
        tv.setText(String.valueOf(60));

        tv = findViewById(R.id.PlayTaskTextView);

        int resourceId = getResources().getIdentifier(String.format(Locale.US, "task_%d_name", currentTask), "string", getPackageName());
        tv.setText(getResources().getString(resourceId));

        // reset feedback labels (alpha & visibility)
        wrongFeedbackLayout.setVisibility(View.INVISIBLE);  // feedback: wrong answer
        correctFeedbackLayout.setVisibility(View.INVISIBLE);  // feedback: correct answer
        wrongFeedbackLayout.setAlpha(1);
        correctFeedbackLayout.setAlpha(1);

        // Bringing the feedback layouts to the front keeps them drawn above whichever task layout
        // is shown.
        wrongFeedbackLayout.bringToFront();
        correctFeedbackLayout.bringToFront();
    }

    private void startNewRecordBlink()
    {
        // cancelTimers also clears any earlier blink timer, so two blink timers never run
        // together.
        cancelTimers();

        newRecordTimer = new CountDownTimer(2500, 25)
        {
            @Override
            public void onTick(long millisLeft)
            {
                // millisLeft counts down from 2500 toward 0, so m equals millisLeft. Over one 2.5 s
                // cycle, sin(m * 3.14 / 2500) rises from 0 to 1 and back to 0.
                float m = ((float) millisLeft) % 2500;

                // Example: at millisLeft = 1250, r = sin(1.57), which is about 1.0, so the alpha is
                // about 1.1 (clamped to 1). At millisLeft = 0 it is 0.1, so the text never fully
                // disappears.
                float r = (float) Math.sin(m * 3.14f / 2500.0f);

                findViewById(R.id.NewRecordTextView).setAlpha(0.1f + r);
            }

            @Override
            public void onFinish()
            {
                // The timer restarts itself for as long as the NEW RECORD view is visible. Hiding
                // that view ends the blinking after the current cycle; leaving the results or
                // closing the app cancels it.
                if (findViewById(R.id.NewRecordTextView).getVisibility() == View.VISIBLE)
                {
                    // keep blinking - start over again
                    start();
                }
                else
                {
                    newRecordTimer = null;
                }
            }
        };

        newRecordTimer.start();
    }

    // handle results
    private void showResults() {
        // total stage score
        boolean medalAchieved;
        boolean newRecord = false;

        // bestScores is indexed by task minus 1, so currentTask must be 1 to 12 here.
        bestScores[currentTask - 1][0] = score;

        // A score equal to the best is not a new record.
        if (score > bestScores[currentTask - 1][1]) {
            // new record or score
            bestScores[currentTask - 1][1] = score;

            // make sure the NEW RECORD text view is visible (and animated)
            findViewById(R.id.NewRecordTextView).setVisibility(View.VISIBLE);

            // start new record blink
            startNewRecordBlink();

            newRecord = true;
        } else {
            findViewById(R.id.NewRecordTextView).setVisibility(View.INVISIBLE);
        }

        // save together with all scores
        saveBestScores();  // update scores in shared preferences

        TextView tv;

        int resourceId = getResources().getIdentifier(String.format(Locale.US, "task_%d_name", currentTask), "string", getPackageName());

        String sTask = getResources().getString(resourceId);

        tv = findViewById(R.id.ResultsTaskTextView);
        tv.setText(sTask);

        tv = findViewById(R.id.RightTextView);
        tv.setText(String.valueOf(correctCount));

        tv = findViewById(R.id.WrongTextView);
        tv.setText(String.valueOf(wrongCount));

        // fAllAnswers holds the answer count first and then, further down, the average response
        // time in seconds.
        float fAllAnswers = wrongCount + correctCount;
        float fRatio;

        // With no answers, the ratio is 0 (fAllAnswers is 0), which avoids dividing by zero.
        if (fAllAnswers != 0)
            fRatio = 100.0f * correctCount / fAllAnswers;
        else
            fRatio = fAllAnswers;

        if (fAllAnswers != 0) {
            // Example: 40 answers over 48000 ms gives 48000 / 40 / 1000 = 1.200 sec.
            fAllAnswers = totalResponseMs / fAllAnswers / 1000.0f;
            tv = findViewById(R.id.AvgResponseTimeTextView);
            tv.setText(String.format(Locale.US, "%.3f sec", fAllAnswers));
        } else {
            tv = findViewById(R.id.AvgResponseTimeTextView);
            tv.setText("-");
        }

        tv = findViewById(R.id.SuccessRateTextView);
        tv.setText(String.format(Locale.US, "%.2f%%", fRatio));

        tv = findViewById(R.id.TotalScoreTextView);
        tv.setText(String.valueOf(score));

        // correct medal or display plead text
        if (score >= 50000) {
            ((ImageView) findViewById(R.id.ResultsMedalImageView)).setImageResource(R.drawable.gold_medal);

            findViewById(R.id.ResultsMedalImageView).setVisibility(View.VISIBLE);
            findViewById(R.id.MedalTextView).setVisibility(View.GONE);

            // medal achieved - this is also where we count this as a game and update the counter
            updateRateCounter();

            medalAchieved = true;
        } else if (score >= 40000) {
            ((ImageView) findViewById(R.id.ResultsMedalImageView)).setImageResource(R.drawable.silver_medal);

            findViewById(R.id.ResultsMedalImageView).setVisibility(View.VISIBLE);
            findViewById(R.id.MedalTextView).setVisibility(View.GONE);

            // medal achieved - this is also where we count this as a game and update the counter
            updateRateCounter();

            medalAchieved = true;
        } else if (score >= 30000) {
            ((ImageView) findViewById(R.id.ResultsMedalImageView)).setImageResource(R.drawable.bronze_medal);

            findViewById(R.id.ResultsMedalImageView).setVisibility(View.VISIBLE);
            findViewById(R.id.MedalTextView).setVisibility(View.GONE);

            // medal achieved - this is also where we count this as a game and update the counter
            updateRateCounter();

            medalAchieved = true;
        } else {
            findViewById(R.id.ResultsMedalImageView).setVisibility(View.GONE);
            findViewById(R.id.MedalTextView).setVisibility(View.VISIBLE);

            medalAchieved = false;
        }

        if (soundOn) {
            // The medal sound plays once, whether a medal, a record or both were earned.
            if (medalAchieved || newRecord) {
                if (medalPlayer != null) {
                    if (medalPlayer.isPlaying()) {
                        medalPlayer.stop();
                    }

                    medalPlayer.release();
                    medalPlayer = null;
                }

                medalPlayer = MediaPlayer.create(getApplicationContext(), R.raw.medal_newrecord);
                medalPlayer.start();
            }
        }
    }

    // show results timer (called after "time is up", two seconds delay)
    private void scheduleResults() {
        // Any pending results timer is replaced, so results are shown only once.
        if (resultsTimer != null) {
            resultsTimer.cancel();
            resultsTimer = null;
        }

        // The 250 ms ticks do nothing. Only the 2000 ms delay matters, which keeps "time is up" on
        // screen for two seconds.
        resultsTimer = new CountDownTimer(2000, 250) {
            @Override
            public void onTick(long millisLeft) {

            }

            @Override
            public void onFinish() {
                resultsTimer = null;

                showResults();

                // This switches only if the current screen is still 5. If the user went back
                // during the delay, the results are computed but not shown.
                switchScreen(R.id.ResultsLayout, 0, 5, 6);
            }
        };

        resultsTimer.start();
    }

    // run the 60 second stage clock
    private void startClockTimer() {
        if (clockTimer != null) {
            clockTimer.cancel();
            clockTimer = null;
        }

        // Starting at 60 makes the first tick, with millisLeft just under 60000, update the label.
        // Every later whole second then updates it exactly once.
        secondsLeft = 60;  // set seconds left to most possible seconds (ensure correct 60 - 0 sequence)

        clockTimer = new CountDownTimer(60000, 25) {
            @Override
            public void onTick(long millisLeft) {
                // only change the second count if it is different than we already display
                int secondsLeftRounded = (int)(millisLeft / 1000);  // simply cuts off what is left of the current second

                if (secondsLeft > secondsLeftRounded)
                {
                    // update second count and update the seconds left UI indicator
                    // (will be round up, so "complete second" will be showing in UI)
                    secondsLeft = secondsLeftRounded;

                    TextView tv = findViewById(R.id.ClockTextView);
                    tv.setText(String.valueOf((secondsLeftRounded > 60 ? 60 : secondsLeftRounded) + 1));
                }

                if (soundOn)
                {
                    // The tick sound starts once, when 5 seconds or less are left. The null check
                    // keeps it from being recreated on every 25 ms tick.
                    if (clockTickPlayer == null && millisLeft <= 5000)
                    {
                        clockTickPlayer = MediaPlayer.create(getApplicationContext(), R.raw.clock_tick);
                        clockTickPlayer.start();
                    }
                }
            }

            @Override
            public void onFinish() {
                // Setting this to null before switching screens makes the show-question methods
                // stop producing new questions after time runs out.
                clockTimer = null;

                if (clockTickPlayer != null)
                {
                    if (clockTickPlayer.isPlaying())
                        clockTickPlayer.stop();

                    clockTickPlayer.release();
                    clockTickPlayer = null;
                }

                ((TextView)findViewById(R.id.ClockTextView)).setText(String.valueOf(0));

                // This only takes effect from the play screen (4), so it does nothing if the user
                // has already left.
                switchScreen(R.id.TimeIsUpLayout, 0, 4, 5);

                // call method to schedule showing results
                scheduleResults();
            }
        };

        clockTimer.start();
    }

    // method to start counting down before play screen starts
    private void startCountdown() {
        TextView tv = findViewById(R.id.CounterTextView);

        tv.setTextColor(TaskStimuli.rgbaColor(255, 255, 255, 255));
        tv.setShadowLayer(6, 5, 5, TaskStimuli.rgbaColor(50, 50, 50, 255));

        tv.setVisibility(View.VISIBLE);
        playFlipper.setVisibility(View.INVISIBLE);

        int resourceId = getResources().getIdentifier(String.format(Locale.US, "PlayTask%dLayout", currentTask), "id", getPackageName());
        // The task layout ids must follow the pattern PlayTaskNLayout and be children of
        // playFlipper.
        playFlipper.setDisplayedChild(playFlipper.indexOfChild(findViewById(resourceId)));

        // This is written by the generator thread and read by onFinish below. generateQuestions
        // sets it to true as its last step.
        countdownFinished = false;  // set to true at the end of question generation

        // generate the questions on a separate thread
        new Thread() {
            @Override
            public void run() {
                // Questions are generated while the 3 second countdown runs. generateQuestions
                // also resets correctCount, wrongCount and totalResponseMs.
                generateQuestions();
            }
        }.start();

        if (soundOn)
        {
            if (countdownPlayer != null)
            {
                if (countdownPlayer.isPlaying())
                {
                    countdownPlayer.stop();
                }

                countdownPlayer.release();
                countdownPlayer = null;
            }

            countdownPlayer = MediaPlayer.create(getApplicationContext(), R.raw.countdown2);
            countdownPlayer.start();
        }

        countdownTimer = new CountDownTimer(3000, 25) {
            @Override
            public void onTick(long millisLeft) {
                // fade each number of the three-second countdown
                float x = (float) millisLeft % 1000;
                TextView tv = findViewById(R.id.CounterTextView);
                float fraction = x / 1000.0f;
                // Example: at millisLeft = 2500, x = 500 and fraction is 0.5, giving text alpha 127.
                // The squared shadow alpha is 63, so the shadow fades faster than the text.
                tv.setTextColor(TaskStimuli.rgbaColor(255, 255, 255, (int)(fraction * 255)));
                tv.setShadowLayer(6, 5, 5, TaskStimuli.rgbaColor(50, 50, 50, (int)(fraction * fraction * 255)));

                String previousNumber = tv.getText().toString();

                // Example: millisLeft = 3000 or 2001 shows 3, 2000 shows 2, 1000 shows 1.
                tv.setText(String.valueOf((millisLeft - 1) / 1000 + 1));

                // The countdown sound restarts only when the shown number changes, so it plays
                // once per second rather than on every 25 ms tick.
                if (!previousNumber.equals(tv.getText().toString())) {
                    // play countdown sound if sound is on (sound variable)
                    if (soundOn) {
                        if (countdownPlayer != null) {
                            if (countdownPlayer.isPlaying()) {
                                countdownPlayer.stop();
                            }

                            countdownPlayer.release();
                            countdownPlayer = null;
                        }

                        countdownPlayer = MediaPlayer.create(getApplicationContext(), R.raw.countdown2);
                        countdownPlayer.start();
                    }
                }
            }

            @Override
            public void onFinish() {
                // wait for question generation in thread to finish for a current task
                while (!countdownFinished) {
                    // busy wait
                }

                countdownTimer = null;

                // hide the counter
                TextView tv = findViewById(R.id.CounterTextView);
                tv.setVisibility(View.INVISIBLE);

                // set play view flipper visible and show first question
                playFlipper.setVisibility(View.VISIBLE);

                switch (currentTask) {
                    case 1:
                        // text size will be zero first time around - measure it once and use it as the auto-size maximum
                        if (task1TextSize == 0) {
                            task1TextSize = task1YellowButton.getTextSize();

                            task1RedButton.setAutoSizeTextTypeUniformWithConfiguration(1, (int)task1TextSize, 1, 0);
                            task1GreenButton.setAutoSizeTextTypeUniformWithConfiguration(1, (int)task1TextSize, 1, 0);
                            task1BlueButton.setAutoSizeTextTypeUniformWithConfiguration(1, (int)task1TextSize, 1, 0);
                        }

                        showTask1Question();
                        break;
                    case 2:
                        // text size will be zero first time around - measure it once and use it as the auto-size maximum
                        if (task2TextSize == 0) {
                            String origText = task2Button1.getText().toString();

                            // The text size is measured with "YELLOW" in place, and the original
                            // text is put back right after.
                            task2Button1.setText("YELLOW");
                            task2TextSize = task2Button1.getTextSize();
                            task2Button1.setText(origText);

                            task2Button1.setAutoSizeTextTypeUniformWithConfiguration(1, (int)task2TextSize, 1, 0);
                            task2Button2.setAutoSizeTextTypeUniformWithConfiguration(1, (int)task2TextSize, 1, 0);
                            task2Button3.setAutoSizeTextTypeUniformWithConfiguration(1, (int)task2TextSize, 1, 0);
                            task2Button4.setAutoSizeTextTypeUniformWithConfiguration(1, (int)task2TextSize, 1, 0);
                        }

                        showTask2Question();
                        break;
                    case 3:
                        // text size will be zero first time around - measure it once and use it as the auto-size maximum
                        if (task3TextSize == 0) {
                            String origText = task3Button1.getText().toString();

                            task3Button1.setText("YELLOW");
                            task3TextSize = task3Button1.getTextSize();
                            task3Button1.setText(origText);

                            task3Button1.setAutoSizeTextTypeUniformWithConfiguration(1, (int)task3TextSize, 1, 0);
                            task3Button2.setAutoSizeTextTypeUniformWithConfiguration(1, (int)task3TextSize, 1, 0);
                            task3Button3.setAutoSizeTextTypeUniformWithConfiguration(1, (int)task3TextSize, 1, 0);
                            task3Button4.setAutoSizeTextTypeUniformWithConfiguration(1, (int)task3TextSize, 1, 0);
                        }

                        showTask3Question();
                        break;
                    case 4:
                        if (task4TextSize == 0) {
                            AppCompatTextView tv2 = findViewById(task4ButtonIds[0]);

                            String origText = tv2.getText().toString();
                            tv2.setText("YELLOW");
                            task4TextSize = tv2.getTextSize();
                            tv2.setText(origText);

                            // All twelve buttons get the same maximum size so the grid looks
                            // uniform.
                            for (int i = 1; i <= 12; i++)
                                ((AppCompatTextView) findViewById(task4ButtonIds[i - 1])).setAutoSizeTextTypeUniformWithConfiguration(1, (int) task4TextSize, 1, 0);
                        }

                        showTask4Question();
                        break;
                    case 5:
                        if (task5TextSize == 0) {
                            AppCompatTextView tv2 = findViewById(task5ButtonIds[0]);

                            String origText = tv2.getText().toString();
                            tv2.setText("YELLOW");
                            task5TextSize = tv2.getTextSize();
                            tv2.setText(origText);

                            for (int i = 1; i <= 12; i++)
                                ((AppCompatTextView) findViewById(task5ButtonIds[i - 1])).setAutoSizeTextTypeUniformWithConfiguration(1, (int) task5TextSize, 1, 0);
                        }

                        showTask5Question();
                        break;
                    case 6:
                        // text size will be zero first time around - measure it once and use it as the auto-size maximum
                        if (task6TextSize == 0) {
                            task6TextSize = task6RightButton.getTextSize();

                            task6LeftButton.setAutoSizeTextTypeUniformWithConfiguration(1, (int)task6TextSize, 1, 0);
                            task6RightButton.setAutoSizeTextTypeUniformWithConfiguration(1, (int)task6TextSize, 1, 0);
                            task6UpButton.setAutoSizeTextTypeUniformWithConfiguration(1, (int)task6TextSize, 1, 0);
                            task6DownButton.setAutoSizeTextTypeUniformWithConfiguration(1, (int)task6TextSize, 1, 0);
                        }

                        showTask6Question();
                        break;
                    case 7:
                        // text size will be zero first time around - measure it once and use it as the auto-size maximum
                        if (task7TextSize == 0) {
                            task7TextSize = task7ThreeButton.getTextSize();

                            task7OneButton.setAutoSizeTextTypeUniformWithConfiguration(1, (int)task7TextSize, 1, 0);
                            task7ThreeButton.setAutoSizeTextTypeUniformWithConfiguration(1, (int)task7TextSize, 1, 0);
                            task7TwoButton.setAutoSizeTextTypeUniformWithConfiguration(1, (int)task7TextSize, 1, 0);
                            task7FourButton.setAutoSizeTextTypeUniformWithConfiguration(1, (int)task7TextSize, 1, 0);
                        }

                        showTask7Question();
                        break;
                    case 8:
                        // text size will be zero first time around - measure it once and use it as the auto-size maximum
                        if (task8TextSize == 0) {
                            task8TextSize = task8Button1.getTextSize();

                            task8Button1.setAutoSizeTextTypeUniformWithConfiguration(1, (int)task8TextSize, 1, 0);
                            task8Button2.setAutoSizeTextTypeUniformWithConfiguration(1, (int)task8TextSize, 1, 0);
                            task8Button3.setAutoSizeTextTypeUniformWithConfiguration(1, (int)task8TextSize, 1, 0);
                            task8Button4.setAutoSizeTextTypeUniformWithConfiguration(1, (int)task8TextSize, 1, 0);
                        }

                        showTask8Question();
                        break;
                    case 9:
                        // text size will be zero first time around - measure it once and use it as the auto-size maximum
                        if (task9TextSize == 0) {
                            task9TextSize = task9Button3.getTextSize();

                            task9Button1.setAutoSizeTextTypeUniformWithConfiguration(1, (int)task9TextSize, 1, 0);
                            task9Button2.setAutoSizeTextTypeUniformWithConfiguration(1, (int)task9TextSize, 1, 0);
                            task9Button3.setAutoSizeTextTypeUniformWithConfiguration(1, (int)task9TextSize, 1, 0);
                            task9Button4.setAutoSizeTextTypeUniformWithConfiguration(1, (int)task9TextSize, 1, 0);
                        }

                        showTask9Question();
                        break;
                    case 10:
                        // text size will be zero first time around - measure it once and use it as the auto-size maximum
                        if (task10TextSize == 0) {
                            task10TextSize = task10Button2.getTextSize();

                            task10Button1.setAutoSizeTextTypeUniformWithConfiguration(1, (int)task10TextSize, 1, 0);
                            task10Button2.setAutoSizeTextTypeUniformWithConfiguration(1, (int)task10TextSize, 1, 0);
                            task10Button3.setAutoSizeTextTypeUniformWithConfiguration(1, (int)task10TextSize, 1, 0);
                            task10Button4.setAutoSizeTextTypeUniformWithConfiguration(1, (int)task10TextSize, 1, 0);
                        }

                        showTask10Question();
                        break;
                    case 11:
                        // text size will be zero first time around - measure it once and use it as the auto-size maximum
                        if (task11TextSize == 0) {
                            task11TextSize = task11Button1.getTextSize();

                            task11Button1.setAutoSizeTextTypeUniformWithConfiguration(1, (int)task11TextSize, 1, 0);
                            task11Button2.setAutoSizeTextTypeUniformWithConfiguration(1, (int)task11TextSize, 1, 0);
                            task11Button3.setAutoSizeTextTypeUniformWithConfiguration(1, (int)task11TextSize, 1, 0);
                            task11Button4.setAutoSizeTextTypeUniformWithConfiguration(1, (int)task11TextSize, 1, 0);
                        }

                        showTask11Question();
                        break;
                    case 12:
                        // text size will be zero first time around - measure it once and use it as the auto-size maximum
                        if (task12TextSize == 0) {
                            AppCompatTextView tv2 = findViewById(task12ButtonIds[0][0]);

                            String origText = tv2.getText().toString();
                            tv2.setText("YELLOW");
                            task12TextSize = tv2.getTextSize();
                            tv2.setText(origText);

                            // Only the text half of each pair-card slot auto-sizes. The image
                            // halves are ImageButtons.
                            for (int i = 1; i <= 8; i++)
                                ((AppCompatTextView) findViewById(task12ButtonIds[i - 1][0])).setAutoSizeTextTypeUniformWithConfiguration(1, (int) task12TextSize, 1, 0);
                        }

                        showTask12Question();
                        break;
                    default:
                    {
                        break;
                    }
                }

                // start the stage clock
                startClockTimer();
            }
        };

        // start the three-two-one (start) countdown
        countdownTimer.start();
    }

    // command to start the animation of the score counter (wheel) - needs to be restarted on every new reward
    private void animateScore()
    {
        if (scoreTimer != null)
            scoreTimer.cancel();

        // The animation lasts 600 ms with 60 ms ticks, giving about ten steps per reward. Starting
        // a new one cancels the previous animation, so only the latest reward animates.
        scoreTimer = new CountDownTimer(600, 60)
        {
            @Override
            public void onTick(long millisLeft)
            {
                // scoreStep falls from about 9 to 1 as millisLeft counts down from 600.
                int scoreStep = (int) millisLeft / 60;
                // score - lastPoints = base offset
                // we then add tenths of the last points step by step
                int counter = (score - lastPoints) + (10 - scoreStep) * (int) (lastPoints / 10.0f);

                ((TextView) findViewById(R.id.ScoreValueTextView)).setText(String.valueOf(counter));

            }

            @Override
            public void onFinish()
            {
                scoreTimer = null;

                ((TextView) findViewById(R.id.ScoreValueTextView)).setText(String.valueOf(score));
            }
        };

        scoreTimer.start();
    }

    // methods required for play screen to function properly
    private void showTask1Question() {
        inputEnabled = true;

        // only if clock timer is still running or if this is the first question, carry on
        // (prevents showing questions after timer expires)
        if (clockTimer != null || questionIndex <= 0) {
            // questionData holds 1000 entries, so a stage cannot go beyond index 999.
            int v1 = questionData[questionIndex][0];
            int v2 = questionData[questionIndex][1];

            TextView tv;

            tv = findViewById(R.id.Task1ColorTextView);

            // reset text alpha to full opacity
            tv.setAlpha(1);

            tv.setText(TaskStimuli.colorWord(v1));
            tv.setTextColor(TaskStimuli.colorValue(v2));
            tv.setVisibility(View.VISIBLE);

            // The response time of each answer is measured from this moment.
            questionStartTime = Calendar.getInstance().getTime();
        }
    }

    private void showTask2Question() {
        inputEnabled = true;

        // Tasks 2 and 3 step through gridData with gridIndex, not questionIndex.
        if (clockTimer != null || gridIndex <= 0) {
            int word;
            int tvColor;
            AppCompatTextView tv;

            // set texts and colors of buttons
            for (int b = 1; b <= 4; b++) {
                // Cell b - 1 maps to buttons 1 to 4 in order, matching the 1-based tag the check
                // methods subtract 1 from.
                tvColor = gridData[gridIndex][b - 1][1];

                word = gridData[gridIndex][b - 1][0];

                switch (b) {
                    case 1:
                        tv = task2Button1;

                        break;
                    case 2:
                        tv = task2Button2;

                        break;
                    case 3:
                        tv = task2Button3;

                        break;
                    case 4:
                        tv = task2Button4;

                        break;
                    default:
                        tv = task2Button1;

                        break;
                }

                tv.setText(TaskStimuli.colorWord(word));
                tv.setTextColor(TaskStimuli.colorValue(tvColor));
            }

            questionStartTime = Calendar.getInstance().getTime();
        }
    }

    private void showTask3Question() {
        inputEnabled = true;

        if (clockTimer != null || gridIndex <= 0) {
            int word;
            int tvColor;
            AppCompatTextView tv;

            // set texts and colors of buttons
            for (int b = 1; b <= 4; b++) {
                tvColor = gridData[gridIndex][b - 1][1];

                word = gridData[gridIndex][b - 1][0];

                switch (b) {
                    case 1:
                        tv = task3Button1;

                        break;
                    case 2:
                        tv = task3Button2;

                        break;
                    case 3:
                        tv = task3Button3;

                        break;
                    case 4:
                        tv = task3Button4;

                        break;
                    default:
                        tv = task3Button1;

                        break;
                }

                tv.setText(TaskStimuli.colorWord(word));
                tv.setTextColor(TaskStimuli.colorValue(tvColor));
            }

            questionStartTime = Calendar.getInstance().getTime();
        }
    }

    private void showTask4Question()
    {
        inputEnabled = true;

        // only if clock timer is still running or if this is the first question, carry on
        // (prevents showing questions after timer expires)
        if (clockTimer != null || questionIndex <= 0) {
            // This holds a word number from 1 to 4, not a string.
            int target = questionData[questionIndex][0];  // array contains word numbers, not strings
            String targetLabel = TaskStimuli.colorWord(target);

            ((TextView) findViewById(R.id.PlayTaskTextView)).setText("Find the word: '" + targetLabel + "'");

            int[] words = new int[12];
            int iterations = 200;

            // fill the list with the four words, three times each
            for (int i = 1; i <= 12; i++) {
                // (i % 4) + 1 gives 2, 3, 4, 1 repeated, so each of the four words appears exactly
                // three times. This guarantees three targets to find.
                words[i - 1] = (i % 4) + 1;
            }

            // swap words in array a couple of times to mix it up a little
            for (int i = 1; i <= iterations; i++) {
                // The swaps may pick the same index twice, which is harmless.
                int p1 = new Random().nextInt(12) % 12;
                int p2 = new Random().nextInt(12) % 12;
                int v = words[p1];

                words[p1] = words[p2];
                words[p2] = v;
            }

            int word;
            int tvColor;
            AppCompatTextView tv;

            // set texts and colors of buttons - button IDs are pre-sorted
            for (int b = 1; b <= 12; b++) {
                tv = findViewById(task4ButtonIds[b - 1]);

                word = words[b - 1];
                // The ink colour is random and independent of the word, so a button's colour does
                // not give the target away.
                tvColor = new Random().nextInt(4) % 4 + 1;

                tv.setText(TaskStimuli.colorWord(word));
                tv.setTextColor(TaskStimuli.colorValue(tvColor));

                tv.setVisibility(View.VISIBLE);
            }

            questionStartTime = Calendar.getInstance().getTime();
            // The round starts at zero correct, and three correct answers move on to the next set.
            roundCorrect = 0;
        }
    }

    private void showTask5Question()
    {
        inputEnabled = true;

        // only if clock timer is still running or if this is the first question, carry on
        // (prevents showing questions after timer expires)
        if (clockTimer != null || questionIndex <= 0) {
            // For task 5 the target is a colour number, which is shown as its colour word in the
            // title.
            int target = questionData[questionIndex][0];  // array contains color numbers, not strings
            String targetLabel = TaskStimuli.colorWord(target);

            ((TextView) findViewById(R.id.PlayTaskTextView)).setText("Find all the words in " + targetLabel);

            int[] colors = new int[12];
            int iterations = 200;

            // fill the list with the four colors, three times each
            for (int i = 1; i <= 12; i++) {
                // Each colour appears three times, so there are exactly three buttons to find. The
                // words on them are random.
                colors[i - 1] = (i % 4) + 1;
            }

            // swap colors in array a couple of times to mix it up a little
            for (int i = 1; i <= iterations; i++) {
                int p1 = new Random().nextInt(12) % 12;
                int p2 = new Random().nextInt(12) % 12;
                int v = colors[p1];

                colors[p1] = colors[p2];
                colors[p2] = v;
            }

            int word;
            int tvColor;
            AppCompatTextView tv;

            // set texts and colors of buttons - button IDs are pre-sorted
            for (int b = 1; b <= 12; b++)
            {
                tv = findViewById(task5ButtonIds[b - 1]);

                word = new Random().nextInt(4) % 4 + 1;  // random word
                tvColor = colors[b - 1];

                tv.setText(TaskStimuli.colorWord(word));
                tv.setTextColor(TaskStimuli.colorValue(tvColor));

                tv.setVisibility(View.VISIBLE);
            }

            questionStartTime = Calendar.getInstance().getTime();
            roundCorrect = 0;
        }
    }

    private void showTask6Question() {
        inputEnabled = true;

        // only if clock timer is still running or if this is the first question, carry on
        // (prevents showing questions after timer expires)
        if (clockTimer != null || questionIndex <= 0) {
            String sDirection;

            // get direction text and alignment gravity
            sDirection = TaskStimuli.directionText(questionData[questionIndex][1]);
            int alignmentFlag = TaskStimuli.directionGravity(questionData[questionIndex][0]);

            TextView tv;

            tv = findViewById(R.id.Task6DirectionTextView);

            tv.setAlpha(1);

            tv.setText(sDirection);
            tv.setGravity(alignmentFlag);
            tv.setVisibility(View.VISIBLE);

            questionStartTime = Calendar.getInstance().getTime();
        }
    }

    private void showTask7Question() {
        inputEnabled = true;

        // only if clock timer is still running or if this is the first question, carry on
        // (prevents showing questions after timer expires)
        if (clockTimer != null || questionIndex <= 0) {
            // The line count from 1 to 4 is the answer checked in checkTask7Answer.
            int lineCount = questionData[questionIndex][0];
            String questionString = TaskStimuli.lineText(questionData[questionIndex][1]);

            String sTextBuilder = "";

            // repeat the string once per line
            for (int c = 1; c <= lineCount; c++) {
                sTextBuilder += questionString;

                if (c != lineCount) {
                    sTextBuilder += "\n";
                }
            }

            TextView tv;

            tv = findViewById(R.id.Task7TaskTextView);

            tv.setAlpha(1);

            tv.setText(sTextBuilder);
            // setLines forces the height to the line count so the displayed lines equal the
            // expected answer.
            tv.setLines(lineCount);
            tv.setVisibility(View.VISIBLE);

            questionStartTime = Calendar.getInstance().getTime();
        }
    }

    private void showTask8Question() {
        inputEnabled = true;

        // only if clock timer is still running or if this is the first question, carry on
        // (prevents showing questions after timer expires)
        if (clockTimer != null || questionIndex <= 0) {
            // Both values are 1 to 14, giving array indexes 0 to 13, so the animal arrays need at
            // least 14 entries.
            int subqIcon = questionData[questionIndex][0] - 1;  // stored values are 1-based, arrays are 0-based
            int subqText = questionData[questionIndex][1] - 1;

            Resources res = getResources();
            TypedArray imgs = res.obtainTypedArray(R.array.animal_images);
            String[] names = res.getStringArray(R.array.animal_names);

            int imageResource = imgs.getResourceId(subqIcon, -1);
            String shownName = names[subqText];

            imgs.recycle();

            // set value to correct text-view
            TextView tv = findViewById(R.id.Task8TaskTextView);

            tv.setText(shownName);

            // set image resource
            ImageView iv = findViewById(R.id.Task8ImageView);

            iv.setImageResource(imageResource);

            // make objects visible
            tv.setVisibility(View.VISIBLE);
            iv.setVisibility(View.VISIBLE);

            tv.setAlpha(1);
            iv.setAlpha(1f);

            // answer options: the shown name, the pictured animal and random others, without duplicates
            int[] btnTxts = new int[4];

            int i = 0;

            // The shown name is always an option, and the pictured animal is one too, so the
            // correct answer is always present.
            btnTxts[i++] = subqText;

            if (subqText != subqIcon) {
                btnTxts[i++] = subqIcon;
            }

            boolean allDifferent;

            for (int j = i; j <= btnTxts.length - 1; j++) {
                allDifferent = false;

                while (!allDifferent) {
                    // This draws 0 to 13 until it finds a value not already used. With 14 names
                    // and at most 4 slots the loop always ends.
                    btnTxts[j] = new Random().nextInt(14) % 14;

                    allDifferent = true;

                    for (int k = 0; k < j; k++) {
                        if (btnTxts[k] == btnTxts[j]) {  // doubling would occur - not allowed
                            allDifferent = false;
                        }
                    }
                }
            }

            // swap positions of the array around
            for (int s = 1; s <= 200; s++) {
                int a = new Random().nextInt(4) % 4;
                int b = new Random().nextInt(4) % 4;

                int v = btnTxts[a];

                btnTxts[a] = btnTxts[b];
                btnTxts[b] = v;
            }

            task8Button1.setText(names[btnTxts[0]]);
            task8Button2.setText(names[btnTxts[1]]);
            task8Button3.setText(names[btnTxts[2]]);
            task8Button4.setText(names[btnTxts[3]]);

            // designate tag (so we know what data belongs to what button later)
            task8Button1.setTag(btnTxts[0] + 800);  // 800 = task 8 tag offset
            task8Button2.setTag(btnTxts[1] + 800);
            task8Button3.setTag(btnTxts[2] + 800);
            task8Button4.setTag(btnTxts[3] + 800);

            questionStartTime = Calendar.getInstance().getTime();
        }
    }

    private void showTask9Question() {
        inputEnabled = true;

        // only if clock timer is still running or if this is the first question, carry on
        // (prevents showing questions after timer expires)
        if (clockTimer != null || questionIndex <= 0) {
            // The shape, fruit and emotion questions use values 1 to 4, so each of these arrays
            // needs at least four entries.
            int subqIcon = questionData[questionIndex][0] - 1;  // stored values are 1-based, arrays are 0-based
            int subqText = questionData[questionIndex][1] - 1;

            Resources res = getResources();
            TypedArray imgs = res.obtainTypedArray(R.array.shape_images);
            String[] names = res.getStringArray(R.array.shape_names);

            int imageResource = imgs.getResourceId(subqIcon, -1);
            String shownName = names[subqText];

            imgs.recycle();

            // set value to correct text-view
            TextView tv = findViewById(R.id.Task9TaskTextView);

            tv.setText(shownName);

            // set image resource
            ImageView iv = findViewById(R.id.Task9ImageView);

            iv.setImageResource(imageResource);

            // make objects visible
            tv.setVisibility(View.VISIBLE);
            iv.setVisibility(View.VISIBLE);

            tv.setAlpha(1);
            iv.setAlpha(1f);

            questionStartTime = Calendar.getInstance().getTime();
        }
    }

    private void showTask10Question() {
        inputEnabled = true;

        // only if clock timer is still running or if this is the first question, carry on
        // (prevents showing questions after timer expires)
        if (clockTimer != null || questionIndex <= 0) {
            int subqIcon = questionData[questionIndex][0] - 1;  // stored values are 1-based, arrays are 0-based
            int subqText = questionData[questionIndex][1] - 1;

            Resources res = getResources();
            TypedArray imgs = res.obtainTypedArray(R.array.fruit_images);
            String[] names = res.getStringArray(R.array.fruit_names);

            int imageResource = imgs.getResourceId(subqIcon, -1);
            String shownName = names[subqText];

            imgs.recycle();

            // set value to correct text-view
            TextView tv = findViewById(R.id.Task10TaskTextView);

            tv.setText(shownName);

            // set image resource
            ImageView iv = findViewById(R.id.Task10ImageView);

            iv.setImageResource(imageResource);

            // make objects visible
            tv.setVisibility(View.VISIBLE);
            iv.setVisibility(View.VISIBLE);

            tv.setAlpha(1);
            iv.setAlpha(1f);

            questionStartTime = Calendar.getInstance().getTime();
        }
    }

    private void showTask11Question() {
        inputEnabled = true;

        // only if clock timer is still running or if this is the first question, carry on
        // (prevents showing questions after timer expires)
        if (clockTimer != null || questionIndex <= 0) {
            int subqIcon = questionData[questionIndex][0] - 1;  // stored values are 1-based, arrays are 0-based
            int subqText = questionData[questionIndex][1] - 1;

            Resources res = getResources();
            TypedArray imgs = res.obtainTypedArray(R.array.emotion_images);
            String[] names = res.getStringArray(R.array.emotion_names);

            int imageResource = imgs.getResourceId(subqIcon, -1);
            String shownName = names[subqText];

            imgs.recycle();

            // set value to correct text-view
            TextView tv = findViewById(R.id.Task11TaskTextView);

            tv.setText(shownName);

            // set image resource
            ImageView iv = findViewById(R.id.Task11ImageView);

            iv.setImageResource(imageResource);

            // make objects visible
            tv.setVisibility(View.VISIBLE);
            iv.setVisibility(View.VISIBLE);

            tv.setAlpha(1);
            iv.setAlpha(1f);

            questionStartTime = Calendar.getInstance().getTime();
        }
    }

    private void showTask12Question() {
        inputEnabled = true;

        // only if clock timer is still running or if this is the first question, carry on
        // (prevents showing questions after timer expires)
        if (clockTimer != null || questionIndex <= 0) {
            // reset selected index - no card selected
            selectedIndex = -1;

            // reset currently matched pairs to zero
            matchedPairs = 0;

            // reset the selected view (needs to be null after every question is set up)
            selectedView = null;

            // four image variants per pair card
            TypedArray imgs = getResources().obtainTypedArray(R.array.pair_images);

            // values 1 - 4 are image cards, 5 - 8 the matching word cards
            int[] imageIds = new int[8];

            // fill array with incremental numbers
            for (int i = 1; i <= 8; i++) {
                // Values 1 to 8 are placed once each, so every image card k has exactly one word
                // card k + 4.
                imageIds[i - 1] = i;
            }

            // swap array around a few times
            for (int i = 1; i <= 100; i++) {
                int index1 = new Random().nextInt(8) % 8;
                int index2 = new Random().nextInt(8) % 8;

                if (index1 != index2) {
                    int v = imageIds[index1];

                    imageIds[index1] = imageIds[index2];
                    imageIds[index2] = v;
                }
            }

            // loop through the eight card slots
            for (int i = 1; i <= 8; i++) {
                // Each slot shows either its text button or its image button, never both.
                boolean isImageButton = imageIds[i - 1] < 5;  // ids smaller than 5 belongs to images (5 - 8 words)

                // each slot has a text button and an image button, only one of them is shown
                AppCompatTextView tv;
                ImageButton ib;

                tv = findViewById(task12ButtonIds[i - 1][0]);  // return text button
                ib = findViewById(task12ButtonIds[i - 1][1]);  // get image button

                // show one or the other and reset alpha
                if (!isImageButton) {
                    tv.setVisibility(View.VISIBLE);
                    ib.setVisibility(View.GONE);

                    int tvColor = new Random().nextInt(4) % 4 + 1;
                    // Word cards 5 to 8 stand for words 1 to 4.
                    int word = imageIds[i - 1] - 4;  // get the word for the button

                    // force the first two questions to match colors (simplify for the user)
                    if (questionIndex < 2)
                        tvColor = word;

                    tv.setText(TaskStimuli.colorWord(word));

                    tv.setTextColor(TaskStimuli.colorValue(tvColor));
                    // Tags run from 1201 to 1208. onTouch subtracts 1200, so a match is an index
                    // difference of exactly 4.
                    tv.setTag(imageIds[i - 1] + 1200);

                    tv.setAlpha(1);
                } else {
                    tv.setVisibility(View.GONE);
                    ib.setVisibility(View.VISIBLE);

                    // Example: card 3 picks one of image indexes 8 to 11 at random.
                    ib.setImageResource(imgs.getResourceId(((imageIds[i - 1] - 1) * 4) + (new Random().nextInt(4) % 4), -1));  // image array index is zero-based

                    ib.setTag(imageIds[i - 1] + 1200);

                    ib.setAlpha(1f);
                }
            }

            // recycle the typed array
            imgs.recycle();

            questionStartTime = Calendar.getInstance().getTime();
        }
    }

    //----- question generation
    // called from a separate thread during the start countdown; fills the question tables for the whole stage
    private void generateQuestions()
    {
        // reset internal counters
        correctCount = 0;  // user input only
        // These counters and the response total are reset here, on the generator thread, during
        // the countdown before any answers come in.
        wrongCount = 0;  // user input only
        totalResponseMs = 0;

        int v1;
        int v2;
        int v3;

        // fill the question table of the current task
        switch (currentTask)
        {
            case 1:
            {
                // 1000 questions: [0] = word, [1] = color (the answer)
                questionIndex = 0;

                int previousValue = 0;

                // Every task fills all 1000 entries. A stage ends when the clock runs out, not
                // when the questions do.
                for (int i = 0; i <= 999; i++)
                {
                    // never repeat the previous word
                    v1 = previousValue;

                    // previousValue starts at 0, which is never drawn, so the first pick is accepted
                    // at once. After that the same word never appears twice in a row.
                    while (v1 == previousValue)
                    {
                        v1 = new Random().nextInt(4) % 4 + 1;
                    }

                    questionData[i][0] = v1;

                    // For the first five questions the word matches its colour, which eases the
                    // player in.
                    if (i < 5)
                    {
                        // word and color are equal for the first five questions
                        questionData[i][1] = v1;
                    }
                    else
                    {
                        // random color
                        questionData[i][1] = new Random().nextInt(4) % 4 + 1;
                    }

                    previousValue = v1;
                }

                break;
            }
            case 2:
            {
                // 1000 grids of four cells; exactly one cell keeps a matching word and color
                gridIndex = 0;

                // loop through all grids
                for (int level = 0; level <= 999; level++)
                {
                    // pre-fill an array (ordered) of four items
                    for (int i = 1; i <= 4; i++)
                    {
                        // (always zero-based in array, so minus one)
                        gridData[level][i - 1][0] = i;
                        gridData[level][i - 1][1] = i;
                    }

                    // swap matching items in array (word and color together, of course)
                    for (int i = 1; i <= 15; i++)
                    {
                        v1 = new Random().nextInt(4) % 4;
                        v2 = v1;

                        while (v1 == v2)
                            v2 = new Random().nextInt(4) % 4;

                        // swap
                        v3 = gridData[level][v1][0];

                        gridData[level][v1][0] = gridData[level][v2][0];
                        gridData[level][v2][0] = v3;

                        v3 = gridData[level][v1][1];

                        gridData[level][v1][1] = gridData[level][v2][1];
                        gridData[level][v2][1] = v3;
                    }

                    // true once all words of the grid differ
                    boolean allDifferent = false;

                    // select the matching cell ([0 - 3])
                    v1 = new Random().nextInt(4) % 4;

                    // give every other cell a mismatched word and color until all words differ
                    while (!allDifferent)
                    {
                        for (int i = 1; i <= 4; i++)
                        {
                            if (i - 1 != v1)
                            {
                                // word and color must differ
                                v2 = 0;
                                v3 = 0;

                                // v2 and v3 start equal (0, 0), so the loop always draws at least
                                // once.
                                while (v2 == v3)
                                {
                                    v2 = new Random().nextInt(4) % 4;
                                    v3 = new Random().nextInt(4) % 4;  // color
                                }

                                // set the values to the 1 - 4 based ranges used of this class
                                gridData[level][i - 1][0] = v2 + 1;
                                gridData[level][i - 1][1] = v3 + 1;
                            }
                        }

                        // all words different?
                        allDifferent = gridData[level][0][0] != gridData[level][1][0] && gridData[level][0][0] != gridData[level][2][0] && gridData[level][0][0] != gridData[level][3][0] &&
                                gridData[level][1][0] != gridData[level][2][0] && gridData[level][1][0] != gridData[level][3][0] &&
                                gridData[level][2][0] != gridData[level][3][0];
                    }
                }

                break;
            }
            case 3:
            {
                // 1000 grids of four cells; exactly one cell gets a mismatched word and color
                gridIndex = 0;

                // loop through all grids
                for (int level = 0; level <= 999; level++) {
                    // pre-fill an array (ordered) of four items
                    for (int i = 1; i <= 4; i++) {
                        // (always zero-based in array, so minus one)
                        gridData[level][i - 1][0] = i;
                        gridData[level][i - 1][1] = i;
                    }

                    // swap matching items in array (word and color together, of course)
                    for (int i = 1; i <= 15; i++) {
                        v1 = new Random().nextInt(4) % 4;
                        v2 = v1;

                        while (v1 == v2)
                            v2 = new Random().nextInt(4) % 4;

                        // swap
                        v3 = gridData[level][v1][0];

                        gridData[level][v1][0] = gridData[level][v2][0];
                        gridData[level][v2][0] = v3;

                        v3 = gridData[level][v1][1];

                        gridData[level][v1][1] = gridData[level][v2][1];
                        gridData[level][v2][1] = v3;
                    }

                    // select the mismatched cell ([0 - 3])
                    v1 = new Random().nextInt(4) % 4;

                    for (int i = 1; i <= 4; i++) {
                        // only the selected cell is changed
                        if (i - 1 == v1) {
                            // word and color must differ
                            v2 = 0;
                            v3 = 0;

                            while (v2 == v3) {
                                v2 = new Random().nextInt(4) % 4 + 1;  // word
                                v3 = new Random().nextInt(4) % 4 + 1;  // color
                            }

                            gridData[level][i - 1][0] = v2;
                            gridData[level][i - 1][1] = v3;
                        }
                    }
                }

                break;
            }
            // Tasks 4 and 5 share the same generator. Only [0] is used, as the target word or the
            // target colour.
            case 4:
            case 5:
            {
                // 1000 questions: [0] = target word (task 4) or target color (task 5)
                questionIndex = 0;

                int previousValue = 0;

                for (int i = 0; i <= 999; i++) {
                    // never repeat the previous target
                    v1 = previousValue;

                    while (v1 == previousValue) {
                        v1 = new Random().nextInt(4) % 4 + 1;
                    }

                    questionData[i][0] = v1;

                    previousValue = v1;
                }

                break;
            }
            case 6:
            {
                // 1000 questions: [0] = text alignment (the answer), [1] = direction word
                questionIndex = 0;

                int previousValue = 0;

                for (int i = 0; i <= 999; i++) {
                    // never repeat the previous alignment
                    v1 = previousValue;

                    while (v1 == previousValue) {
                        v1 = new Random().nextInt(4) % 4 + 1;
                    }

                    questionData[i][0] = v1;

                    // For the first five questions the word matches the alignment.
                    if (i < 5) {
                        // will always be equal for the first five questions
                        questionData[i][1] = v1;
                    } else {
                        // random direction word
                        questionData[i][1] = new Random().nextInt(4) % 4 + 1;
                    }

                    previousValue = v1;
                }

                break;
            }
            case 7:
            {
                // 1000 questions: [0] = line count (the answer), [1] = repeated text
                questionIndex = 0;

                int previousValue = 0;

                for (int i = 0; i <= 999; i++) {
                    // never repeat the previous line count
                    v1 = previousValue;

                    while (v1 == previousValue) {
                        v1 = new Random().nextInt(4) % 4 + 1;
                    }

                    questionData[i][0] = v1;

                    if (i < 5) {
                        // text 0 for the first five questions
                        questionData[i][1] = 0;
                    } else {
                        // text differing from the line count
                        v2 = v1;

                        while (v1 == v2) {
                            v2 = new Random().nextInt(4) % 4 + 1;
                        }

                        questionData[i][1] = v2;
                    }

                    previousValue = v1;
                }

                break;
            }
            case 8:
            {
                // 1000 questions: [0] = animal image (the answer), [1] = shown name, both [1 - 14]
                questionIndex = 0;

                int previousValue = 0;

                for (int i = 0; i <= 999; i++) {
                    // never repeat the previous image
                    v1 = previousValue;

                    while (v1 == previousValue) {
                        // The animal task uses 14 values (1 to 14), unlike the 4 used by the other
                        // picture tasks.
                        v1 = new Random().nextInt(14) % 14 + 1;
                    }

                    questionData[i][0] = v1;

                    if (i < 5) {
                        // will always be equal for the first five questions
                        questionData[i][1] = v1;
                    } else {
                        // random name
                        questionData[i][1] = new Random().nextInt(14) % 14 + 1;
                    }

                    previousValue = v1;
                }

                break;
            }
            case 9:
            {
                // 1000 questions: [0] = shape image (the answer), [1] = shown name
                questionIndex = 0;

                int previousValue = 0;

                for (int i = 0; i <= 999; i++) {
                    // never repeat the previous image
                    v1 = previousValue;

                    while (v1 == previousValue) {
                        v1 = new Random().nextInt(4) % 4 + 1;
                    }

                    questionData[i][0] = v1;

                    if (i < 5) {
                        // will always be equal for the first five questions
                        questionData[i][1] = v1;
                    } else {
                        // random name
                        questionData[i][1] = new Random().nextInt(4) % 4 + 1;
                    }

                    previousValue = v1;
                }

                break;
            }
            case 10:
            {
                // 1000 questions: [0] = fruit image (the answer), [1] = shown name
                questionIndex = 0;

                int previousValue = 0;

                for (int i = 0; i <= 999; i++) {
                    // never repeat the previous image
                    v1 = previousValue;

                    while (v1 == previousValue) {
                        v1 = new Random().nextInt(4) % 4 + 1;
                    }

                    questionData[i][0] = v1;

                    if (i < 5) {
                        // will always be equal for the first five questions
                        questionData[i][1] = v1;
                    } else {
                        // random name
                        questionData[i][1] = new Random().nextInt(4) % 4 + 1;
                    }

                    previousValue = v1;
                }

                break;
            }
            case 11:
            {
                // 1000 questions: [0] = emotion image (the answer), [1] = shown name
                questionIndex = 0;

                int previousValue = 0;

                for (int i = 0; i <= 999; i++) {
                    // never repeat the previous image
                    v1 = previousValue;

                    while (v1 == previousValue) {
                        v1 = new Random().nextInt(4) % 4 + 1;
                    }

                    questionData[i][0] = v1;

                    if (i < 5) {
                        // will always be equal for the first five questions
                        questionData[i][1] = v1;
                    } else {
                        // random name
                        questionData[i][1] = new Random().nextInt(4) % 4 + 1;
                    }

                    previousValue = v1;
                }

                break;
            }
            case 12:
            {
                // pair cards are generated per question in showTask12Question
                questionIndex = 0;

                break;
            }
            default:
                break;
        }

       // This must come last. onFinish of the countdown waits on this flag before reading the
       // tables.
       countdownFinished = true;
    }

    // switch screens; only acts when the current screen is fromScreen
    private void switchScreen(int layoutId, int transitionDirection, int fromScreen, int toScreen)
    {
        // A switch only happens from the expected screen and when no transition is in progress.
        // Stale timer callbacks and double taps therefore do nothing.
        if (currentScreen == fromScreen && !transitioning)
        {
            // This stays true until the in-animation ends, and onTouch ignores all input while it
            // is set.
            transitioning = true;

            // if entering or leaving the play screens and music is on, stop the current background music
            if (((fromScreen == 3 && toScreen == 4) || (fromScreen == 4 || fromScreen == 6 || fromScreen == 5) && (toScreen == 0)) && musicOn)
            {
                stopMusic();
            }

            // With a fade, the target starts invisible and is faded in by the in-animation. With a
            // slide, it must be visible and fully opaque.
            if (transitionDirection == 0)
            {
                // fade transition: the target layout fades in
                findViewById(layoutId).setVisibility(View.INVISIBLE);
            }
            else
            {
                // make sure that the soon-to-be visible view is fully opaque
                findViewById(layoutId).setAlpha(1);
                findViewById(layoutId).setVisibility(View.VISIBLE);
            }

            // hardware-accelerate the target layout during the transition
            findViewById(layoutId).setLayerType(View.LAYER_TYPE_HARDWARE, null);

            // set animations as per transition direction
            if (transitionDirection == 1)
            {
                mainFlipper.setInAnimation(this, R.anim.slide_in_left);
                mainFlipper.setOutAnimation(this, R.anim.slide_out_left);
            }
            else if (transitionDirection == -1)
            {
                mainFlipper.setInAnimation(this, R.anim.slide_in_right);
                mainFlipper.setOutAnimation(this, R.anim.slide_out_right);
            }
            else if (transitionDirection == 0)
            {
                AlphaAnimation fadeOut = new AlphaAnimation(1, 0);  // fade-out of the old screen
                fadeOut.setDuration(500);

                mainFlipper.setInAnimation(this, R.anim.alpha_with_original_position);
                mainFlipper.setOutAnimation(fadeOut);
            }

            // If transitionDirection is not -1, 0 or 1, the flipper keeps its previous animations
            // and this listener replaces the old one.
            mainFlipper.getInAnimation().setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationRepeat(Animation animation)
                {
                }

                public void onAnimationStart(Animation animation)
                {
                    if (toScreen == 4)
                    {
                        // The play screen is reset when its animation starts, so old scores and
                        // timers are gone before it appears.
                        resetPlayScreen();
                    }

                    if (toScreen == 2)
                    {
                        // scale the stats labels
                        scaleStatsLabels();
                    }

                    if (toScreen == 1)
                    {
                        // refresh the displayed text (correct size)
                        scaleGreetingText();
                    }

                    if (toScreen == 6)
                    {
                        // refresh the displayed text (correct size)
                        scaleResultsText();
                    }
                }

                public void onAnimationEnd(Animation animation)
                {
                    // Input unlocks only after the in-animation ends.
                    transitioning = false;  // unlock for future triggers

                    // if entering or leaving the play screens and music is on, start the matching background music
                    if ((fromScreen == 3 && toScreen == 4) || ((fromScreen == 4 || fromScreen == 6 || fromScreen == 5) && (toScreen == 0)))
                    {
                        if (musicOn)
                        {
                            startMusic();
                        }
                    }

                    findViewById(layoutId).setLayerType(View.LAYER_TYPE_NONE, null);  // disable the hardware acceleration we turned on

                    if (toScreen == 4)
                    {
                        // The countdown starts only after the slide into the play screen has
                        // finished.
                        startCountdown();
                    }
                }
            });

            // do transition
            mainFlipper.setDisplayedChild(mainFlipper.indexOfChild(findViewById(layoutId)));
            // currentScreen changes right away, though the animation is still running.
            currentScreen = toScreen;
        }
    }

    // handle user input for card pair test.
    private void handlePairCardTap(int index, final View view)
    {
        // disable input until further notice
        inputEnabled = false;

        // if none selected, select this card (lower opacity)
        // clicking the same card again deselects it
        if (selectedIndex == -1)
        {
            // Input is turned off first and back on here, because a first pick needs no feedback
            // delay.
            selectedIndex = index;
            selectedView = view;

            view.setAlpha(0.5f);  // set opacity

            inputEnabled = true;
        }
        else if (selectedIndex == index)
        {
            // same view - enable view & release view reference
            selectedIndex = -1;
            selectedView = null;

            view.setAlpha(1);  // set opacity

            inputEnabled = true;
        }
        else
        {
            // user selected a different view
            Date now = new Date();

            // The response time runs from when the set was shown or the last pair was matched. A
            // wrong pair ends the set and does not reset it.
            long diff = now.getTime() - questionStartTime.getTime();

            // the elapsed time in seconds can be used to determine efficiency in game
            double elapsedSeconds = diff / 1000.0;

            // the elapsed time of the stage is recorded
            totalResponseMs += diff;

            // create the fast fade-out of the feedback layout
            AlphaAnimation alpha = new AlphaAnimation(1, 0);
            alpha.setDuration(300); // 300 ms
            alpha.setStartOffset(0);  // start immediately
            alpha.setFillBefore(true);

            // image card and its word card are 4 apart
            boolean hasMatched = Math.abs(selectedIndex - index) == 4;

            if (!hasMatched)
            {
                // wrong
                wrongCount++;

                // set to full fade value and start animation briefly.
                wrongFeedbackLayout.setAlpha(1);

                wrongFeedbackLayout.setVisibility(View.VISIBLE);
                wrongFeedbackLayout.startAnimation(alpha);

                // play wrong sound if sound is on (sound variable)
                playWrongSound();
            }
            else
            {
                // matched right card
                // set to full fade value and start animation briefly.
                correctFeedbackLayout.setAlpha(1);

                correctFeedbackLayout.setVisibility(View.VISIBLE);
                correctCount++;

                // point reward depends on response time and success rate
                lastPoints = (int) ((1.0 / (elapsedSeconds + 1.5 + 0.5) * 300.0) * (2.0f * correctCount / (questionIndex + 1) - 1.0f));  // point reward

                if (lastPoints < 0)  // never subtract points
                {
                    lastPoints = 0;
                }

                score += lastPoints;

                view.setVisibility(View.INVISIBLE);
                // selectedView is still the first card here; it is cleared a few lines below.
                selectedView.setVisibility(View.INVISIBLE);

                // count this pair as solved
                matchedPairs++;

                // start animating the points (via countdown timer)
                animateScore();

                correctFeedbackLayout.startAnimation(alpha);

                // keep input enabled while pairs remain
                if (matchedPairs < 4)
                    inputEnabled = true;

                // reset last response time
                questionStartTime = Calendar.getInstance().getTime();
            }

            // reset current selection
            selectedIndex = -1;
            selectedView = null;

            // The 300 ms delay matches the feedback fade. The new set is built only after the
            // fade.
            new Handler().postDelayed(new Runnable() {
                public void run()
                {
                    wrongFeedbackLayout.setVisibility(View.INVISIBLE);
                    correctFeedbackLayout.setVisibility(View.INVISIBLE);

                    // new card set when all pairs are solved or after a wrong pair
                    if (matchedPairs == 4 || !hasMatched)
                    {
                        // increase the screen counter (ensures new question set)
                        questionIndex++;

                        showTask12Question();  // generate the new questions
                    }

                }
            }, 300);
        }
    }

    // check answers
    private void checkTask1Answer(int i)
    {
        // disable user input until the input changes state once again
        inputEnabled = false;

        // find view for animation
        TextView tv = findViewById(R.id.Task1ColorTextView);

        // fade-out of the question text
        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        alpha.setDuration(300); // 300 ms
        alpha.setStartOffset(0);  // start immediately
        alpha.setFillBefore(true);

        // fade-out of the feedback layout
        AlphaAnimation alpha2 = new AlphaAnimation(1, 0);
        alpha2.setDuration(300); // 300 ms
        alpha2.setStartOffset(0);  // start immediately
        alpha2.setFillBefore(true);

        // fade out the question text
        tv.startAnimation(alpha);

        // recalculate the time of choice
        Date now = new Date();

        // questionStartTime is set by showTask1Question. The first tap must not come before the
        // first question has been shown.
        long diff = now.getTime() - questionStartTime.getTime();

        // the elapsed time in seconds can be used to determine efficiency in game
        double elapsedSeconds = (diff / 1000.0);

        // the elapsed time of the stage is recorded
        totalResponseMs += diff;

        // The answer is the ink colour ([1]), not the word.
        if (questionData[questionIndex][1] == i)
        {
            // correct
            // set to full fade value and start animation briefly.
            correctFeedbackLayout.setAlpha(1);

            correctFeedbackLayout.setVisibility(View.VISIBLE);

            correctCount++;

            // point reward depends on response time and success rate
            lastPoints = (int)(2600.0 * (1.0 / (1.5 + elapsedSeconds + 0.5)) * (2.0f * correctCount / (questionIndex + 1) - 1.0f));  // point reward
            // Answers of 0.25 s or less earn nothing but still count as correct.
            if (lastPoints < 0 || elapsedSeconds <= 0.25)  // no points for negative results or too fast answers
                lastPoints = 0;

            score += lastPoints;

            // start animating the points (via countdown timer)
            animateScore();

            correctFeedbackLayout.startAnimation(alpha2);
        }
        else
        {
            // wrong
            wrongCount++;

            // set to full fade value and start animation briefly.
            wrongFeedbackLayout.setAlpha(1);
            wrongFeedbackLayout.setVisibility(View.VISIBLE);
            wrongFeedbackLayout.startAnimation(alpha2);

            // play wrong sound if sound is on (sound variable)
            playWrongSound();
        }

        // next question
        questionIndex++;

        new Handler().postDelayed(new Runnable() {
            public void run()
            {
                wrongFeedbackLayout.setVisibility(View.INVISIBLE);
                correctFeedbackLayout.setVisibility(View.INVISIBLE);

                // Input stays off during the 300 ms feedback, and showTask1Question turns it back
                // on.
                showTask1Question();
            }
        }, 300);
    }

    private void checkTask2Answer(int btnNum)
    {
        // disable input until further notice
        inputEnabled = false;

        // fade-out of the feedback layout
        AlphaAnimation alpha2 = new AlphaAnimation(1, 0);
        alpha2.setDuration(300); // 300 ms
        alpha2.setStartOffset(0);  // start immediately
        alpha2.setFillBefore(true);

        // recalculate the time of choice
        Date now = new Date();

        long diff = now.getTime() - questionStartTime.getTime();

        // the elapsed time in seconds can be used to determine efficiency in game
        double elapsedSeconds = (diff / 1000.0);

        // the elapsed time of the stage is recorded
        totalResponseMs += diff;

        // correct when word and color of the cell match
        if (gridData[gridIndex][btnNum - 1][0] == gridData[gridIndex][btnNum - 1][1])
        {
            // correct
            // set to full fade value and start animation briefly.
            correctFeedbackLayout.setAlpha(1);

            correctFeedbackLayout.setVisibility(View.VISIBLE);

            correctCount++;

            // point reward depends on response time and success rate
            lastPoints = (int)(4400.0 * (1.0 / (1.5 + elapsedSeconds + 0.5)) * (2.0f * correctCount / (gridIndex + 1) - 1.0f));  // point reward
            if (lastPoints < 0 || elapsedSeconds <= 0.250)  // no points for negative results or too fast answers
                lastPoints = 0;

            score += lastPoints;

            // start animating the points (via countdown timer)
            animateScore();

            correctFeedbackLayout.startAnimation(alpha2);
        }
        else
        {
            // wrong
            wrongCount++;

            // set to full fade value and start animation briefly.
            wrongFeedbackLayout.setAlpha(1);

            wrongFeedbackLayout.setVisibility(View.VISIBLE);
            wrongFeedbackLayout.startAnimation(alpha2);

            // play wrong sound if sound is on (sound variable)
            playWrongSound();
        }

        // next question
        gridIndex++;

        new Handler().postDelayed(new Runnable() {
            public void run()
            {
                wrongFeedbackLayout.setVisibility(View.INVISIBLE);
                correctFeedbackLayout.setVisibility(View.INVISIBLE);

                showTask2Question();
            }
        }, 300);
    }

    private void checkTask3Answer(int btnNum)
    {
        // disable input until further notice
        inputEnabled = false;

        // fade-out of the feedback layout
        AlphaAnimation alpha2 = new AlphaAnimation(1, 0);
        alpha2.setDuration(300); // 300 ms
        alpha2.setStartOffset(0);  // start immediately
        alpha2.setFillBefore(true);

        // recalculate the time of choice
        Date now = new Date();

        long diff = now.getTime() - questionStartTime.getTime();

        // the elapsed time in seconds can be used to determine efficiency in game
        double elapsedSeconds = (diff / 1000.0);

        // the elapsed time of the stage is recorded
        totalResponseMs += diff;

        // correct when word and color of the cell differ
        if (gridData[gridIndex][btnNum - 1][0] != gridData[gridIndex][btnNum - 1][1])
        {
            // correct
            // set to full fade value and start animation briefly.
            correctFeedbackLayout.setAlpha(1);

            correctFeedbackLayout.setVisibility(View.VISIBLE);

            correctCount++;

            // point reward depends on response time and success rate
            lastPoints = (int)(5500.0 * (1.0 / (1.5 + elapsedSeconds + 0.5)) * (2.0f * correctCount / (gridIndex + 1) - 1.0f));  // point reward
            if (lastPoints < 0 || elapsedSeconds <= 0.250)  // no points for negative results or too fast answers
                lastPoints = 0;

            score += lastPoints;

            // start animating the points (via countdown timer)
            animateScore();

            correctFeedbackLayout.startAnimation(alpha2);
        }
        else
        {
            // wrong
            wrongCount++;

            // set to full fade value and start animation briefly.
            wrongFeedbackLayout.setAlpha(1);

            wrongFeedbackLayout.setVisibility(View.VISIBLE);
            wrongFeedbackLayout.startAnimation(alpha2);

            // play wrong sound if sound is on (sound variable)
            playWrongSound();
        }

        // next question
        gridIndex++;

        new Handler().postDelayed(new Runnable() {
            public void run()
            {
                wrongFeedbackLayout.setVisibility(View.INVISIBLE);
                correctFeedbackLayout.setVisibility(View.INVISIBLE);

                showTask3Question();
            }
        }, 300);
    }

    private void checkTask4Answer(int btnNum)
    {
        // disable input until further notice
        inputEnabled = false;

        // fade-out of the feedback layout
        AlphaAnimation alpha2 = new AlphaAnimation(1, 0);
        alpha2.setDuration(300); // 300 ms
        alpha2.setStartOffset(0);  // start immediately
        alpha2.setFillBefore(true);

        // recalculate the time of choice
        Date now = new Date();

        long diff = now.getTime() - questionStartTime.getTime();

        // the elapsed time in seconds can be used to determine efficiency in game
        double elapsedSeconds = (diff / 1000.0);

        // the elapsed time of the stage is recorded
        totalResponseMs += diff;

        // check if the currently selected answer is the same as the one we are looking for
        AppCompatTextView tv = findViewById(task4ButtonIds[btnNum - 1]);

        // The tapped word is read back from the button text through wordIndex, so the text must
        // match the strings colorWord produces.
        if (TaskStimuli.wordIndex(tv.getText().toString()) == questionData[questionIndex][0])
        {
            // correct
            // hide away element (so we cannot answer it again)
            tv.setVisibility(View.INVISIBLE);

            roundCorrect++;

            // set to full fade value and start animation briefly.
            correctFeedbackLayout.setAlpha(1);
            correctFeedbackLayout.setVisibility(View.VISIBLE);

            correctCount++;

            // point reward depends on response time and success rate
            lastPoints = (int)(2900.0 * (1.0 / (elapsedSeconds + 1.5 + 0.5)) * (2.0f * correctCount / (wrongCount + correctCount + 1) - 1.0f));  // point reward
            if (lastPoints < 0)  // never subtract points
                lastPoints = 0;

            score += lastPoints;

            // start animating the points (via countdown timer)
            animateScore();

            correctFeedbackLayout.startAnimation(alpha2);

            // keep accepting input for the rest of this question set
            inputEnabled = true;

            // reset last response time
            questionStartTime = Calendar.getInstance().getTime();
        }
        else
        {
            // wrong
            // set round counter to 10 which forces a new question set
            roundCorrect = 10;

            wrongCount++;

            // set to full fade value and start animation briefly.
            wrongFeedbackLayout.setAlpha(1);

            wrongFeedbackLayout.setVisibility(View.VISIBLE);
            wrongFeedbackLayout.startAnimation(alpha2);

            // play wrong sound if sound is on (sound variable)
            playWrongSound();
        }

        // after three correct answers (or a wrong one) a new question set is shown
        new Handler().postDelayed(new Runnable() {
            public void run()
            {
                wrongFeedbackLayout.setVisibility(View.INVISIBLE);
                correctFeedbackLayout.setVisibility(View.INVISIBLE);

                // Until three are found the same grid stays. Once the set is finished, input stays
                // off until showTask4Question turns it on.
                if (roundCorrect >= 3)
                {
                    // increase the screen counter (ensures new question set)
                    questionIndex++;

                    showTask4Question();  // generate the new questions
                }
            }
        }, 300);
    }

    private void checkTask5Answer(int btnNum)
    {
        // disable input until further notice
        inputEnabled = false;

        // fade-out of the feedback layout
        AlphaAnimation alpha2 = new AlphaAnimation(1, 0);
        alpha2.setDuration(300); // 300 ms
        alpha2.setStartOffset(0);  // start immediately
        alpha2.setFillBefore(true);

        // recalculate the time of choice
        Date now = new Date();

        long diff = now.getTime() - questionStartTime.getTime();

        // the elapsed time in seconds can be used to determine efficiency in game
        double elapsedSeconds = (diff / 1000.0);

        // the elapsed time of the stage is recorded
        totalResponseMs += diff;

        // check if the currently selected answer is the same as the one we are looking for
        AppCompatTextView tv = findViewById(task5ButtonIds[btnNum - 1]);

        // The answer is read from the button's current ink colour, so colorIndex must map the
        // values colorValue sets.
        if (TaskStimuli.colorIndex(tv.getCurrentTextColor()) == questionData[questionIndex][0])
        {
            // correct
            // hide away element (so we cannot answer it again)
            tv.setVisibility(View.INVISIBLE);

            roundCorrect++;

            // set to full fade value and start animation briefly.
            correctFeedbackLayout.setAlpha(1);
            correctFeedbackLayout.setVisibility(View.VISIBLE);

            correctCount++;

            // point reward depends on response time and success rate
            lastPoints = (int)(1500.0 * (1.0 / (elapsedSeconds + 1.5 + 0.5)) * (2.0f * correctCount / (wrongCount + correctCount + 1) - 1.0f));  // point reward
            if (lastPoints < 0)  // never subtract points
                lastPoints = 0;

            score += lastPoints;

            // start animating the points (via countdown timer)
            animateScore();

            correctFeedbackLayout.startAnimation(alpha2);

            // keep accepting input for the rest of this question set
            inputEnabled = true;

            // reset last response time
            questionStartTime = Calendar.getInstance().getTime();
        }
        else
        {
            // wrong
            // set round counter to 10 which forces a new question set
            roundCorrect = 10;

            wrongCount++;

            // set to full fade value and start animation briefly.
            wrongFeedbackLayout.setAlpha(1);

            wrongFeedbackLayout.setVisibility(View.VISIBLE);
            wrongFeedbackLayout.startAnimation(alpha2);

            // play wrong sound if sound is on (sound variable)
            playWrongSound();
        }

        // after three correct answers (or a wrong one) a new question set is shown
        new Handler().postDelayed(new Runnable() {
            public void run()
            {
                wrongFeedbackLayout.setVisibility(View.INVISIBLE);
                correctFeedbackLayout.setVisibility(View.INVISIBLE);

                if (roundCorrect >= 3)
                {
                    // increase the screen counter (ensures new question set)
                    questionIndex++;

                    showTask5Question();  // generate the new questions
                }
            }
        }, 300);
    }

    // check answers
    private void checkTask6Answer(int i)
    {
        // disable user input until the input changes state once again
        inputEnabled = false;

        // fade-out of the feedback layout
        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        alpha.setDuration(300); // 300 ms
        alpha.setStartOffset(0);  // start immediately
        alpha.setFillBefore(true);

        // recalculate the time of choice
        Date now = new Date();

        long diff = now.getTime() - questionStartTime.getTime();

        // the elapsed time in seconds can be used to determine efficiency in game
        double elapsedSeconds = (diff / 1000.0);

        // the elapsed time of the stage is recorded
        totalResponseMs += diff;

        // The answer is the alignment ([0]), not the direction word ([1]).
        if (questionData[questionIndex][0] == i)
        {
            // correct
            // set to full fade value and start animation briefly.
            correctFeedbackLayout.setAlpha(1);

            correctFeedbackLayout.setVisibility(View.VISIBLE);

            correctCount++;

            // point reward depends on response time and success rate
            lastPoints = (int)(2100.0 * (1.0 / (elapsedSeconds + 1.5 + 0.5)) * (2.0f * correctCount / (questionIndex + 1) - 1.0f));  // point reward
            if (lastPoints < 0)  // never subtract points
                lastPoints = 0;

            score += lastPoints;

            // start animating the points (via countdown timer)
            animateScore();

            correctFeedbackLayout.startAnimation(alpha);
        }
        else
        {
            // wrong
            wrongCount++;

            // set to full fade value and start animation briefly.
            wrongFeedbackLayout.setAlpha(1);

            wrongFeedbackLayout.setVisibility(View.VISIBLE);
            wrongFeedbackLayout.startAnimation(alpha);

            // play wrong sound if sound is on (sound variable)
            playWrongSound();
        }

        // next question
        questionIndex ++;

        // hide the feedback after 300 ms
        new Handler().postDelayed(new Runnable() {
            public void run()
            {
                wrongFeedbackLayout.setVisibility(View.INVISIBLE);

                correctFeedbackLayout.setVisibility(View.INVISIBLE);
            }
        }, 300);

        showTask6Question();
    }

    // check answers
    private void checkTask7Answer(int i)
    {
        // disable user input until the input changes state once again
        inputEnabled = false;

        // fade-out of the feedback layout
        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        alpha.setDuration(300); // 300 ms
        alpha.setStartOffset(0);  // start immediately
        alpha.setFillBefore(true);

        // recalculate the time of choice
        Date now = new Date();

        long diff = now.getTime() - questionStartTime.getTime();

        // the elapsed time in seconds can be used to determine efficiency in game
        double elapsedSeconds = (diff / 1000.0);

        // the elapsed time of the stage is recorded
        totalResponseMs += diff;

        // The answer is the line count ([0]).
        if (questionData[questionIndex][0] == i)
        {
            // correct
            // set to full fade value and start animation briefly.
            correctFeedbackLayout.setAlpha(1);

            correctFeedbackLayout.setVisibility(View.VISIBLE);

            correctCount++;

            // point reward depends on response time and success rate
            lastPoints = (int)(1850.0 * (1.0 / (elapsedSeconds + 1.5 + 0.5)) * (2.0f * correctCount / (questionIndex + 1) - 1.0f));  // point reward
            if (lastPoints < 0)  // never subtract points
                lastPoints = 0;

            score += lastPoints;

            // start animating the points (via countdown timer)
            animateScore();

            correctFeedbackLayout.startAnimation(alpha);
        }
        else
        {
            // wrong
            wrongCount++;

            // set to full fade value and start animation briefly.
            wrongFeedbackLayout.setAlpha(1);

            wrongFeedbackLayout.setVisibility(View.VISIBLE);
            wrongFeedbackLayout.startAnimation(alpha);

            // play wrong sound if sound is on (sound variable)
            playWrongSound();
        }

        // next question
        questionIndex ++;

        // hide the feedback after 300 ms
        new Handler().postDelayed(new Runnable() {
            public void run()
            {
                wrongFeedbackLayout.setVisibility(View.INVISIBLE);

                correctFeedbackLayout.setVisibility(View.INVISIBLE);
            }
        }, 300);

        showTask7Question();
    }

    // check answers
    private void checkTask8Answer(int i)
    {
        // disable user input until the input changes state once again
        inputEnabled = false;

        // fade-out of the feedback layout
        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        alpha.setDuration(300); // 300 ms
        alpha.setStartOffset(0);  // start immediately
        alpha.setFillBefore(true);

        // recalculate the time of choice
        Date now = new Date();

        long diff = now.getTime() - questionStartTime.getTime();

        // the elapsed time in seconds can be used to determine efficiency in game
        double elapsedSeconds = (diff / 1000.0);

        // the elapsed time of the stage is recorded
        totalResponseMs += diff;

        // the button tag holds a 0-based name index, the question a 1-based image number
        if (questionData[questionIndex][0] == i + 1)
        {
            // correct
            // set to full fade value and start animation briefly.
            correctFeedbackLayout.setAlpha(1);

            correctFeedbackLayout.setVisibility(View.VISIBLE);

            correctCount++;

            // point reward depends on response time and success rate
            lastPoints = (int)(3500.0 * (1.0 / (elapsedSeconds + 1.5 + 0.5)) * (2.0f * correctCount / (questionIndex + 1) - 1.0f));  // point reward
            if (lastPoints < 0)  // never subtract points
                lastPoints = 0;

            score += lastPoints;

            // start animating the points (via countdown timer)
            animateScore();

            correctFeedbackLayout.startAnimation(alpha);
        }
        else
        {
            // wrong
            wrongCount++;

            // set to full fade value and start animation briefly.
            wrongFeedbackLayout.setAlpha(1);

            wrongFeedbackLayout.setVisibility(View.VISIBLE);
            wrongFeedbackLayout.startAnimation(alpha);

            // play wrong sound if sound is on (sound variable)
            playWrongSound();
        }

        // next question
        questionIndex ++;

        // hide the feedback after 300 ms
        new Handler().postDelayed(new Runnable() {
            public void run()
            {
                wrongFeedbackLayout.setVisibility(View.INVISIBLE);

                correctFeedbackLayout.setVisibility(View.INVISIBLE);
            }
        }, 300);

        showTask8Question();
    }

    // check answers
    private void checkTask9Answer(int i)
    {
        // disable user input until the input changes state once again
        inputEnabled = false;

        // fade-out of the feedback layout
        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        alpha.setDuration(300); // 300 ms
        alpha.setStartOffset(0);  // start immediately
        alpha.setFillBefore(true);

        // recalculate the time of choice
        Date now = new Date();

        long diff = now.getTime() - questionStartTime.getTime();

        // the elapsed time in seconds can be used to determine efficiency in game
        double elapsedSeconds = (diff / 1000.0);

        // the elapsed time of the stage is recorded
        totalResponseMs += diff;

        // For tasks 9 to 11 the tapped value is compared directly with the 1-based image number,
        // so these tags must already be 1-based.
        if (questionData[questionIndex][0] == i)
        {
            // correct
            // set to full fade value and start animation briefly.
            correctFeedbackLayout.setAlpha(1);

            correctFeedbackLayout.setVisibility(View.VISIBLE);

            correctCount++;

            // point reward depends on response time and success rate
            lastPoints = (int)(2200.0 * (1.0 / (elapsedSeconds + 1.5 + 0.5)) * (2.0f * correctCount / (questionIndex + 1) - 1.0f));  // point reward
            if (lastPoints < 0)  // never subtract points
                lastPoints = 0;

            score += lastPoints;

            // start animating the points (via countdown timer)
            animateScore();

            correctFeedbackLayout.startAnimation(alpha);
        }
        else
        {
            // wrong
            wrongCount++;

            // set to full fade value and start animation briefly.
            wrongFeedbackLayout.setAlpha(1);

            wrongFeedbackLayout.setVisibility(View.VISIBLE);
            wrongFeedbackLayout.startAnimation(alpha);

            // play wrong sound if sound is on (sound variable)
            playWrongSound();
        }

        // next question
        questionIndex ++;

        // hide the feedback after 300 ms
        new Handler().postDelayed(new Runnable() {
            public void run()
            {
                wrongFeedbackLayout.setVisibility(View.INVISIBLE);

                correctFeedbackLayout.setVisibility(View.INVISIBLE);
            }
        }, 300);

        showTask9Question();
    }

    // check answers
    private void checkTask10Answer(int i)
    {
        // disable user input until the input changes state once again
        inputEnabled = false;

        // fade-out of the feedback layout
        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        alpha.setDuration(300); // 300 ms
        alpha.setStartOffset(0);  // start immediately
        alpha.setFillBefore(true);

        // recalculate the time of choice
        Date now = new Date();

        long diff = now.getTime() - questionStartTime.getTime();

        // the elapsed time in seconds can be used to determine efficiency in game
        double elapsedSeconds = (diff / 1000.0);

        // the elapsed time of the stage is recorded
        totalResponseMs += diff;

        if (questionData[questionIndex][0] == i)
        {
            // correct
            // set to full fade value and start animation briefly.
            correctFeedbackLayout.setAlpha(1);

            correctFeedbackLayout.setVisibility(View.VISIBLE);

            correctCount++;

            // point reward depends on response time and success rate
            lastPoints = (int)(1800.0 * (1.0 / (elapsedSeconds + 1.5 + 0.5)) * (2.0f * correctCount / (questionIndex + 1) - 1.0f));  // point reward
            if (lastPoints < 0)  // never subtract points
                lastPoints = 0;

            score += lastPoints;

            // start animating the points (via countdown timer)
            animateScore();

            correctFeedbackLayout.startAnimation(alpha);
        }
        else
        {
            // wrong
            wrongCount++;

            // set to full fade value and start animation briefly.
            wrongFeedbackLayout.setAlpha(1);

            wrongFeedbackLayout.setVisibility(View.VISIBLE);
            wrongFeedbackLayout.startAnimation(alpha);

            // play wrong sound if sound is on (sound variable)
            playWrongSound();
        }

        // next question
        questionIndex ++;

        // hide the feedback after 300 ms
        new Handler().postDelayed(new Runnable() {
            public void run()
            {
                wrongFeedbackLayout.setVisibility(View.INVISIBLE);

                correctFeedbackLayout.setVisibility(View.INVISIBLE);
            }
        }, 300);

        showTask10Question();
    }

    // check answers
    private void checkTask11Answer(int i)
    {
        // disable user input until the input changes state once again
        inputEnabled = false;

        // fade-out of the feedback layout
        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        alpha.setDuration(300); // 300 ms
        alpha.setStartOffset(0);  // start immediately
        alpha.setFillBefore(true);

        // recalculate the time of choice
        Date now = new Date();

        long diff = now.getTime() - questionStartTime.getTime();

        // the elapsed time in seconds can be used to determine efficiency in game
        double elapsedSeconds = (diff / 1000.0);

        // the elapsed time of the stage is recorded
        totalResponseMs += diff;

        if (questionData[questionIndex][0] == i)
        {
            // correct
            // set to full fade value and start animation briefly.
            correctFeedbackLayout.setAlpha(1);

            correctFeedbackLayout.setVisibility(View.VISIBLE);

            correctCount++;

            // point reward depends on response time and success rate
            lastPoints = (int)(1900.0 * (1.0 / (elapsedSeconds + 1.5 + 0.5)) * (2.0f * correctCount / (questionIndex + 1) - 1.0f));  // point reward
            if (lastPoints < 0)  // never subtract points
                lastPoints = 0;

            score += lastPoints;

            // start animating the points (via countdown timer)
            animateScore();

            correctFeedbackLayout.startAnimation(alpha);
        }
        else
        {
            // wrong
            wrongCount++;

            // set to full fade value and start animation briefly.
            wrongFeedbackLayout.setAlpha(1);

            wrongFeedbackLayout.setVisibility(View.VISIBLE);
            wrongFeedbackLayout.startAnimation(alpha);

            // play wrong sound if sound is on (sound variable)
            playWrongSound();
        }

        // next question
        questionIndex ++;

        // hide the feedback after 300 ms
        new Handler().postDelayed(new Runnable() {
            public void run()
            {
                wrongFeedbackLayout.setVisibility(View.INVISIBLE);

                correctFeedbackLayout.setVisibility(View.INVISIBLE);
            }
        }, 300);

        showTask11Question();
    }

    /**
     * Any running buzzer is stopped and released, so rapid wrong answers restart the sound instead
     * of piling up players.
     */
    private void playWrongSound() {
        if (soundOn)
        {
            if (wrongAnswerPlayer != null)
            {
                if (wrongAnswerPlayer.isPlaying())
                {
                    wrongAnswerPlayer.stop();
                }

                wrongAnswerPlayer.release();
                wrongAnswerPlayer = null;
            }

            wrongAnswerPlayer = MediaPlayer.create(getApplicationContext(), R.raw.wrong_answer);
            wrongAnswerPlayer.start();
        }
    }

    // scale the greeting texts relative to the title (once)
    private void scaleGreetingText() {
        // Greeting sizes are worked out only once, because the size is cached after the first
        // call.
        if (greetingTextSize == 0) {
            AppCompatTextView tv = findViewById(R.id.GreetingTitleTextView);

            greetingTextSize = tv.getTextSize();
            greetingTextSize *= 0.65f;

            // round down to an even pixel size
            greetingTextSize = (int) greetingTextSize % 2 == 1 ? (int)greetingTextSize - 1 : (int) greetingTextSize;

            ((TextView) findViewById(R.id.GreetingStartTextView)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) greetingTextSize);
            ((TextView) findViewById(R.id.GreetingEndTextView)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) greetingTextSize);
        }
    }

    // scale the results texts relative to one of them (once)
    private void scaleResultsText() {
        if (resultsTextSize == 0) {
            AppCompatTextView tv = findViewById(R.id.ResultsTV4);

            resultsTextSize = tv.getTextSize();
            // Example: a 33 px label gives 31.35, which becomes 31 and then 30.
            resultsTextSize *= 0.95f;

            // round down to an even pixel size
            resultsTextSize = (int) resultsTextSize % 2 == 1 ? (int)resultsTextSize - 1 : (int) resultsTextSize;

            ((TextView) findViewById(R.id.ResultsTV1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)resultsTextSize);
            ((TextView) findViewById(R.id.ResultsTV2)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)resultsTextSize);
            ((TextView) findViewById(R.id.ResultsTV3)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)resultsTextSize);
            ((TextView) findViewById(R.id.ResultsTV5)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)resultsTextSize);
            ((TextView) findViewById(R.id.ResultsTV6)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)resultsTextSize);

            ((TextView) findViewById(R.id.RightTextView)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)resultsTextSize);
            ((TextView) findViewById(R.id.WrongTextView)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)resultsTextSize);
            ((TextView) findViewById(R.id.SuccessRateTextView)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)resultsTextSize);
            ((TextView) findViewById(R.id.TotalScoreTextView)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)resultsTextSize);
            ((TextView) findViewById(R.id.MedalTextView)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)resultsTextSize);
            ((TextView) findViewById(R.id.AvgResponseTimeTextView)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)resultsTextSize);
        }
    }

    // load the scores of all tasks from shared prefs and set the task names
    private void loadBestScores() {
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);

        AppCompatTextView tv;
        int resourceId;
        String keyString;
        String scoreString;
        String[] scoreSubStrings;

        for (int i = 1; i <= 12; i++) {
            resourceId = getResources().getIdentifier(String.format(Locale.US, "Task%dNameTextView", i), "id", getPackageName());
            tv = findViewById(resourceId);

            resourceId = getResources().getIdentifier(String.format(Locale.US, "task_%d_name", i), "string", getPackageName());
            tv.setText(getResources().getString(resourceId));
            tv.setShadowLayer(11, 0, 0, Color.BLACK);

            keyString = String.format(Locale.US, "Task_%d_Score", i);

            // Scores are stored as "last|best", with one key per task from Task_1_Score to
            // Task_12_Score.
            scoreString = prefs.getString(keyString, null);

            // A missing or empty entry is written as "0|0", so later loads always find a value.
            if (scoreString == null || scoreString.equals("")) {
                // prefs do not contain any values for scores of current task - initialize
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(keyString, "0|0");
                editor.apply();

                bestScores[i - 1][0] = 0;
                bestScores[i - 1][1] = 0;
            }
            else {
                // stored as "last|best"
                scoreSubStrings = scoreString.split("\\|");

                // A stored value without the "|" separator or with non-numbers would throw here.
                bestScores[i - 1][0] = Integer.parseInt(scoreSubStrings[0]);
                bestScores[i - 1][1] = Integer.parseInt(scoreSubStrings[1]);
            }
        }
    }

    // store current scores of all tasks in shared prefs.
    private void saveBestScores() {
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);

        SharedPreferences.Editor editor;
        String keyString;
        String scoreString;

        for (int i = 1; i <= 12; i++) {
            keyString = String.format(Locale.US, "Task_%d_Score", i);

            // Each task gets its own editor and apply, so the twelve writes are queued separately.
            editor = prefs.edit();
            scoreString = String.format(Locale.US, "%d|%d", bestScores[i - 1][0], bestScores[i - 1][1]);
            editor.putString(keyString, scoreString);
            editor.apply();
        }
    }

    // scale the stats labels (once)
    private void scaleStatsLabels() {
        if (bestScoreLabelTextSize == 0) {
            AppCompatTextView tv = findViewById(R.id.BestScoreLabel);

            bestScoreLabelTextSize = tv.getTextSize();
            // Example: a 40 px label gives 32, which is already even. The headers may grow 2 px
            // beyond the cell text.
            bestScoreLabelTextSize *= 0.8f;  // target height

            // round down to an even pixel size
            bestScoreLabelTextSize = (int) bestScoreLabelTextSize % 2 == 1 ? (int)bestScoreLabelTextSize - 1 : (int) bestScoreLabelTextSize;

            ((AppCompatTextView)findViewById(R.id.BestScoreLabel)).setAutoSizeTextTypeUniformWithConfiguration(1, (int)bestScoreLabelTextSize + 2, 1, 0);
            ((AppCompatTextView)findViewById(R.id.LastScoreLabel)).setAutoSizeTextTypeUniformWithConfiguration(1, (int)bestScoreLabelTextSize + 2, 1, 0);
            ((AppCompatTextView)findViewById(R.id.StatsHeaderLabel)).setAutoSizeTextTypeUniformWithConfiguration(1, (int)bestScoreLabelTextSize + 2, 1, 0);

            int resourceId;

            for (int i = 1; i <= 12; i++) {
                resourceId = getResources().getIdentifier(String.format(Locale.US, "LastScoreTask%dTextView", i), "id", getPackageName());
                ((AppCompatTextView) findViewById(resourceId)).setAutoSizeTextTypeUniformWithConfiguration(1, (int)bestScoreLabelTextSize, 1, 0);

                resourceId = getResources().getIdentifier(String.format(Locale.US, "BestScoreTask%dTextView", i), "id", getPackageName());
                ((AppCompatTextView) findViewById(resourceId)).setAutoSizeTextTypeUniformWithConfiguration(1, (int)bestScoreLabelTextSize, 1, 0);

                resourceId = getResources().getIdentifier(String.format(Locale.US, "Task%dNameTextView", i), "id", getPackageName());
                ((AppCompatTextView) findViewById(resourceId)).setAutoSizeTextTypeUniformWithConfiguration(1, (int)bestScoreLabelTextSize, 1, 0);
            }
        }
    }

    // refresh the stats screen contents
    private void refreshStatsScreen() {
        // update text views
        int resourceId;

        for (int i = 1; i <= 12; i++) {
            resourceId = getResources().getIdentifier(String.format(Locale.US, "LastScoreTask%dTextView", i), "id", getPackageName());
            AppCompatTextView tv = findViewById(resourceId);
            tv.setText(String.valueOf(bestScores[i - 1][0]));
            tv.setShadowLayer(11, 0, 0, Color.BLACK);

            resourceId = getResources().getIdentifier(String.format(Locale.US, "BestScoreTask%dTextView", i), "id", getPackageName());
            tv = findViewById(resourceId);
            tv.setText(String.valueOf(bestScores[i - 1][1]));
            tv.setShadowLayer(11, 0, 0, Color.BLACK);

            int medal = 0;

            // These tests are cumulative, so the highest threshold reached sets the medal.
            if (bestScores[i - 1][1] >= 30000)
                medal = 1;  // bronze

            if (bestScores[i - 1][1] >= 40000)
                medal = 2;  // silver

            if (bestScores[i - 1][1] >= 50000)
                medal = 3;  // gold

            resourceId = getResources().getIdentifier(String.format(Locale.US, "StatsTask%dMedalImageView", i), "id", getPackageName());
            ImageView iv = findViewById(resourceId);
            // The view is made visible first and hidden again below when no medal was earned.
            iv.setVisibility(View.VISIBLE);

            switch (medal)
            {
                case 0:
                {
                    iv.setVisibility(View.INVISIBLE);

                    break;
                }
                case 1:
                {
                    iv.setImageResource(R.drawable.bronze_medal);

                    break;
                }
                case 2:
                {
                    iv.setImageResource(R.drawable.silver_medal);

                    break;
                }
                case 3:
                {
                    iv.setImageResource(R.drawable.gold_medal);

                    break;
                }
            }
        }
    }

    private void confirmResetStats() {
        // if stats are not already reset, pop-up confirmation
        boolean statsEmpty = true;  // stays true only if all stats are already zero

        // Stats count as non-empty if any last or best score is above zero.
        for (int i = 1; i <= 12; i++) {
            if (bestScores[i - 1][1] > 0 || bestScores[i - 1][0] > 0) {
                statsEmpty = false;
                break;
            }
        }

        if (!statsEmpty) {
            if (soundOn)
            {
                if (warningPlayer != null)
                {
                    if (warningPlayer.isPlaying())
                    {
                        warningPlayer.stop();
                    }

                    warningPlayer.release();
                    warningPlayer = null;
                }

                warningPlayer = MediaPlayer.create(getApplicationContext(), R.raw.warning);
                warningPlayer.start();
            }

            new AlertDialog.Builder(this)
                    .setTitle("Delete stats")
                    .setMessage("Are you sure you want to delete the statistics? This action cannot be undone.")
                    .setIcon(android.R.drawable.ic_menu_agenda)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            // clear all scores
                            for (int i = 1; i <= 12; i++) {
                                bestScores[i - 1][0] = 0;
                                bestScores[i - 1][1] = 0;
                            }

                            // save scores (clear tables in Shared Preferences)
                            saveBestScores();
                            refreshStatsScreen();

                            Toast.makeText(MainScreen.this, "The statistics have been reset", Toast.LENGTH_SHORT).show();


                            // play click sound
                            if (soundOn) {
                                if (clickPlayer != null) {
                                    clickPlayer.release();
                                }

                                clickPlayer = MediaPlayer.create(getApplicationContext(), R.raw.any_button_click_short);
                                clickPlayer.start();
                            }
                        }})
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // play click sound
                            if (soundOn) {
                                if (clickPlayer != null) {
                                    clickPlayer.release();
                                }

                                clickPlayer = MediaPlayer.create(getApplicationContext(), R.raw.any_button_click_short);
                                clickPlayer.start();
                            }
                        }
                    })
                    .show();
            }
        else {
            // nothing to reset - show the same message
            Toast.makeText(this, "The statistics have been reset", Toast.LENGTH_SHORT).show();
        }
    }

    // load sound settings
    private void loadSettings() {
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);

        // A missing key reads as "", which means off. initApp writes "1" for both on first run.
        musicOn = prefs.getString("MusicOn", "").equals("1");
        soundOn = prefs.getString("SoundOn", "").equals("1");

        if (!musicOn) {
            musicButton.setImageResource(R.drawable.music_off);
        }

        if (!soundOn) {
            soundButton.setImageResource(R.drawable.sound_off);
        }
    }

    private void initApp() {
        // collect app settings from Shared Preferences
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);

        // FirstStart being absent marks the first launch. Only then are the defaults written and
        // the greeting shown.
        String appFirstRun = prefs.getString("FirstStart", null);

        // set first run parameters
        if (appFirstRun == null || appFirstRun.equals(""))
        {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("FirstStart", "1");  // used to determine if first run of app
            editor.putString("MusicOn", "1");  // enable music as default
            editor.putString("SoundOn", "1");  // enable fx sound as default
            editor.putString("IsRated", "0");  // not yet rated
            editor.putString("NQ_RateApp", "0");  // rate prompt counter
            editor.putString("TR_RateApp", String.valueOf(5));  // remember rate after five games
            editor.apply();

            // move to greeting screen
            switchScreen(R.id.GreetingConstraintLayout, 1, 0, 1);
        }

        // assign best scores to attributes from memory
        loadBestScores();

        // load settings and update UI elements
        loadSettings();
    }

    private void showRateMenu() {
        PopupMenu popupMenu = new PopupMenu(this, rateButton);
        popupMenu.setOnMenuItemClickListener(this);

        popupMenu.getMenuInflater().inflate(R.menu.rate_menu, popupMenu.getMenu());
        popupMenu.show();
    }

    // send an invite e-mail with clickable store links
    private void sendEmailInvite() {
        // send email through predefined default mail app
        String sURL = "http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();

        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto","", null));

        i.putExtra(Intent.EXTRA_SUBJECT, "Brain Training app");

        int resourceId = getResources().getIdentifier("rate_email_text", "string", getPackageName());
        String sBody = getResources().getString(resourceId);

        // replace the link placeholders of the body with clickable URLs
        String sFillAndroidIndex = "$$androidlink$$";
        String sFillIosIndex = "$$iOSlink$$";

        // The body string must contain both placeholders, with the Android one first. If one is
        // missing, indexOf returns -1 and substring throws.
        int androidStartIndex = sBody.indexOf(sFillAndroidIndex);
        int androidEndIndex = androidStartIndex + sFillAndroidIndex.length();

        int iosStartIndex = sBody.indexOf(sFillIosIndex);
        int iosEndIndex = iosStartIndex + sFillIosIndex.length();

        int bodyLength = sBody.length();

        android.text.SpannableStringBuilder spanBuilder = new android.text.SpannableStringBuilder();
        int thisSpanStart;

        spanBuilder.append(sBody.substring(0, androidStartIndex));  // words in front of the Android link

        // Android link
        thisSpanStart = spanBuilder.length();

        spanBuilder.append(sURL);

        // Each link is wrapped in a URLSpan so mail apps that keep spans show it as a link.
        spanBuilder.setSpan(new android.text.style.URLSpan(sURL), thisSpanStart, spanBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanBuilder.append(sBody.substring(androidEndIndex, iosStartIndex)); // words leading up to iOS web link

        // iOS link
        thisSpanStart = spanBuilder.length();

        String sIosLinkURL = "https://itunes.apple.com/us/app/brain-trainer-tune-up-your-left-and-right-brain/id732634891?ls=1&mt=8";

        spanBuilder.append(sIosLinkURL);

        spanBuilder.setSpan(new android.text.style.URLSpan(sIosLinkURL), thisSpanStart, spanBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanBuilder.append(sBody.substring(iosEndIndex, bodyLength)); // words at the very end

        // append the text body to the final intent
        i.putExtra(Intent.EXTRA_TEXT, spanBuilder);

        startActivity(Intent.createChooser(i, "Send Email"));
    }

    // send SMS
    private void sendSmsInvite() {
        // send SMS through predefined default message app
        String sURL = "http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();

        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "smsto","", null));

        int resourceId = getResources().getIdentifier("rate_email_text", "string", getPackageName());
        String sBody = getResources().getString(resourceId);

        // SMS bodies are plain text, so the placeholders are simply replaced instead of spanned.
        sBody = sBody.replace("$$androidlink$$", sURL);
        sBody = sBody.replace("$$iOSlink$$", "https://itunes.apple.com/us/app/brain-trainer-tune-up-your-left-and-right-brain/id732634891?ls=1&mt=8");

        i.putExtra("sms_body", sBody);

        startActivity(Intent.createChooser(i, "Send SMS"));
    }

    private void openPlayStore() {
        String appPackageName = getApplicationContext().getPackageName();

        try {
            Intent i;

            // The store app is tried first. If it is missing, ActivityNotFoundException falls back
            // to the web page.
            i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
            i.setPackage("com.android.vending");

            startActivity(i);
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }

        // store data so we don't show rate message again
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Opening the store from the menu also stops future rate prompts.
        editor.putString("IsRated", "1");
        editor.apply();
    }

    // check whether a public DNS server can be reached (the OnlineCheckHost and OnlineCheckPort settings can name another)
    private boolean isOnline()
    {
        boolean success = false;

        // the socket is closed however the connect ends
        try (Socket sock = new Socket())
        {
            SharedPreferences settings = getSharedPreferences("MyPref", MODE_PRIVATE);

            // Any IOException, including a connect timeout after 1500 ms, leaves success false.
            // Only a completed TCP connect counts as online.
            sock.connect(new InetSocketAddress(settings.getString("OnlineCheckHost", "8.8.8.8"), Integer.parseInt(settings.getString("OnlineCheckPort", "53"))), 1500);

            success = true;
        }
        catch (IOException e) {
            // not reachable
        }

        return success;
    }

    // click items on the rate button popup menu
    @Override
    public boolean onMenuItemClick(MenuItem menuItem)
    {
        switch (menuItem.getItemId())
        {
            case R.id.RateApp:
                openPlayStore();

                return true;
            case R.id.InviteMail:
                sendEmailInvite();

                return true;
            case R.id.InviteSMS:
                sendSmsInvite();

                return true;
        }

        return false;
    }

    // play application background music (uses two players per song to create a seamless loop)
    public void startMusic()
    {
        // initialize generic music resource ID
        musicResId = R.raw.m6;

        // other song on the play, time is up and results screens
        if (currentScreen == 4 || currentScreen == 5 || currentScreen == 6)
        {
            musicResId = R.raw.m9;
        }

        // Both players are recreated on every call, so the old ones are stopped first (a stop and
        // start during a screen slide would otherwise leave them playing).
        stopMusic();

        musicPlayerA = MediaPlayer.create(getApplicationContext(), musicResId);
        musicPlayerB = MediaPlayer.create(getApplicationContext(), musicResId);
        musicPlayerA.setNextMediaPlayer(musicPlayerB); // make sure that A playback flows into B
        musicPlayerA.setOnCompletionListener(this);
        musicPlayerB.setOnCompletionListener(this);

        musicPlayerA.start();
    }

    // stop playing background music
    public void stopMusic()
    {
        // The fields are cleared after release, so a second call does not touch released players.
        if (musicPlayerA != null)
        {
            if (musicPlayerA.isPlaying())
                musicPlayerA.stop();

            musicPlayerA.release();
            musicPlayerA = null;
        }

        if (musicPlayerB != null)
        {
            if (musicPlayerB.isPlaying())
                musicPlayerB.stop();

            musicPlayerB.release();
            musicPlayerB = null;
        }
    }

    // event trigger when user presses the back button
    @Override
    public void onBackPressed()
    {
        // figure out what screen we are on
        switch (currentScreen)
        {
            case 0:
            {
                // The main screen ends the activity, and every other screen goes back to main.
                finish();

                break;
            }
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            {
                // cancel timers
                cancelTimers();

                // return to the main screen
                switchScreen(R.id.MainConstraintLayout, -1, currentScreen, 0);

                break;
            }
            default:
            {
                break;
            }
        }
    }

    // replace the finished player with a new one and chain it after the other player - seamless loop
    @Override
    public void onCompletion(MediaPlayer player)
    {
        // When one player finishes, the other has already taken over. A fresh player is made and
        // chained after that one, so the loop alternates without end.
        MediaPlayer nextPlayer = MediaPlayer.create(getApplicationContext(), musicResId);
        nextPlayer.setOnCompletionListener(this);

        // After this swap, A and B still point at the two live players.
        if (player == musicPlayerA)
        {
            player.release();
            musicPlayerA = nextPlayer;
            musicPlayerB.setNextMediaPlayer(nextPlayer);
        }
        else
        {
            player.release();
            musicPlayerB = nextPlayer;
            musicPlayerA.setNextMediaPlayer(nextPlayer);
        }
    }

    // life cycle methods
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // requestWindowFeature must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener()
        {
            @Override
            public void onSystemUiVisibilityChange(int visibility)
            {
                // re-apply immersive mode when the fullscreen flag is reported
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0)
                {
                    hideSystemUi();
                }
            }
        });

        // hide system UI
        hideSystemUi();

        // hide the action bar
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null)
        {
            actionBar.hide();
        }

        setContentView(R.layout.activity_main_flipper);

        // MAIN ITEMS (assign buttons)
        // view flipper
        mainFlipper = findViewById(R.id.MainViewFlipper);
        playFlipper = findViewById(R.id.PlayViewFlipper);

        // feedback image objects
        wrongFeedbackLayout = findViewById(R.id.WrongAnswerLayout);  // feedback: wrong answer
        correctFeedbackLayout = findViewById(R.id.CorrectAnswerLayout);  // feedback: correct answer

        task1Button = findViewById(R.id.Task1Button);
        task2Button = findViewById(R.id.Task2Button);
        task3Button = findViewById(R.id.Task3Button);
        task4Button = findViewById(R.id.Task4Button);
        task5Button = findViewById(R.id.Task5Button);
        task6Button = findViewById(R.id.Task6Button);
        task7Button = findViewById(R.id.Task7Button);
        task8Button = findViewById(R.id.Task8Button);
        task9Button = findViewById(R.id.Task9Button);
        task10Button = findViewById(R.id.Task10Button);
        task11Button = findViewById(R.id.Task11Button);
        task12Button = findViewById(R.id.Task12Button);

        statsButton = findViewById(R.id.StatsButton);
        musicButton = findViewById(R.id.MusicButton);
        soundButton = findViewById(R.id.SoundButton);
        rateButton = findViewById(R.id.RateButton);
        moreAppsButton = findViewById(R.id.MoreAppsButton);
        infoButton = findViewById(R.id.InfoButton);
        infoBackButton = findViewById(R.id.InfoBackButton);
        statsBackButton = findViewById(R.id.StatsBackButton);
        statsResetButton = findViewById(R.id.StatsResetButton);
        helpBackButton = findViewById(R.id.HelpBackButton);

        resultsBackButton = findViewById(R.id.ResultsBackButton);
        resultsRestartButton = findViewById(R.id.ResultsRestartButton);

        playButton = findViewById(R.id.PlayButton);
        playBackButton = findViewById(R.id.PlayBackButton);
        playRestartButton = findViewById(R.id.PlayRestartButton);

        // answer buttons
        task1YellowButton = findViewById(R.id.Task1YellowButton);
        task1RedButton = findViewById(R.id.Task1RedButton);
        task1GreenButton = findViewById(R.id.Task1GreenButton);
        task1BlueButton = findViewById(R.id.Task1BlueButton);

        task2Button1 = findViewById(R.id.Task2Button1);
        task2Button2 = findViewById(R.id.Task2Button2);
        task2Button3 = findViewById(R.id.Task2Button3);
        task2Button4 = findViewById(R.id.Task2Button4);

        task3Button1 = findViewById(R.id.Task3Button1);
        task3Button2 = findViewById(R.id.Task3Button2);
        task3Button3 = findViewById(R.id.Task3Button3);
        task3Button4 = findViewById(R.id.Task3Button4);

        // task 6 buttons
        task6LeftButton = findViewById(R.id.Task6LeftButton);
        task6RightButton = findViewById(R.id.Task6RightButton);
        task6UpButton = findViewById(R.id.Task6UpButton);
        task6DownButton = findViewById(R.id.Task6DownButton);

        // task 7 buttons
        task7OneButton = findViewById(R.id.Task7OneButton);
        task7TwoButton = findViewById(R.id.Task7TwoButton);
        task7ThreeButton = findViewById(R.id.Task7ThreeButton);
        task7FourButton = findViewById(R.id.Task7FourButton);

        // task 8 buttons (animal names)
        task8Button1 = findViewById(R.id.Task8Button1);
        task8Button2 = findViewById(R.id.Task8Button2);
        task8Button3 = findViewById(R.id.Task8Button3);
        task8Button4 = findViewById(R.id.Task8Button4);

        // task 9 buttons (shapes)
        task9Button1 = findViewById(R.id.Task9Button1);
        task9Button2 = findViewById(R.id.Task9Button2);
        task9Button3 = findViewById(R.id.Task9Button3);
        task9Button4 = findViewById(R.id.Task9Button4);

        // task 10 buttons (fruits)
        task10Button1 = findViewById(R.id.Task10Button1);
        task10Button2 = findViewById(R.id.Task10Button2);
        task10Button3 = findViewById(R.id.Task10Button3);
        task10Button4 = findViewById(R.id.Task10Button4);

        // task 11 buttons (emotions)
        task11Button1 = findViewById(R.id.Task11Button1);
        task11Button2 = findViewById(R.id.Task11Button2);
        task11Button3 = findViewById(R.id.Task11Button3);
        task11Button4 = findViewById(R.id.Task11Button4);

        // attach touch listeners (events)
        task1Button.setOnTouchListener(this);
        task2Button.setOnTouchListener(this);
        task3Button.setOnTouchListener(this);
        task4Button.setOnTouchListener(this);
        task5Button.setOnTouchListener(this);
        task6Button.setOnTouchListener(this);
        task7Button.setOnTouchListener(this);
        task8Button.setOnTouchListener(this);
        task9Button.setOnTouchListener(this);
        task10Button.setOnTouchListener(this);
        task11Button.setOnTouchListener(this);
        task12Button.setOnTouchListener(this);

        statsButton.setOnTouchListener(this);
        musicButton.setOnTouchListener(this);
        soundButton.setOnTouchListener(this);
        rateButton.setOnTouchListener(this);
        moreAppsButton.setOnTouchListener(this);
        infoButton.setOnTouchListener(this);

        infoBackButton.setOnTouchListener(this);
        statsBackButton.setOnTouchListener(this);
        statsResetButton.setOnTouchListener(this);

        helpBackButton.setOnTouchListener(this);

        resultsRestartButton.setOnTouchListener(this);
        resultsBackButton.setOnTouchListener(this);

        playButton.setOnTouchListener(this);
        playBackButton.setOnTouchListener(this);
        playRestartButton.setOnTouchListener(this);

        task1YellowButton.setOnTouchListener(this);
        task1RedButton.setOnTouchListener(this);
        task1GreenButton.setOnTouchListener(this);
        task1BlueButton.setOnTouchListener(this);
        task2Button1.setOnTouchListener(this);
        task2Button2.setOnTouchListener(this);
        task2Button3.setOnTouchListener(this);
        task2Button4.setOnTouchListener(this);
        task3Button1.setOnTouchListener(this);
        task3Button2.setOnTouchListener(this);
        task3Button3.setOnTouchListener(this);
        task3Button4.setOnTouchListener(this);

        // look up the dynamically named buttons of tasks 4, 5 and 12
        int resourceId;

        // The buttons follow the id patterns Task4ButtonN, Task5ButtonN (1 to 12), Task12ButtonN
        // and Task12IButtonN (1 to 8). A missing one gives id 0 and a null view.
        for (int i = 1; i <= 12; i++)
        {
            // task 4 = find the word
            resourceId = getResources().getIdentifier(String.format(Locale.US,"Task4Button%d", i), "id", getPackageName());
            task4ButtonIds[i - 1] = resourceId;

            findViewById(resourceId).setOnTouchListener(this);

            // task 5 = find the words in a color
            resourceId = getResources().getIdentifier(String.format(Locale.US,"Task5Button%d", i), "id", getPackageName());
            task5ButtonIds[i - 1] = resourceId;

            findViewById(resourceId).setOnTouchListener(this);

            // task 12 = pair cards, text part
            if (i <= 8) {
                resourceId = getResources().getIdentifier(String.format(Locale.US,"Task12Button%d", i), "id", getPackageName());
                task12ButtonIds[i - 1][0] = resourceId;

                findViewById(resourceId).setOnTouchListener(this);

                // task 12 = pair cards, image part
                resourceId = getResources().getIdentifier(String.format(Locale.US,"Task12IButton%d", i), "id", getPackageName());
                task12ButtonIds[i - 1][1] = resourceId;

                findViewById(resourceId).setOnTouchListener(this);
            }
        }

        task6LeftButton.setOnTouchListener(this);
        task6RightButton.setOnTouchListener(this);
        task6UpButton.setOnTouchListener(this);
        task6DownButton.setOnTouchListener(this);

        task7OneButton.setOnTouchListener(this);
        task7TwoButton.setOnTouchListener(this);
        task7ThreeButton.setOnTouchListener(this);
        task7FourButton.setOnTouchListener(this);

        task8Button1.setOnTouchListener(this);
        task8Button2.setOnTouchListener(this);
        task8Button3.setOnTouchListener(this);
        task8Button4.setOnTouchListener(this);

        task9Button1.setOnTouchListener(this);
        task9Button2.setOnTouchListener(this);
        task9Button3.setOnTouchListener(this);
        task9Button4.setOnTouchListener(this);

        task10Button1.setOnTouchListener(this);
        task10Button2.setOnTouchListener(this);
        task10Button3.setOnTouchListener(this);
        task10Button4.setOnTouchListener(this);

        task11Button1.setOnTouchListener(this);
        task11Button2.setOnTouchListener(this);
        task11Button3.setOnTouchListener(this);
        task11Button4.setOnTouchListener(this);

        // global app initialization
        initApp();
    }

    @Override
    protected void onDestroy()
    {
        cancelTimers();

        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        hideSystemUi();
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        hideSystemUi();

        // start background music per user preferences
        if (musicOn)
            startMusic();
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        if (musicOn)
            stopMusic();
    }

    // global button pressed handler
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        // Only AppCompatImageButton gets the grey filter, and every other view uses the pressed
        // state.
        boolean isImageButton = view.getClass() == AppCompatImageButton.class;

        // ignore input while transitioning or while input is blocked
        if (!transitioning && inputEnabled) {
            Rect viewRect = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());

            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // Only one view can be pressed at a time, and a second finger on another view
                    // is ignored.
                    if (pressedView == null) {
                        pressedView = view;
                        touchedView = view;

                        // prepare click sound
                        if (clickPlayer != null) {
                            clickPlayer.release();
                        }

                        // The click sound is prepared on press so it plays without delay on
                        // release.
                        clickPlayer = MediaPlayer.create(getApplicationContext(), R.raw.any_button_click_short);

                        // set image button color depending on whether we have a simple button
                        // or we are dealing with an image button
                        if (isImageButton) {
                            ((ImageButton) view).setColorFilter(Color.argb(100, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);  // gray semi-transparent filter
                        } else {
                            view.setPressed(true);
                        }

                        view.invalidate();
                    }

                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // no pressed view - just reset this view's state
                    if (pressedView == null) {
                        touchedView = null;

                        // set image button color depending on whether we have a simple button
                        // or we are dealing with an image button
                        if (isImageButton) {
                            ((ImageButton) view).clearColorFilter();
                        } else {
                            view.setPressed(false);
                        }

                        view.invalidate();

                        break;
                    }
                    // another view is pressed - ignore
                    else if (pressedView != view) {
                        break;
                    }

                    boolean soundPlayed = false;

                    switch (view.getId()) {
                        case R.id.InfoBackButton:
                            switchScreen(R.id.MainConstraintLayout, -1, 1, 0);

                            break;
                        case R.id.HelpBackButton:
                            switchScreen(R.id.MainConstraintLayout, -1, 3, 0);

                            break;
                        // Play leaves from info (3), and the flipper stays hidden until the
                        // countdown ends.
                        case R.id.PlayButton:
                            // hide the play flipper until the countdown has finished
                            playFlipper.setVisibility(View.INVISIBLE);
                            switchScreen(R.id.PlayConstraintLayout, 1, 3, 4);

                            break;
                        case R.id.MusicButton: {
                            musicOn = !musicOn;

                            // save music setting after toggling
                            SharedPreferences.Editor editor = prefs.edit();

                            if (musicOn) {
                                ((ImageButton) view).setImageResource(R.drawable.music_on);

                                editor.putString("MusicOn", "1");

                                startMusic();
                            } else {
                                ((ImageButton) view).setImageResource(R.drawable.music_off);

                                editor.putString("MusicOn", "0");

                                stopMusic();
                            }

                            editor.apply();

                            break;
                        }
                        case R.id.SoundButton: {
                            soundOn = !soundOn;

                            // save sound setting after toggling
                            SharedPreferences.Editor editor = prefs.edit();

                            if (soundOn) {
                                ((ImageButton) view).setImageResource(R.drawable.sound_on);

                                editor.putString("SoundOn", "1");
                            } else {
                                ((ImageButton) view).setImageResource(R.drawable.sound_off);

                                editor.putString("SoundOn", "0");
                            }

                            editor.apply();

                            break;
                        }
                        case R.id.StatsResetButton:
                            confirmResetStats();

                            break;
                        case R.id.StatsButton:
                            refreshStatsScreen();
                            switchScreen(R.id.StatsConstraintLayout, 1, 0, 2);

                            break;
                        case R.id.InfoButton:
                            switchScreen(R.id.GreetingConstraintLayout, 1, 0, 1);

                            break;
                        case R.id.RateButton:
                            // show the rate / invite popup menu
                            showRateMenu();

                            break;
                        case R.id.PlayBackButton:
                            // back button will also return to start position
                            cancelTimers();

                            // This switches only from the play screen (4). From time-up (5) the
                            // play back button does nothing, but the hardware back button still
                            // works.
                            switchScreen(R.id.MainConstraintLayout, -1, 4, 0);
                            break;
                        case R.id.PlayRestartButton:
                            // reset the play screen
                            resetPlayScreen();
                            startCountdown();

                            break;
                        case R.id.ResultsBackButton:
                            // stop the NEW RECORD blink, which would otherwise restart itself
                            cancelTimers();

                            switchScreen(R.id.MainConstraintLayout, -1, 6, 0);

                            break;
                        case R.id.ResultsRestartButton:
                            playFlipper.setVisibility(View.INVISIBLE);
                            switchScreen(R.id.PlayConstraintLayout, 0, 6, 4);

                            break;
                        case R.id.StatsBackButton:
                            switchScreen(R.id.MainConstraintLayout, -1, 2, 0);

                            break;
                        default: {
                            if (view.getTag() != null) {
                                // The tags follow one scheme: 1 to 12 pick a task, 100 times the
                                // task number plus the button number is an answer, and 1201 to
                                // 1208 are pair cards.
                                int viewTag = Integer.parseInt(view.getTag().toString());

                                // tags 1 - 12 are the task buttons of the main screen
                                if (viewTag >= 1 && viewTag <= 12) {
                                    // current task selected
                                    currentTask = viewTag;

                                    // fill info screen with relevant text for current task (then switch view)
                                    fillInfoScreen();

                                    switchScreen(R.id.InfoConstraintLayout, 1, 0, 3);
                                } else {
                                    // answer buttons: tag offset per task (100 per task, 1200 for the pair cards)
                                    if (viewTag >= 100 && viewTag < 200) {
                                        viewTag -= 100;

                                        checkTask1Answer(viewTag);
                                    } else if (viewTag >= 200 && viewTag < 300) {
                                        viewTag -= 200;

                                        checkTask2Answer(viewTag);
                                    } else if (viewTag >= 300 && viewTag < 400) {
                                        viewTag -= 300;

                                        checkTask3Answer(viewTag);
                                    } else if (viewTag >= 400 && viewTag < 500) {
                                        viewTag -= 400;

                                        checkTask4Answer(viewTag);
                                    } else if (viewTag >= 500 && viewTag < 600) {
                                        viewTag -= 500;

                                        checkTask5Answer(viewTag);
                                    } else if (viewTag >= 600 && viewTag < 700) {
                                        viewTag -= 600;

                                        checkTask6Answer(viewTag);
                                    } else if (viewTag >= 700 && viewTag < 800) {
                                        viewTag -= 700;

                                        checkTask7Answer(viewTag);
                                    } else if (viewTag >= 800 && viewTag < 900) {
                                        viewTag -= 800;

                                        checkTask8Answer(viewTag);
                                    } else if (viewTag >= 900 && viewTag < 1000) {
                                        viewTag -= 900;

                                        checkTask9Answer(viewTag);
                                    }
                                    else if (viewTag >= 1000 && viewTag < 1100) {
                                        viewTag -= 1000;

                                        checkTask10Answer(viewTag);
                                    }
                                    else if (viewTag >= 1100 && viewTag < 1200) {
                                        viewTag -= 1100;

                                        checkTask11Answer(viewTag);
                                    }
                                    else if (viewTag >= 1200 && viewTag < 1300) {
                                        viewTag -= 1200;

                                        handlePairCardTap(viewTag, view);
                                    }

                                    // answer taps play no click sound
                                    soundPlayed = true;
                                }
                            }

                            break;
                        }
                    }

                    // play click sound
                    if (soundOn && !soundPlayed) {
                        // clickPlayer was created on ACTION_DOWN for this same view, so it is not
                        // null here.
                        clickPlayer.start();
                    }

                    if (pressedView == view) {
                        // set image button color depending on whether we have a simple button
                        // or we are dealing with an image button
                        if (isImageButton) {
                            ((ImageButton) view).clearColorFilter();
                        } else {
                            view.setPressed(false);
                        }

                        view.invalidate();

                        pressedView = null;
                        touchedView = null;
                    }

                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // are we still pressing ourselves or are we sliding off?
                    if (pressedView == view || touchedView == view) {
                        // still inside - show pressed state
                        if (viewRect.contains(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY())) {
                            // set image button color depending on whether we have a simple button
                            // or we are dealing with an image button
                            if (isImageButton) {
                                ((ImageButton) view).setColorFilter(Color.argb(100, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
                            } else {
                                view.setPressed(true);
                            }

                            pressedView = view;
                        } else {
                            // set image button color depending on whether we have a simple button
                            // or we are dealing with an image button
                            if (isImageButton) {
                                ((ImageButton) view).clearColorFilter();    // force clearing filter when we are left behind
                            } else {
                                view.setPressed(false);    // force clearing filter when we are left behind
                            }

                            // Sliding off clears pressedView, so lifting the finger outside does
                            // not trigger the click.
                            pressedView = null;
                        }
                    }

                    view.invalidate();

                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                    if (pressedView == view) {
                        // set image button color depending on whether we have a simple button
                        // or we are dealing with an image button
                        if (isImageButton) {
                            ((ImageButton) view).clearColorFilter();   // simply remove the filter
                        } else {
                            view.setPressed(false);   // simply remove the pressed state
                        }

                        view.invalidate();

                        pressedView = null;
                        touchedView = null;
                    }

                    break;
            }
        }
        else {
            pressedView = null;
            touchedView = null;

            // set image button color depending on whether we have a simple button
            // or we are dealing with an image button
            if (isImageButton) {
                ((ImageButton) view).clearColorFilter();   // simply remove the filter
            } else {
                view.setPressed(false);   // simply remove the pressed state
            }

            view.invalidate();
        }

        // always consume the event
        return true;
    }
}
