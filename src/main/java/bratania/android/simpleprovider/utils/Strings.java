package bratania.android.simpleprovider.utils;

import android.text.TextUtils;

/**
 * Utilities for strings.
 */
public final class Strings
{

    /**
     * Joins words with single spaces.
     */
    public static String join(Object... words)
    {
        return TextUtils.join(" ", words);
    }// join()

    /**
     * Don't allow instantiation of this class.
     */
    private Strings()
    {}// <init>()

}
