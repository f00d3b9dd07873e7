/*
 * Session helpers that reset customer data held in static fields of the application and
 * customer-list classes, delete the current staff member's cached customer rows, and do small
 * array and view tasks. resetCustomerState sets the totals back to null, the count labels back to
 * a placeholder text and every request state back to idle. clearAppCache drops the in-memory
 * consumer lists and selections. clearCustomerCache needs a logged-in current user, because it
 * reads that user's staff id.
 */
package citic.securities.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import citic.securities.activity.CiticApplication;
import citic.securities.activity.CustomerListActivity;
import citic.securities.cache.CustomerDao;

public class SessionUtils {
   
   /**
    * An index past the end gives "" instead of throwing, but a negative index still throws and a
    * null array throws NullPointerException.
    */
   public static String safeElementAt(String[] strArr, int position) {
      if (strArr.length > position) {
         return strArr[position];
      } else {
         return "";
      }
   }
   
   /**
    * Hides the container when the text is null, empty, blank or the literal "null"; otherwise it
    * shows the container and puts the trimmed text into textView, which must be a TextView.
    */
   public static void setTextOrHide(String text, View textViewContainer, View textView) {
      String filteredText = "";
      if ("".equals(text) || text == null) {
         filteredText = "";
      } else {
         filteredText = text.trim();
      }
      if ("".equals(filteredText) || filteredText == null || "null".equals(filteredText)) {
         if (textViewContainer != null) {
            textViewContainer.setVisibility(View.GONE);
         }
      } else {
         // isShown also checks ancestors, so this may set VISIBLE on a container that is already
         // VISIBLE, which changes nothing.
         if (textViewContainer != null && !textViewContainer.isShown()) {
            textViewContainer.setVisibility(View.VISIBLE);
         }
         if (textView != null) {
            ((TextView)textView).setText(filteredText);
         }
      }
   }
   
   public static void resetCustomerState() {
      
      CiticApplication.stockCustomerTotal = null;
      CiticApplication.intentClientTotal = null;
      CiticApplication.intentCompanyTotal = null;
      CiticApplication.pageSizeD = null;
      
      CustomerListActivity.mStockAllCountString = "获取中...";
      CustomerListActivity.mOnlineCountString = "获取中...";
      CustomerListActivity.mIntentCommonCountString = "获取中...";
      CustomerListActivity.mIntentCompanyCountString = "获取中...";
      
      // Resets every slot of the shared requestStates array, whatever its length.
      for (int i = 0; i < CustomerListActivity.requestStates.length; i++) {
         CustomerListActivity.requestStates[i] = CustomerListActivity.STATE_IDLE;
      }
   }
   
   public static void clearAppCache() {
      
      // An empty list is left in place rather than set to null, so afterwards each field is either
      // null or an empty list.
      if (CiticApplication.intentConsumers != null && !CiticApplication.intentConsumers.isEmpty()) {
         CiticApplication.intentConsumers.clear();
         CiticApplication.intentConsumers = null;
      }
      
      if (CiticApplication.stockConsumers != null && !CiticApplication.stockConsumers.isEmpty()) {
         CiticApplication.stockConsumers.clear();
         CiticApplication.stockConsumers = null;
      }
      
      CiticApplication.currentIntentConsumer = null;
      CiticApplication.selectedIntentConsumer = null;
      CiticApplication.editingIntentConsumer = null;
   }
   
   public static void clearCustomerCache(Context context) {
      // Deletes stock customers, intent customers and the last-update time for the same staff id,
      // then closes the DAO.
      CustomerDao customerDao = new CustomerDao(context);
      customerDao.deleteStockCustomers(CiticApplication.getCurrentUser().getStaffid());
      customerDao.deleteIntentCustomers(CiticApplication.getCurrentUser().getStaffid());
      customerDao.deleteLastUpdateTime(CiticApplication.getCurrentUser().getStaffid());
      customerDao.close();
   }
   
   /**
    * Maps rank pairs to weights: 10–11 give 1, 12–13 give 2, and so on up to 18–19 giving 5, which
    * equals (rank - 8) / 2 in that range. Anything outside 10 to 19 gives 0.
    */
   public static float rankToWeight(int rank) {
      if (10 <= rank && rank <=11) {
         return 1;
      } else if (12 <= rank && rank <=13) {
         return 2;
      } else if (14 <= rank && rank <=15) {
         return 3;
      } else if (16 <= rank && rank <=17) {
         return 4;
      } else if (18 <= rank && rank <=19) {
         return 5;
      }
      return 0;
   }

}
