package com.zalbenor.braintrainer;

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
    int red = (r << 16) & 0x00FF0000;
    int green = (g << 8) & 0x0000FF00;
    int blue = b & 0x000000FF;
    return alpha | red | green | blue;
  }

  /**
   * The comparison is exact and case-sensitive. Unknown names give 0, and a null name throws
   * NullPointerException.
   */
  public static int wordIndex(String colorName) {
    int selectedColor = 0;
    if (colorName.equals("YELLOW")) {
      selectedColor = 1;
    } else if (colorName.equals("RED")) {
      selectedColor = 2;
    } else if (colorName.equals("GREEN")) {
      selectedColor = 3;
    } else if (colorName.equals("BLUE")) {
      selectedColor = 4;
    }
    return selectedColor;
  }

  /**
   * Indices 1..4 match wordIndex; anything else gives an empty string.
   */
  public static String colorWord(int colorIndex) {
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
        selectedColor = -256;
        break;
      case 2:
        selectedColor = -65536;
        break;
      case 3:
        selectedColor = -16711936;
        break;
      case 4:
        selectedColor = -16776961;
        break;
      default:
        break;
    }
    return selectedColor;
  }

  public static int colorIndex(int selectedColor) {
    int colorIndex = 0;
    if (selectedColor == -256) {
      colorIndex = 1;
    } else if (selectedColor == -65536) {
      colorIndex = 2;
    } else if (selectedColor == -16711936) {
      colorIndex = 3;
    } else if (selectedColor == -16776961) {
      colorIndex = 4;
    }
    return colorIndex;
  }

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
   * Index 0 picks one of five words at random on every call. Indices above 4 or below 0 give an
   * empty string.
   */
  public static String lineText(int itemIndex) {
    String itemName = "";
    switch (itemIndex) {
      case 0:
        Random rand = new Random();
        // nextInt(5) is already 0..4, so this is 1..5 and the inner default is never reached.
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

  // Values are android.view.Gravity combinations, e.g. 19 = CENTER_VERTICAL | LEFT.
  public static int directionGravity(int gridLevel) {
    int gridSize = 0;
    switch (gridLevel) {
      case 1:
        gridSize = 19;
        break;
      case 2:
        gridSize = 21;
        break;
      case 3:
        gridSize = 49;
        break;
      case 4:
        gridSize = 81;
        break;
      default:
        break;
    }
    return gridSize;
  }
}
