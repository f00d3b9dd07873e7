/*
 * Dialog button handler that places a phone call to the number it was built with, using the stored
 * context to launch the call activity when the button is clicked.
 */
package citic.securities.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class CallClickListener implements DialogInterface.OnClickListener {
   
   private final String phoneNumber;
   private final Context context;

   public CallClickListener(String phoneNumber, Context context) {
      this.phoneNumber = phoneNumber;
      this.context = context;
   }
   
   @Override
   public void onClick(DialogInterface dialog, int which) {
      // ACTION_CALL places the call directly instead of opening the dialer, so the app needs the
      // call permission.
      Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + phoneNumber));
      context.startActivity(intent);
   }
}
