/*
 * Plays each of the twelve tasks as a player would, through taps on views found by resource name,
 * tag and drawable id. open checks the info page and the 3-2-1 countdown, right and wrong check
 * the counters and the feedback after a tap, and results checks the time-is-up screen, the results
 * page and the saved "last|best" score. Nine tasks go through playOneRightOneWrong with a
 * predicate that picks the right answer; tasks 4 and 5 use findThree, and task 12 has its own
 * pairing game. Colours, words and sides are mapped through TaskStimuli, so predicates compare
 * indices.
 */
package com.zalbenor.braintrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each task played as a player would: its button, info page, countdown, answers and results. */
@RunWith(RobolectricTestRunner.class)
public class TaskPlayTest {
    private MainScreen screen;

    @Before
    public void openMenu() {
        screen = Phone.menu();
    }

    private View view(String name) {
        return Phone.view(screen, name);
    }

    private String text(String name) {
        return Phone.text(screen, name);
    }

    /** Taps the task's button, checks its info page, taps Play and waits out the countdown. */
    private void open(int task) {
        Phone.tap(view("Task" + task + "Button"));
        Phone.idle(1000);
        // The info page must show the task's own name, top text and picture, looked up by resource
        // names built from the task number.
        assertEquals(Phone.string(screen, "task_" + task + "_name"), text("InfoTaskNameTextView"));
        assertEquals(Phone.string(screen, "task_" + task + "_top_text"), text("InfoTopTextView"));
        int picture = screen.getResources().getIdentifier("task" + task, "drawable", screen.getPackageName());
        assertEquals(picture, resId((ImageView) view("InfoTaskImageView")));

        Phone.tap(view("PlayButton"));
        // A millisecond of idle lets the tap start the countdown; the counter then reads 3, 2 and
        // 1 a second apart and is hidden.
        Phone.idle(1);
        TextView counter = (TextView) view("CounterTextView");
        for (String number : new String[] {"3", "2", "1"}) {
            assertEquals(View.VISIBLE, counter.getVisibility());
            assertEquals(number, counter.getText().toString());
            Phone.idle(1000);
        }
        assertEquals(View.INVISIBLE, counter.getVisibility());
        // After the countdown PlayViewFlipper shows the task's own layout, and the clock starts at
        // 60 and reads 59 after 1.1 s.
        assertSame(view("PlayTask" + task + "Layout"), ((ViewAnimator) view("PlayViewFlipper")).getCurrentView());
        assertEquals(View.VISIBLE, view("PlayViewFlipper").getVisibility());
        assertEquals("60", text("ClockTextView"));
        Phone.idle(1100);
        assertEquals("59", text("ClockTextView"));
    }

