package pl.droidsonroids.gif;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class FTest {
    @Test
    @Config(qualifiers = "xxhdpi")
    public void aDefaultDensityPictureScalesToTheScreen() {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        assertEquals(3.0f, f.a(resources, com.zalbenor.braintrainer.R.drawable.task1), 0);
    }
}
