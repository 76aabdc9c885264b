package com.zalbenor.braintrainer;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host stand-in: lets the real ViewAnimator run, as on a phone, in place of Robolectric's own
 * shadow, which replaces setDisplayedChild and never starts the in-animation whose end
 * MainScreen.switchScreen waits for.
 */
@Implements(ViewAnimator.class)
public class RealViewAnimator extends ShadowViewGroup {
}
