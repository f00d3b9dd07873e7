/*
 * View helpers: one builds an id string from a prefix, the current time in milliseconds and a
 * random number below 100; the other sets a ListView's height to the sum of its items' heights
 * plus the dividers between them.
 */
package citic.securities.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Date;
import java.util.Random;

public class ViewUtils {
   
   public static String uniqueId(String prefix) {
      Long l1 = new Date().getTime();
      
      new Random(100);
      // The id is the prefix, then the millisecond time, then 0 to 99 with no separator, e.g.
      // "img" followed by the digits.
      int i = (int) (Math.random() * 100);

      return prefix + l1 + i;
   
   }
   
   public static void fitListViewHeight(ListView listView) {
      ListAdapter listAdapter = listView.getAdapter();  
      if (listAdapter == null) {  
          return;  
      }  
      
      int totalHeight = 0;  
      for (int i = 0, len = listAdapter.getCount(); i < len; i++) {  
          View listItem = listAdapter.getView(i, null, listView);  
          // measure(0, 0) passes UNSPECIFIED for both width and height, so each newly built item
          // reports its natural size.
          listItem.measure(0, 0);  
          totalHeight += listItem.getMeasuredHeight();  
      }  
         
      ViewGroup.LayoutParams params = listView.getLayoutParams();  
      // Adds one divider for each gap between rows, e.g. three 50 px rows with a 2 px divider give
      // 150 + 2 × 2 = 154.
      params.height = totalHeight  
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));  
      listView.setLayoutParams(params);  
      
   }

}
