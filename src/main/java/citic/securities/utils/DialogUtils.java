/*
 * Factory methods that return AlertDialog builders or ProgressDialogs without showing them, so
 * callers can still adjust them and call show. The builders stack: createIconDialog sets the info
 * icon, createTitledDialog adds a title on top of it, and createMessageDialog adds a message. The
 * confirm, call and network-error variants add buttons to those, with CallClickListener or
 * SettingsClickListener as the positive action.
 */
package citic.securities.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class DialogUtils {
   
   public static AlertDialog.Builder createCallDialog(Context context, String phoneNumber) {
      AlertDialog.Builder builder = createIconDialog(context);
      builder.setMessage(phoneNumber);
      // The positive button passes the number to CallClickListener, which starts the call; the
      // null negative listener just closes the dialog.
      builder.setPositiveButton("呼叫", new CallClickListener(phoneNumber, context));
      builder.setNegativeButton("取消", null); 
      return builder;
   }

   public static AlertDialog.Builder createConfirmDialog(Context context, String title,
         String message, String confirmText) {
      AlertDialog.Builder builder = createMessageDialog(context, title, message);
      // A null listener means the confirm button only closes the dialog.
      builder.setPositiveButton(confirmText, null);
      return builder;
   }
   
   public static AlertDialog.Builder createIconDialog(Context context) {
      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      builder.setIcon(android.R.drawable.ic_dialog_info);
      return builder;
   }
   
   public static AlertDialog.Builder createTitledDialog(Context context, String title) {
      AlertDialog.Builder builder = createIconDialog(context);
      builder.setTitle(title);
      return builder;
   }
   
   public static AlertDialog.Builder createMessageDialog(Context context, String title,String message) {
      AlertDialog.Builder builder = createTitledDialog(context, title);
      builder.setMessage(message);
      return builder;
   }
   
   public static AlertDialog.Builder createNetworkErrorDialog(Context context) {
      AlertDialog.Builder builder = createTitledDialog(context, "网络检测");
      builder.setMessage("当前网络不可用，请检测网络！");
      // The positive button opens the system Settings screen through SettingsClickListener.
      builder.setPositiveButton("设置", new SettingsClickListener(context));
      builder.setNegativeButton("取消", null); 
      return builder;
   }
   
   /**
    * cancelable decides whether the back key closes it; touching outside never does.
    * createProgressDialogPlain builds the same dialog but leaves cancelable at the ProgressDialog
    * default.
    */
   public static Dialog createProgressDialog(Context context, String message,boolean cancelable) {
      ProgressDialog progressDialog = new ProgressDialog(context);
      progressDialog.setMessage(message);
      progressDialog.setCanceledOnTouchOutside(false);
      progressDialog.setCancelable(cancelable);
      return progressDialog;
   }
   
   public static Dialog createProgressDialogPlain(Context context, String message) {
      ProgressDialog progressDialog = new ProgressDialog(context);
      progressDialog.setMessage(message);
      progressDialog.setCanceledOnTouchOutside(false);
      return progressDialog;
   }
   
}
