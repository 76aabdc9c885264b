/*
 * Unit tests for the TaskStimuli lookups. Colour words and colour values round-trip through
 * indices 1 to 4, and out-of-range inputs give 0 or an empty string. rgbaColor puts alpha in the
 * top byte, and each direction 1 to 4 has a fixed label and gravity.
 */
package com.zalbenor.braintrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;

import java.util.Arrays;

import org.junit.Test;

public class TaskStimuliTest {
    @Test
    public void colourWordsAndValuesMapBothWays() {
        for (int i = 1; i <= 4; i++) {
            assertEquals(i, TaskStimuli.wordIndex(TaskStimuli.colorWord(i)));
            assertEquals(i, TaskStimuli.colorIndex(TaskStimuli.colorValue(i)));
        }
        // Index 5 has no colour, so its value maps back to index 0.
        assertEquals(0, TaskStimuli.colorIndex(TaskStimuli.colorValue(5)));
        assertEquals(0, TaskStimuli.wordIndex("yellow"));
        assertEquals("", TaskStimuli.colorWord(0));
    }

    @Test
    public void alphaLandsInTheTopByte() {
        assertEquals(0xFFFF0000, TaskStimuli.rgbaColor(255, 0, 0, 255));
        // 257 and 256 come out as 0x01 and 0x00, so each channel keeps only its low eight bits,
        // and alpha 256 leaves the top byte zero.
        assertEquals(0x00010203, TaskStimuli.rgbaColor(257, 2, 3, 256));
    }

    @Test
    public void eachDirectionHasItsGravity() {
        assertEquals("LEFT", TaskStimuli.directionText(1));
        assertEquals(Gravity.LEFT | Gravity.CENTER_VERTICAL, TaskStimuli.directionGravity(1));
        assertEquals("RIGHT", TaskStimuli.directionText(2));
        assertEquals(Gravity.RIGHT | Gravity.CENTER_VERTICAL, TaskStimuli.directionGravity(2));
        assertEquals("UP", TaskStimuli.directionText(3));
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, TaskStimuli.directionGravity(3));
        assertEquals("DOWN", TaskStimuli.directionText(4));
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, TaskStimuli.directionGravity(4));
    }

    @Test
    public void lineTextZeroIsOneOfFiveWords() {
        // Fifty calls check that every result lineText(0) gives is one of the five words.
        for (int i = 0; i < 50; i++) {
            assertTrue(Arrays.asList("Dog", "Cat", "Sun", "Moon", "Rain").contains(TaskStimuli.lineText(0)));
        }
        assertEquals("Four", TaskStimuli.lineText(4));
        assertEquals("", TaskStimuli.lineText(5));
    }
}
