package unnamed;

import android.os.Build;

public abstract class SdkChecks {
    /**
     * API 28 is Android 9. The check is evaluated once, when the class loads.
     */
    public static final boolean IS_P_OR_LATER = Build.VERSION.SDK_INT >= 28;
}
