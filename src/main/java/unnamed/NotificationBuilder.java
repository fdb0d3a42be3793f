package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;

/**
 * A NotificationCompat builder filled field by field, as the music service and the notice worker
 * do: the small icon in notification.icon, flags through setFlag, actions in a list.
 */
public final class NotificationBuilder extends NotificationCompat.Builder {
    /**
     * Holds only the small icon and the flags. build copies them into the builder.
     */
    public final Notification notification = new Notification();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public int color;
    public int priority;
    public PendingIntent contentIntent;
    public final ArrayList<NotificationActionBuilder> actions = new ArrayList<>();

    public NotificationBuilder(Context context, String channelId) {
        super(context, channelId);
    }

    /** The text cut to the length a notification keeps. */
    public static CharSequence limitCharSequenceLength(CharSequence text) {
        return NotificationCompat.Builder.limitCharSequenceLength(text);
    }

    /**
     * Does exactly what limitCharSequenceLength does.
     */
    public static CharSequence styleText(CharSequence text) {
        return NotificationCompat.Builder.limitCharSequenceLength(text);
    }

    /**
     * setFlag(FLAG_ONGOING_EVENT, true) sets only that bit; passing false clears only that bit.
     */
    public void setFlag(int mask, boolean value) {
        if (value) {
            notification.flags |= mask;
        } else {
            notification.flags &= ~mask;
        }
    }

    @Override
    public Notification build() {
        // The fields are applied on every build, so changes made before a rebuild take effect.
        setSmallIcon(notification.icon);
        setContentTitle(contentTitle);
        setContentText(contentText);
        setColor(color);
        setPriority(priority);
        setContentIntent(contentIntent);
        // Only the ongoing and auto-cancel bits reach the result. Other bits set through setFlag
        // are dropped.
        setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        for (NotificationActionBuilder action : actions) {
            addAction(new NotificationCompat.Action(action.icon, action.title, action.actionIntent));
        }
        return super.build();
    }
}
