package bratania.android.simpleprovider;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * The contract of simple providers: a table of a provider is reached at
 * {@code content://<provider's authority>/<table class's simple name>}.
 */
public final class SimpleContract
{

    /**
     * Gets the content URI of a table.
     */
    public static Uri getContentUri(Context context, Class<? extends ContentProvider> providerClass,
            Class<?> tableClass)
    {
        try
        {
            // The manifest may declare several authorities, separated by ';': the first is used.
            final String authority = context.getPackageManager()
                    .getProviderInfo(new ComponentName(context, providerClass), 0).authority.split(";")[0];
            return new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(authority)
                    .appendPath(tableClass.getSimpleName()).build();
        }
        catch (PackageManager.NameNotFoundException e)
        {
            throw new IllegalArgumentException("Provider not declared: " + providerClass.getName(), e);
        }
    }// getContentUri()

    /**
     * Don't allow instantiation of this class.
     */
    private SimpleContract()
    {}// <init>()

}
