/*
 * Stand-in for androidx.core (not served by a reachable registry): builds a platform android.app.Notification
 * through android.app.Notification.Builder (API 26+, with the channel id).
 */
package androidx.core.app;

import android.app.Notification;
import android.content.Context;

public final class NotificationCompat {
    public static final int PRIORITY_DEFAULT = 0;

    public static class Builder {
        private final Notification.Builder builder;

        public Builder(Context context, String channelId) {
            // The platform two-argument constructor exists only from API 26, while the androidx
            // Builder also runs on earlier releases and ignores the channel id there.
            builder = new Notification.Builder(context, channelId);
        }

        public Builder setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public Builder setPriority(int priority) {
            builder.setPriority(priority);
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public Builder setOngoing(boolean ongoing) {
            builder.setOngoing(ongoing);
            return this;
        }

        public Notification build() {
            return builder.build();
        }
    }
}
