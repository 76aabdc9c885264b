package android.support.a;

public final class a
{
    public static final class a_2
    {

        /**
         * Each constant is a position in the matching array below; FontFamily_fontProviderCerts =
         * 3 selects FontFamily[3]. Keep them in step with array order.
         */
        public static final int FontFamilyFont_font = 1;
        public static final int FontFamilyFont_fontStyle = 0;
        public static final int FontFamilyFont_fontWeight = 2;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 3;
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        public static final int FontFamily_fontProviderPackage = 1;
        public static final int FontFamily_fontProviderQuery = 2;
        public static final int FontFamily[] = {
            0x7f0100e1, 0x7f0100e2, 0x7f0100e3, 0x7f0100e4, 0x7f0100e5, 0x7f0100e6
        };
        public static final int FontFamilyFont[] = {
            0x7f0100e7, 0x7f0100e8, 0x7f0100e9
        };
    }

}
