package bratania.android.simpleprovider;

import android.database.Cursor;
import android.util.Log;

import bratania.android.underdogs.Beta;
import bratania.android.underdogs.Nullable;

/**
 * Utilities for {@link android.database.Cursor} class.
 * 
 */
@Beta
public final class Cursors
{

    /**
     * Never throws: a null or closed cursor, or any failure while counting, yields 0.
     */
    public static int getCount(@Nullable Cursor cursor)
    {
        if (cursor == null || cursor.isClosed())
            return 0;

        try
        {
            return cursor.getCount();
        }
        catch (Throwable e)
        {
            // We do nothing, just log.
            Log.e("SP::EAFFE9CF::31.13.1", e.getMessage(), e);
        }

        // Reached only when getCount() threw; the error was logged above.
        return 0;
    }// getCount()

    /**
     * Don't allow instantiation of this class.
     */
    private Cursors()
    {}// <init>()

}
