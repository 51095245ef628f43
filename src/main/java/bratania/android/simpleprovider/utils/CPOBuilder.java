package bratania.android.simpleprovider.utils;

import android.content.ContentProviderOperation;
import android.net.Uri;

/**
 * Builders of {@link ContentProviderOperation}.
 */
public final class CPOBuilder
{

    /**
     * Creates a builder of a delete operation.
     */
    public static ContentProviderOperation.Builder newDelete(Uri uri)
    {
        return ContentProviderOperation.newDelete(uri);
    }// newDelete()

    /**
     * Don't allow instantiation of this class.
     */
    private CPOBuilder()
    {}// <init>()

}