    private static int resId(ImageView image) {
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /** The picture is drawn at full opacity: the view's alpha and the image's. */
    private static void assertOpaque(View picture) {
        // Both the view alpha and the ImageView's image alpha are checked, since either one fades
        // a picture.
        assertEquals(1f, picture.getAlpha(), 0);
        assertEquals(255, ((ImageView) picture).getImageAlpha());
    }

    /** The shown views under the layout that pass the test. */
    private List<View> shown(String layout, Predicate<View> test) {
        List<View> found = new ArrayList<>();
        collect(view(layout), test, found);
        return found;
    }

    /**
     * Anything not VISIBLE is skipped along with its children, and only leaf views with a tag are
     * tested, so untagged views never count as answers.
     */
    private static void collect(View view, Predicate<View> test, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), test, found);
            }
        } else if (view.getTag() != null && test.test(view)) {
            found.add(view);
        }
    }

    /**
     * Exactly one shown view may pass, so an ambiguous right answer fails the test.
     */
    private View only(String layout, Predicate<View> test) {
        List<View> found = shown(layout, test);
        assertEquals(1, found.size());
        return found.get(0);
    }

    private static String label(View view) {
        return ((TextView) view).getText().toString();
    }

    private static int ink(View view) {
        // Maps the text colour back to its index through TaskStimuli, so colours compare as
        // indices rather than colour values.
        return TaskStimuli.colorIndex(((TextView) view).getCurrentTextColor());
    }

    /** A right answer: counted, scored after the feedback, and the next question follows. */
    private void right(View answer, boolean scores) {
        // The correct count rises on the tap, but the score only after 700 ms of feedback. The 300
        // ms wall-clock pause gives a response time to measure; scores says whether the score must
        // then be above zero.
        int correct = screen.correctCount;
        Phone.think(300);
        Phone.tap(answer);
        assertEquals(correct + 1, screen.correctCount);
        Phone.idle(700);
        assertEquals(scores, screen.score > 0);
        assertEquals(String.valueOf(screen.score), text("ScoreValueTextView"));
    }

    /** A wrong answer: the feedback shows, it is counted, and the next question follows. */
    private void wrong(View answer) {
        int wrong = screen.wrongCount;
        // The wrong-answer layout shows on the tap and is hidden again after 400 ms.
        Phone.tap(answer);
        assertEquals(View.VISIBLE, view("WrongAnswerLayout").getVisibility());
        assertEquals(wrong + 1, screen.wrongCount);
        Phone.idle(400);
        assertEquals(View.INVISIBLE, view("WrongAnswerLayout").getVisibility());
    }

    /** The clock runs out: time is up, then the results, saved as "last|best". */
    private void results(int task, String right, String wrong, String rate) {
        int score = screen.score;
        // Waits up to 61 s for screen 5, time is up, with the clock at 0; 2.5 s later the results
        // layout shows.
        Phone.idleUntil(() -> screen.currentScreen == 5, 61000);
        assertEquals("0", text("ClockTextView"));
        assertSame(view("TimeIsUpLayout"), ((ViewAnimator) view("MainViewFlipper")).getCurrentView());
        Phone.idle(2500);
        assertSame(view("ResultsLayout"), ((ViewAnimator) view("MainViewFlipper")).getCurrentView());
        assertEquals(Phone.string(screen, "task_" + task + "_name"), text("ResultsTaskTextView"));
        assertEquals(right, text("RightTextView"));
        assertEquals(wrong, text("WrongTextView"));
        assertEquals(rate, text("SuccessRateTextView"));
        assertTrue(text("AvgResponseTimeTextView").matches("\\d+\\.\\d{3} sec"));
        assertEquals(String.valueOf(score), text("TotalScoreTextView"));
        // As the first game of the task, the test expects no medal and a new record, with last and
        // best both saved as the final score.
        assertEquals(View.VISIBLE, view("MedalTextView").getVisibility());
        assertEquals(View.GONE, view("ResultsMedalImageView").getVisibility());
        assertEquals(View.VISIBLE, view("NewRecordTextView").getVisibility());
        assertEquals(score + "|" + score, screen.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                .getString("Task_" + task + "_Score", null));
    }

    private void playOneRightOneWrong(int task, Predicate<View> isRight) {
        open(task);
        // The sum counts questions whichever of the two indexes the task uses, so each answer,
        // right or wrong, must raise it by one.
        int question = screen.questionIndex + screen.gridIndex;
        right(only("PlayTask" + task + "Layout", isRight), true);
        assertEquals(question + 1, screen.questionIndex + screen.gridIndex);
        // The first shown tagged view that fails the predicate serves as the wrong answer.
        wrong(shown("PlayTask" + task + "Layout", isRight.negate()).get(0));
        assertEquals(question + 2, screen.questionIndex + screen.gridIndex);
        // One right and one wrong give a success rate of 1 / 2 = 50.00%.
        results(task, "1", "1", "50.00%");
    }

    @Test
    public void task1TapsTheInkColour() {
        // Task 1's buttons are tagged 100 plus a colour index, so the right one, for example "103"
        // for index 3, matches the ink of Task1ColorTextView.
        playOneRightOneWrong(1, v -> Integer.parseInt(v.getTag().toString()) - 100 == ink(view("Task1ColorTextView")));
    }

    @Test
    public void task2TapsTheWordInItsOwnColour() {
        // The right word names the colour it is drawn in.
        playOneRightOneWrong(2, v -> TaskStimuli.wordIndex(label(v)) == ink(v));
    }

    @Test
    public void task3TapsTheWordInAnotherColour() {
        // The right word is one whose ink differs from the colour it names.
        playOneRightOneWrong(3, v -> TaskStimuli.wordIndex(label(v)) != ink(v));
    }

    /** Tasks 4 and 5: three targets in twelve; three finds deal a new set, and so does a miss. */
    private void findThree(int task, Predicate<View> isTarget) {
        open(task);
        String layout = "PlayTask" + task + "Layout";
        // Three of the twelve shown views are targets. The first find is counted but not yet
        // scored, the second scores, and each found view leaves the grid: 12 down to 10 after two
        // finds.
        List<View> targets = shown(layout, isTarget);
        assertEquals(3, targets.size());
        assertEquals(12, shown(layout, v -> true).size());
        right(targets.get(0), false);
        right(targets.get(1), true);
        assertEquals(10, shown(layout, v -> true).size());
        // The third find completes the set, so questionIndex reaches 1 and twelve new views are
        // dealt.
        right(targets.get(2), true);
        assertEquals(1, screen.questionIndex);
        assertEquals(12, shown(layout, v -> true).size());
        // A miss deals a new set too; 3 right and 1 wrong give 3 / 4 = 75.00%.
        wrong(shown(layout, isTarget.negate()).get(0));
        assertEquals(2, screen.questionIndex);
        assertEquals(12, shown(layout, v -> true).size());
        results(task, "3", "1", "75.00%");
    }

    @Test
    public void task4FindsTheThreeWords() {
        // A target is a word that the task text quotes.
        findThree(4, v -> text("PlayTaskTextView").equals("Find the word: '" + label(v) + "'"));
    }

    @Test
    public void task5FindsTheThreeWordsInTheColour() {
        // A target is a word whose ink, named through TaskStimuli.colorWord, is the colour the
        // task text asks for.
        findThree(5, v -> text("PlayTaskTextView").equals("Find all the words in " + TaskStimuli.colorWord(ink(v))));
    }

    @Test
    public void task6TapsTheSideTheWordStandsAt() {
        // Task 6's buttons are tagged 600 plus a direction index, and the right one's gravity
        // equals the gravity of Task6DirectionTextView.
        playOneRightOneWrong(6, v -> TaskStimuli.directionGravity(Integer.parseInt(v.getTag().toString()) - 600)
                == ((TextView) view("Task6DirectionTextView")).getGravity());
    }

    @Test
    public void task7TapsTheLineCount() {
        // The right button's tag minus 700 equals the number of lines in the task text.
        playOneRightOneWrong(7, v -> Integer.parseInt(v.getTag().toString()) - 700
                == text("Task7TaskTextView").split("\n").length);
    }

    /** The name, in the task's list, of the picture shown. */
    private String pictured(int task, String names, String images) {
        // Finds the shown drawable in the images array and returns the name at the same index of
        // the names array, or null if none matches; the picture must also be fully opaque.
        TypedArray pictures = screen.getResources().obtainTypedArray(
                screen.getResources().getIdentifier(images, "array", screen.getPackageName()));
        assertOpaque(view("Task" + task + "ImageView"));
        int shown = resId((ImageView) view("Task" + task + "ImageView"));
        String name = null;
        for (int i = 0; i < pictures.length(); i++) {
            if (pictures.getResourceId(i, -1) == shown) {
                name = screen.getResources().getStringArray(
                        screen.getResources().getIdentifier(names, "array", screen.getPackageName()))[i];
            }
        }
        pictures.recycle();
        return name;
    }

    private void namePicture(int task, String names, String images) {
        List<String> options = Arrays.asList(screen.getResources().getStringArray(
                screen.getResources().getIdentifier(names, "array", screen.getPackageName())));
        playOneRightOneWrong(task, v -> label(v).equals(pictured(task, names, images)));
        // For tasks 9 to 11 the four answer buttons must also list the first four names in array
        // order; task 8 is left out of this check.
        if (task > 8) {
            for (int k = 1; k <= 4; k++) {
                assertEquals(options.get(k - 1), label(view("Task" + task + "Button" + k)));
            }
        }
    }

    @Test
    public void task8NamesTheAnimal() {
        namePicture(8, "animal_names", "animal_images");
    }

    @Test
    public void task9NamesTheShape() {
        namePicture(9, "shape_names", "shape_images");
    }

    @Test
    public void task10NamesTheFruit() {
        namePicture(10, "fruit_names", "fruit_images");
    }

    @Test
    public void task11NamesTheEmotion() {
        namePicture(11, "emotion_names", "emotion_images");
    }

    /** The pair card (1 to 4) that a shown card stands for: by picture colour or by word. */
    private int card(View view) {
        if (view instanceof ImageView) {
            // pair_images holds four pictures per card, so indexes 0 to 3 are card 1 and 4 to 7
            // card 2; index 6 gives 6 / 4 + 1 = 2. The shown drawable must be in the array for the
            // loop to stop.
            TypedArray pictures = screen.getResources().obtainTypedArray(R.array.pair_images);
            int index = 0;
            while (pictures.getResourceId(index, -1) != resId((ImageView) view)) {
                index++;
            }
            pictures.recycle();
            return index / 4 + 1;
        }
        // A word card's number is its colour word's index from TaskStimuli, which must line up
        // with the picture's index / 4 + 1.
        return TaskStimuli.wordIndex(label(view));
    }

    @Test
    public void task12PairsPicturesWithColourWords() {
        open(12);
        // Four pictures and four words are shown; each picture is tapped, dims to half alpha, and
        // is paired with the one word of its card, after which both are hidden.
        List<View> pictures = shown("PlayTask12Layout", v -> v instanceof ImageView);
        assertEquals(4, pictures.size());
        for (View picture : pictures) {
            assertOpaque(picture);
            Phone.tap(picture);
            assertEquals(0.5f, picture.getAlpha(), 0);
            View word = only("PlayTask12Layout", v -> !(v instanceof ImageView) && card(v) == card(picture));
            Phone.think(300);
            Phone.tap(word);
            assertEquals(View.INVISIBLE, picture.getVisibility());
            assertEquals(View.INVISIBLE, word.getVisibility());
            Phone.idle(700);
        }
        // Four pairs count as four right answers and one finished question, and eight new cards
        // are dealt.
        assertEquals(4, screen.correctCount);
        assertTrue(screen.score > 0);
        assertEquals(String.valueOf(screen.score), text("ScoreValueTextView"));
        assertEquals(1, screen.questionIndex);
        assertEquals(8, shown("PlayTask12Layout", v -> true).size());

        // wrong pairs, each dealing a new set, until the card left selected is dealt as a picture again
        int wrongs = 0;
        View selected;
        // Each wrong pair deals a new set, so questionIndex grows by one per miss.
        do {
            View other = shown("PlayTask12Layout", v -> v instanceof ImageView).get(0);
            Phone.tap(other);
            wrong(shown("PlayTask12Layout", v -> !(v instanceof ImageView) && card(v) != card(other)).get(0));
            wrongs++;
            assertEquals(1 + wrongs, screen.questionIndex);
            assertEquals(8, shown("PlayTask12Layout", v -> true).size());
            selected = other;
        } while (selected.getVisibility() != View.VISIBLE);
        // Once the view left selected is a dealt picture again, all pictures must be back at full
        // opacity, with no half alpha carried over from the selection.
        for (View picture : shown("PlayTask12Layout", v -> v instanceof ImageView)) {
            assertOpaque(picture);
        }
        // The rate is 4 right over 4 plus the misses, so one miss gives 400 / 5 = 80.00%.
        results(12, "4", String.valueOf(wrongs), String.format(Locale.US, "%.2f%%", 400f / (4 + wrongs)));
    }
}
