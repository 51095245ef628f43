package bratania.android.simpleprovider.simplesettings;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import bratania.android.simpleprovider.Cursors;
import bratania.android.simpleprovider.SimpleContract;

/**
 * A provider of settings, kept in one SQLite table of unique keys and their values, in the file
 * that {@link #getDatabaseFileName()} names. {@link SimpleSettings} reads and writes them through
 * the {@link android.content.ContentResolver}.
 */
public abstract class SimpleSettingsProvider extends ContentProvider
{

    /**
     * Named as in {@link SimpleContract}'s URI.
     */
    private static final String TABLE = SimpleSettings.class.getSimpleName();

    public static final String COLUMN_KEY = "key";
    public static final String COLUMN_VALUE = "value";

    private SQLiteOpenHelper mHelper;

    /**
     * @return the name of the database file.
     */
    protected abstract String getDatabaseFileName();

    @Override
    public boolean onCreate()
    {
        mHelper = new SQLiteOpenHelper(getContext(), getDatabaseFileName(), null, 1)
        {

            @Override
            public void onCreate(SQLiteDatabase db)
            {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY, " + COLUMN_KEY
                        + " TEXT NOT NULL UNIQUE, " + COLUMN_VALUE + " TEXT)");
            }// onCreate()

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
            {}// onUpgrade()

        };
        return true;
    }// onCreate()

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        return mHelper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null,
                sortOrder);
    }// query()

    @Override
    public String getType(Uri uri)
    {
        return null;
    }// getType()

    /**
     * Inserts a key and its value, or replaces its value.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        final long id = mHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }// insert()

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        return mHelper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
    }// delete()

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        return mHelper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
    }// update()

    /**
     * The settings of a provider, reached through the content resolver at the URI of
     * {@link SimpleContract}. Each call names the provider class and the key; a typed getter gives
     * its default value when the key is unset.
     */
    public static class SimpleSettings
    {

        private static Uri getUri(Context context, Class<? extends SimpleSettingsProvider> providerClass)
        {
            return SimpleContract.getContentUri(context, providerClass, SimpleSettings.class);
        }// getUri()

        /**
         * @return the value, or {@code null} if the key is unset.
         */
        public static String getValue(Context context, Class<? extends SimpleSettingsProvider> providerClass,
                String key)
        {
            final Cursor cursor = context.getContentResolver().query(getUri(context, providerClass),
                    new String[] { COLUMN_VALUE }, COLUMN_KEY + "=?", new String[] { key }, null);
            try
            {
                return Cursors.getCount(cursor) > 0 && cursor.moveToFirst() ? cursor.getString(0) : null;
            }
            finally
            {
                if (cursor != null)
                    cursor.close();
            }
        }// getValue()

        /**
         * Sets a value, stored as its string.
         */
        public static void setValue(Context context, Class<? extends SimpleSettingsProvider> providerClass,
                String key, Object value)
        {
            final ContentValues values = new ContentValues();
            values.put(COLUMN_KEY, key);
            values.put(COLUMN_VALUE, value == null ? null : value.toString());
            context.getContentResolver().insert(getUri(context, providerClass), values);
        }// setValue()

        public static void deleteKey(Context context, Class<? extends SimpleSettingsProvider> providerClass,
                String key)
        {
            context.getContentResolver().delete(getUri(context, providerClass), COLUMN_KEY + "=?",
                    new String[] { key });
        }// deleteKey()

        public static int getInt(Context context, Class<? extends SimpleSettingsProvider> providerClass,
                String key, int defaultValue)
        {
            final String value = getValue(context, providerClass, key);
            return value == null ? defaultValue : Integer.parseInt(value);
        }// getInt()

        public static float getFloat(Context context, Class<? extends SimpleSettingsProvider> providerClass,
                String key, float defaultValue)
        {
            final String value = getValue(context, providerClass, key);
            return value == null ? defaultValue : Float.parseFloat(value);
        }// getFloat()

        public static boolean getBoolean(Context context, Class<? extends SimpleSettingsProvider> providerClass,
                String key, boolean defaultValue)
        {
            final String value = getValue(context, providerClass, key);
            return value == null ? defaultValue : Boolean.parseBoolean(value);
        }// getBoolean()

    }// SimpleSettings

}
