/*
 * Posts and removes one ongoing notification that opens a given activity when tapped. Both methods
 * use id 1, so each new show replaces the notification already posted, and cancel removes it. The
 * static counter only changes the PendingIntent request code.
 */
package citic.securities.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import citic.securities.activity.R;

public class NotificationHelper {
   
   private static int notificationId = 0;
   
   private static boolean serviceRunning = false;
   
   public static void cancelNotification(Context context) {
      NotificationManager notificationManager = (NotificationManager) 
            context.getSystemService(Context.NOTIFICATION_SERVICE);
      // Id 1 matches the id that showNotification posts under.
      notificationManager.cancel(1);
   }
   
   public static void showNotification(Context context, Class<?> activityClass) {
      long when = System.currentTimeMillis();
      
      NotificationManager notificationManager = (NotificationManager) 
            context.getSystemService(Context.NOTIFICATION_SERVICE);
      Notification notification = new Notification();
      notification.icon = R.drawable.citic_notif_ic;
      notification.tickerText = "108宏图正在后台运行……";
      // FLAG_ONGOING_EVENT stops the user from swiping it away, and FLAG_AUTO_CANCEL removes it
      // once it is tapped.
      notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT;
      notification.sound = null;
      notification.vibrate = null;
      
      Intent intent = new Intent(context,activityClass);
      // SINGLE_TOP reuses the activity when it is already on top of the task instead of creating
      // another copy.
      intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
      // A new request code on each call produces a separate PendingIntent rather than one matched
      // to an earlier intent of the same form.
      PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId++, 
            intent, 0);
      notification.setLatestEventInfo(context, "108宏图", "正在后台运行", pendingIntent);
      notification.contentIntent = pendingIntent;
      notificationManager.notify(1, notification);
   }

}
