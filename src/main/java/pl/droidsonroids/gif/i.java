package pl.droidsonroids.gif;

public final class i {
    /**
     * Styleable attribute ids for GifTextureView and GifView.
     */
    public static final class a {
        public static final int[] GifTextureView = new int[]{2130772202, 2130772203};
        /**
         * Constants are positions in the array above them; GifView_loopCount = 1 reads GifView[1].
         */
        public static final int GifTextureView_gifSource = 0;
        public static final int GifTextureView_isOpaque = 1;
        public static final int[] GifView = new int[]{2130772204, 2130772205};
        public static final int GifView_freezesAnimation = 0;
        public static final int GifView_loopCount = 1;
    }
}
