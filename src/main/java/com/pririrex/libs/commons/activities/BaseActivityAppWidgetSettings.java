package com.pririrex.libs.commons.activities;

import android.app.Activity;
import android.app.Fragment;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pririrex.libs.commons.R;

/**
 * Base of an App Widget's settings (configure) activity. Its intent carries the App Widget ID, the
 * layout to show, and the fragment to show in the layout's
 * {@code R.id.cms_7d4e2a90__fragment_container}, with its arguments.
 */
public abstract class BaseActivityAppWidgetSettings extends Activity {

    private static final String CLASSNAME = BaseActivityAppWidgetSettings.class.getName();
    private static final String EXTRA_LAYOUT_ID = CLASSNAME + ".LAYOUT_ID";
    private static final String EXTRA_FRAGMENT_CLASS = CLASSNAME + ".FRAGMENT_CLASS";
    private static final String EXTRA_FRAGMENT_ARGS = CLASSNAME + ".FRAGMENT_ARGS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Leaving by the back key, or by any other way than OK, cancels the widget.
        setResult(RESULT_CANCELED, newResultData());
        if (getAppWidgetId() == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }

        final Intent intent = getIntent();
        setContentView(intent.getIntExtra(EXTRA_LAYOUT_ID, 0));
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null)
            getFragmentManager().beginTransaction()
                    .replace(R.id.cms_7d4e2a90__fragment_container,
                            Fragment.instantiate(this, intent.getStringExtra(EXTRA_FRAGMENT_CLASS),
                                    intent.getBundleExtra(EXTRA_FRAGMENT_ARGS)))
                    .commit();
    }//onCreate()

    /**
     * @return App Widget ID, or {@link AppWidgetManager#INVALID_APPWIDGET_ID} if the intent has none.
     */
    protected int getAppWidgetId() {
        return getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
    }//getAppWidgetId()

    /**
     * @return an intent builder whose settings go into this activity's own intent.
     */
    protected IntentBuilder assignIntentBuilder() {
        return new IntentBuilder(getIntent());
    }//assignIntentBuilder()

    /**
     * Finishes with {@link #RESULT_OK} and the App Widget ID.
     */
    protected void finishWithResultOk() {
        setResult(RESULT_OK, newResultData());
        finish();
    }//finishWithResultOk()

    /**
     * Finishes with {@link #RESULT_CANCELED} and the App Widget ID.
     */
    protected void finishWithResultCancelled() {
        setResult(RESULT_CANCELED, newResultData());
        finish();
    }//finishWithResultCancelled()

    private Intent newResultData() {
        return new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, getAppWidgetId());
    }//newResultData()

    /**
     * Builds the intent of an App Widget's settings activity.
     */
    public static class IntentBuilder {

        private final Intent mIntent;

        public IntentBuilder(final Context context, final Class<? extends BaseActivityAppWidgetSettings> activityClass) {
            this(new Intent(context, activityClass));
        }

        private IntentBuilder(final Intent intent) {
            mIntent = intent;
        }

        public IntentBuilder setLayoutId(final int layoutId) {
            mIntent.putExtra(EXTRA_LAYOUT_ID, layoutId);
            return this;
        }

        public IntentBuilder setFragment(final Class<? extends Fragment> fragmentClass, final Bundle args) {
            mIntent.putExtra(EXTRA_FRAGMENT_CLASS, fragmentClass.getName()).putExtra(EXTRA_FRAGMENT_ARGS, args);
            return this;
        }

        public Intent build() {
            return mIntent;
        }
    }//IntentBuilder
}//BaseActivityAppWidgetSettings
