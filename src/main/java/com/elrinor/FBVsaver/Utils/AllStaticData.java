package com.elrinor.FBVsaver.Utils;

/**
 * Names shared by the screens: the preferences file that holds the "AppIntro" flag.
 */
public class AllStaticData {
    /**
     * Renaming this loses the stored flag, so the introduction shows again.
     */
    public static final String MyPREFERENCES = "MyPrefs";
}
