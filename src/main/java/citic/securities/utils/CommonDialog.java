/*
 * Styled dialog that loads a shared layout when it is built and lets callers reveal and fill its
 * title and info area. Each setter looks up its view by id every time it runs, so setters work
 * only after the constructor has set the layout. The button getters return whatever is in their
 * fields, or null when a field is unset. On each window focus change the dialog reapplies
 * contentView as its content when that field is set.
 */
package citic.securities.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import citic.securities.activity.R;

public class CommonDialog extends Dialog {
   
   private TextView titleView;
   
   private final int layoutMode = 1;
   
   private View contentView;
   
   private RelativeLayout infoLayout;
   
   private TextView messageView = null;
   
   private ImageView iconView = null;
   
   private Button positiveButton = null;
   
   private Button negativeButton = null;
   
   private Button neutralButton = null;
   
   private View topView = null;
   
   private View bottomView = null;
   
   private RelativeLayout buttonLayout = null;

   
   public CommonDialog(Context context) {
      // R.style.MyDialog supplies the window theme; setting the layout here is what lets the
      // setters' findViewById calls find their views.
      super(context,R.style.MyDialog);
      setContentView(R.layout.dialog_common);
   }
   
   public Button getNegativeButton() {
      if (negativeButton != null) {
         return negativeButton;
      } else {
         return null;
      }
   }
   
   public Button getPositiveButton() {
      if (positiveButton != null) {
         return positiveButton;
      } else {
         return null;
      }
   }
   
   public void setTitleText(String text) {
      titleView = (TextView) findViewById(R.id.dialog_title);
      // Visibility is set explicitly, so the title shows even if the layout starts it hidden or
      // gone.
      titleView.setVisibility(View.VISIBLE);
      titleView.setText(text);
   }
   
   public void setInfoView(View infoView) {
      infoLayout = (RelativeLayout) findViewById(R.id.relativelayout_dialog_infolayout);
      infoLayout.setVisibility(View.VISIBLE);
      // Old children are removed first, so each call replaces the info content instead of stacking
      // another view under it.
      infoLayout.removeAllViews();
      // Fill-width and wrap-height parameters stretch the given view across the info area while it
      // keeps its own height.
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.FILL_PARENT, 
            RelativeLayout.LayoutParams.WRAP_CONTENT);
      infoLayout.addView(infoView,params);
   }

   
   @Override
   public void onWindowFocusChanged(boolean hasFocus) {
      super.onWindowFocusChanged(hasFocus);
      // Skipped while contentView is null, in which case the layout set in the constructor stays.
      if (contentView != null) {
         setContentView(contentView);
      }
   }
   
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

}
