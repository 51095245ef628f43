package bratania.android.underdogs;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a value that may be {@code null}.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface Nullable
{}
