/*
 * Implements a Bridge response converter that extracts nothing. Every field is reported as not
 * convertible, every value lookup returns null, both array-length queries give zero, and the
 * prepare and finish hooks do nothing, so any call order gives the same empty result.
 */
package com.pririrex.dashboard.util;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.afollestad.bridge.Response;
import com.afollestad.bridge.conversion.base.ResponseConverter;

import java.lang.reflect.Field;

public class EmptyResponseConverter extends ResponseConverter {
    @Override
    public boolean canConvertField(@NonNull Field field) throws Exception {
        // Returning false for every field means this converter claims no field at all.
        return false;
    }

    @NonNull
    @Override
    public String getFieldInputName(@NonNull Field field) throws Exception {
        return null;
    }

    @Nullable
    @Override
    public Object getValueFromResponse(@NonNull String name, int arrayIndex, @NonNull Class<?> type) throws Exception {
        // The name, array index and target type are all ignored, so every lookup yields null.
        return null;
    }

    @Nullable
    @Override
    public Object getValueFromResponse(@NonNull String[] names, int arrayIndex, @NonNull Class<?> type) throws Exception {
        return null;
    }

    @Override
    public int getResponseArrayLength(@NonNull Response fromResponse) throws Exception {
        // A zero length makes any response read through this converter count as an empty array.
        return 0;
    }

    @Nullable
    @Override
    public Object getValueFromResponseArray(@NonNull Response fromResponse, @IntRange(from = 0, to = Integer.MAX_VALUE - 1) int index) throws Exception {
        return null;
    }

    @Override
    public int getResponseArrayLength(@NonNull Object array) {
        return 0;
    }

    @Nullable
    @Override
    public Object getValueFromResponseArray(@NonNull Object array, @IntRange(from = 0, to = Integer.MAX_VALUE - 1) int index) throws Exception {
        // The index is ignored, even though it lies within the allowed range.
        return null;
    }

    @NonNull
    @Override
    public ResponseConverter spawnConverter(@NonNull Class<?> type, @NonNull Object value, @NonNull Response parent) throws Exception {
        return null;
    }

    /**
     * Left empty, so nothing is set up before conversion or finished after it.
     */
    @Override
    public void onPrepare(@NonNull Response response, @NonNull Object value) throws Exception {

    }

    @Override
    public void onFinish(@NonNull Response response, @NonNull Object value) throws Exception {

    }
}
