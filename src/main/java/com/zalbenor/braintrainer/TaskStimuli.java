/*
 * Static lookup tables that turn small integer codes into color words, Android color ints,
 * direction words, labels and Gravity flags, plus an ARGB packer. Codes 1 to 4 stand for yellow,
 * red, green and blue throughout. wordIndex undoes colorWord, and colorIndex undoes colorValue.
 * Codes or values that match no case fall through to a neutral default such as 0, -1 or an empty
 * string.
 */
package com.zalbenor.braintrainer;

import android.graphics.Color;
import android.view.Gravity;

import java.util.Random;

/**
 * Lookup helpers mapping indices to colors, names, words and gravity values.
 */
public final class TaskStimuli {

  /**
   * Alpha is passed last but lands in the top byte. Masks keep only each component's low 8 bits,
   * so 256 becomes 0. Example: rgbaColor(255, 0, 0, 255) returns 0xFFFF0000.
   */
  public static int rgbaColor(int r, int g, int b, int a) {
    // Build a standard 32-bit ARGB color: 0xAARRGGBB.
    int alpha = (a << 24) & 0xFF000000;
    // Example: r = 0x1FF shifts to 0x01FF0000, and the mask drops the carry bit, leaving
    // 0x00FF0000.
    int red = (r << 16) & 0x00FF0000;
    int green = (g << 8) & 0x0000FF00;
    int blue = b & 0x000000FF;
    return alpha | red | green | blue;
  }

  /**
   * Matches the upper-case words exactly and is case-sensitive, so "Red" or "" gives 0. A null
   * name throws NullPointerException because equals is called on it.
   */
  public static int wordIndex(String colorName) {
    int index = 0;
    if (colorName.equals("YELLOW")) {
      index = 1;
    } else if (colorName.equals("RED")) {
      index = 2;
    } else if (colorName.equals("GREEN")) {
      index = 3;
    } else if (colorName.equals("BLUE")) {
      index = 4;
    }
    return index;
  }

  /**
   * Indices 1..4 match wordIndex; anything else gives an empty string.
   */
  public static String colorWord(int colorIndex) {
    // The empty string stays the result for every index outside 1..4, including 0.
    String colorName = "";
    switch (colorIndex) {
      case 1:
        colorName = "YELLOW";
        break;
      case 2:
        colorName = "RED";
        break;
      case 3:
        colorName = "GREEN";
        break;
      case 4:
        colorName = "BLUE";
        break;
      default:
        break;
    }
    return colorName;
  }

  /**
   * Must stay the inverse of colorIndex. An unknown index yields -1, which maps back to
   * index 0.
   */
  public static int colorValue(int colorIndex) {
    int selectedColor = -1;
    switch (colorIndex) {
      case 1:
        selectedColor = Color.YELLOW;
        break;
      case 2:
        selectedColor = Color.RED;
        break;
      case 3:
        selectedColor = Color.GREEN;
        break;
      case 4:
        selectedColor = Color.BLUE;
        break;
      default:
        break;
    }
    return selectedColor;
  }

  /**
   * Compares against the four framework constants exactly. Any other int returns 0, including an
   * alpha variant such as rgbaColor(255, 0, 0, 128), which is 0x80FF0000 rather than 0xFFFF0000.
   */
  public static int colorIndex(int selectedColor) {
    int colorIndex = 0;
    if (selectedColor == Color.YELLOW) {
      colorIndex = 1;
    } else if (selectedColor == Color.RED) {
      colorIndex = 2;
    } else if (selectedColor == Color.GREEN) {
      colorIndex = 3;
    } else if (selectedColor == Color.BLUE) {
      colorIndex = 4;
    }
    return colorIndex;
  }

  /**
   * Codes 1..4 are LEFT, RIGHT, UP and DOWN. directionGravity uses the same numbering, so the two
   * must change together. Any other code gives "".
   */
  public static String directionText(int direction) {
    String directionName = "";
    switch (direction) {
      case 1:
        directionName = "LEFT";
        break;
      case 2:
        directionName = "RIGHT";
        break;
      case 3:
        directionName = "UP";
        break;
      case 4:
        directionName = "DOWN";
        break;
      default:
        break;
    }
    return directionName;
  }

  /**
   * Index 0 picks one of five words at random on each call, so repeated calls can differ. Indices
   * 1..4 give number words, and any other index gives "".
   */
  public static String lineText(int itemIndex) {
    String itemName = "";
    switch (itemIndex) {
      case 0:
        Random rand = new Random();
        // nextInt(5) yields 0..4, so after adding 1 randomNum is 1..5 and each named case is
        // reachable. For example, a draw of 1 becomes 2 and selects "Cat".
        int randomNum = (rand.nextInt(5) % 5) + 1;
        switch (randomNum) {
          case 1:
            itemName = "Dog";
            break;
          case 2:
            itemName = "Cat";
            break;
          case 3:
            itemName = "Sun";
            break;
          case 4:
            itemName = "Moon";
            break;
          case 5:
            itemName = "Rain";
            break;
          default:
            break;
        }
        break;
      case 1:
        itemName = "One";
        break;
      case 2:
        itemName = "Two";
        break;
      case 3:
        itemName = "Three";
        break;
      case 4:
        itemName = "Four";
        break;
      default:
        break;
    }
    return itemName;
  }

  /**
   * Pushes content toward the edge that directionText names for the same code and centers it on
   * the other axis. Code 1 hugs the left side, and code 3 hugs the top.
   */
  public static int directionGravity(int direction) {
    // 0 equals Gravity.NO_GRAVITY, which is returned for codes outside 1..4.
    int gravity = 0;
    switch (direction) {
      case 1:
        gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        break;
      case 2:
        gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        break;
      case 3:
        gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        break;
      case 4:
        gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        break;
      default:
        break;
    }
    return gravity;
  }
}
