/*
 * Dialog button handler, visible only inside this package, that opens the system Settings screen
 * through the stored context; DialogUtils attaches it to its network-error dialog.
 */
package citic.securities.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class SettingsClickListener implements android.content.DialogInterface.OnClickListener {
   
   private final Context context;

   SettingsClickListener(Context context) {
      this.context = context;
   }
   
   @Override
   public void onClick(DialogInterface dialog, int which) {
      Intent intent = new Intent(Settings.ACTION_SETTINGS);
      context.startActivity(intent);
   }
}
