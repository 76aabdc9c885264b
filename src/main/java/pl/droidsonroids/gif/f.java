package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import java.util.Arrays;
import java.util.List;

final class f {
    static final List<String> a_4 = Arrays.asList(new String[]{"raw", "drawable", "mipmap"});

    /**
     * Scale from the resource's density to the screen's. For example, a 160 dpi resource on a 480
     * dpi screen gives 3.0.
     */
    static float a(Resources resources, int resourceId) {
        TypedValue value = new TypedValue();
        resources.getValue(resourceId, value, true);
        int resourceDensity = value.density;
        // Zero density counts as the default density. 65535 becomes 0, so the scale stays 1.0.
        if (resourceDensity == 0) {
            resourceDensity = DisplayMetrics.DENSITY_DEFAULT;
        } else if (resourceDensity == 65535) {
            resourceDensity = 0;
        }
        int targetDensity = resources.getDisplayMetrics().densityDpi;
        float scale = 1.0f;
        if (resourceDensity > 0 && targetDensity > 0) {
            scale = ((float) targetDensity) / ((float) resourceDensity);
        }
        return scale;
    }

    /**
     * Drawables other than GifDrawable are ignored.
     */
    static void a(int loopCount, Drawable drawable) {
        if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).setLoopCount(loopCount);
        }
    }

    static class a {
        boolean a_4 = false;
        int b = -1;

        a() {
        }

        a(View view, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            TypedArray typedArray = view.getContext().obtainStyledAttributes(attrs, pl.droidsonroids.gif.i.a.GifView, defStyleAttr, defStyleRes);
            this.a_4 = typedArray.getBoolean(pl.droidsonroids.gif.i.a.GifView_freezesAnimation, false);
            this.b = typedArray.getInt(pl.droidsonroids.gif.i.a.GifView_loopCount, -1);
            // Without these attributes the defaults are false and -1.
            typedArray.recycle();
        }
    }
}
