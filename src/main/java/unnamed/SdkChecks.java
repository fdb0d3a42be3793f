package unnamed;

import android.os.Build;

public abstract class SdkChecks {
    /**
     * The check is evaluated once, when the class loads.
     */
    public static final boolean IS_P_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
}
