/*
 * Gathers the fields of one notification action: a fixed close icon, a fixed title, the given
 * PendingIntent, an empty extras Bundle, and both generated replies and shown interface turned on.
 * The constructor finds the icon's type and keeps its resource id only when the icon is a resource
 * icon.
 */
package unnamed;

import android.app.PendingIntent;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

import com.nxtool.vn.R;

import java.lang.reflect.InvocationTargetException;
import java.util.Objects;

public final class NotificationActionBuilder {
    public final boolean allowGeneratedReplies;
    public final PendingIntent actionIntent;
    public IconCompat icon;
    public final CharSequence title;
    public final Bundle extras = new Bundle();
    public int iconResId = 0;

    public NotificationActionBuilder(PendingIntent pendingIntent) {
        // The icon is made from a drawable resource with a null context and an empty package name.
        IconCompat iconCompat = IconCompat.createWithResource(null, "", R.drawable.ic_close);
        this.icon = iconCompat;
        if (iconCompat != null) {
            int iconType = iconCompat.mType;
            // A stored type of -1 means IconCompat does not know the type, so it is read from the
            // platform Icon.
            if (iconType == -1) {
                Icon platformIcon = iconCompat.toIcon();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // Icon.getType is public from API 28, so it is called directly there.
                    iconType = platformIcon.getType();
                } else {
                    // older platforms: read the type reflectively, unknown (-1) on failure
                    try {
                        iconType = (Integer) platformIcon.getClass().getMethod("getType", (Class<?>[]) null).invoke(platformIcon, (Object[]) null);
                    } catch (IllegalAccessException e) {
                        Objects.toString(platformIcon);
                        iconType = -1;
                    } catch (InvocationTargetException e) {
                        Objects.toString(platformIcon);
                        iconType = -1;
                    } catch (NoSuchMethodException e) {
                        Objects.toString(platformIcon);
                        iconType = -1;
                    }
                }
            }
            // Type 2 is the platform's resource icon type; for any other type, iconResId keeps its
            // initial 0.
            if (iconType == 2) {
                this.iconResId = iconCompat.getResId();
            }
        }
        // The title goes through NotificationBuilder.limitCharSequenceLength before it is stored.
        this.title = NotificationBuilder.limitCharSequenceLength("TẮT NHẠC NỀN");
        this.actionIntent = pendingIntent;
        this.allowGeneratedReplies = true;
    }

    /**
     * Written after the constructor, but like every field initializer it runs before the
     * constructor body.
     */
    public boolean showsUserInterface = true;
}
