/*
 * Static helpers for price and quote formatting, random tokens, reading streams as text, partial
 * URL encoding, month-key ranges, hex output, AES encryption and picking an index letter for a
 * name. The methods keep no mutable state. They share only a fixed character pool and one
 * SecureRandom used by randomString. formatQuote builds on roundTwoDecimals.
 */
package citic.securities.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.sourceforge.pinyin4j.PinyinHelper;

public class CommonUtils {
   
   /**
    * Scales by 100, rounds half up with Math.round, then scales back, e.g. 3.14159 becomes
    * 314.159, rounds to 314 and returns 3.14.
    */
   public static double roundTwoDecimals(double num){ 
        double num2 = num*100;
        return Math.round(num2)/100.0;
   }
   
   /**
    * Returns the dialog without showing it; a touch outside will not close it, but the back key
    * can because cancelable is left at its default.
    */
   public static Dialog createProgressDialog(Context context,String message) {
      ProgressDialog progressDialog = new ProgressDialog(context);
      progressDialog.setMessage(message);
      progressDialog.setCanceledOnTouchOutside(false);
      return progressDialog;
   }
   
   /**
    * Thirty-six symbols, the lowercase letters in keyboard order plus the ten digits, from which
    * randomString draws.
    */
   private static char[] charPool = new char[] {  
         'q', 'w', 'e', 'r', 't', 'y', 'u', 'i', 'o', 'p', 
         'a', 's', 'd', 'f', 'g', 'h', 'j', 'k', 'l',
         'z','x', 'c', 'v', 'b', 'n', 'm',
         '1', '2', '3', '4', '5', '6', '7', '8', '9', '0'};
   
   private static final SecureRandom secureRandom = new SecureRandom();
   
   /**
    * Builds a 40-character token, drawing each character on its own and uniformly from the pool,
    * which gives 36^40 possible values.
    */
   public static String randomString() {  
       StringBuffer sb = new StringBuffer();  
       int range = charPool.length;  
       for (int i = 0; i < 40; i++) {  
          int randomInt = secureRandom.nextInt(range);  
          sb.append(charPool[randomInt]);  
       }  
       return sb.toString();  
   }  
   
   /**
    * Copies 1 KB chunks into memory until read returns -1, then decodes all of it as UTF-8 at
    * once, so a multibyte character split across two chunks still decodes whole.
    */
   public static String readStream(InputStream is) throws Exception {  
      if (is == null) {
         throw new Exception("InputStream is null");
      }
      ByteArrayOutputStream bout = new ByteArrayOutputStream();  
      byte[] buffer = new byte[1024];  
      int len = 0;  
      try {
         while ((len = is.read(buffer)) != -1) {  
           bout.write(buffer, 0, len);  
         }  
      } finally {
         // The caller's stream is closed in finally, even when a read throws, so callers must not
         // use it afterwards.
         is.close();  
      }
     bout.close();  
     byte[] data = bout.toByteArray();   
     return new String(data, "utf-8");  
   }  

   /**
    * Returns null for null or empty input. Characters 0 to 255 pass through unchanged, so spaces,
    * '&' and '%' are not escaped; any other character is turned into UTF-8 and each byte is
    * written as %XX, e.g. '€' becomes "%E2%82%AC".
    */
   public static String urlEncode(String str) {
      String retStr = null;
      if (str != null && !str.equals("")) {
         StringBuffer sb = new StringBuffer();
         try {
            for (int i = 0; i < str.length(); i++) {
               char c = str.charAt(i);
               if (c >= 0 && c <= 255) {
                  sb.append(c);
               } else {
                  byte[] b;
                  b = Character.toString(c).getBytes("utf-8");
                  for (int j = 0; j < b.length; j++) {
                     int k = b[j];
                     // Java bytes are signed, so 0xE2 arrives as -30 and adding 256 gives back
                     // 226, printed "E2"; every UTF-8 byte of a character above 255 is at least
                     // 0x80, so it always prints as two hex digits.
                     if (k < 0)
                        k += 256;
                     sb.append("%" + Integer.toHexString(k).toUpperCase());
                  }
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
         retStr = sb.toString();
      }
      return retStr;
   }
   
   /**
    * Cuts str into lineLength pieces joined by "\n", with any remainder as the last line;
    * "abcdefg" with 3 gives "abc\ndef\ng" and "abcdef" gives "abc\ndef" with no trailing newline.
    * A lineLength of 0 throws ArithmeticException.
    */
   public static String splitLines(String str, int lineLength) {
      String result = "";
      int num = str.length() / lineLength;
      boolean isIntegerDouble = str.length() % lineLength == 0;
      
      for (int i = 0; i < num; i++) {
         if (isIntegerDouble) {
            if (i == num - 1) {
               result += str.substring(i * lineLength, (i + 1) * lineLength);
            } else {
               result += str.substring(i * lineLength, (i + 1) * lineLength) + "\n";
            }
         } else {
            result += str.substring(i * lineLength, (i + 1) * lineLength) + "\n";
         }
      }
      
      return result + str.substring(num * lineLength, str.length());
   }
   
   /**
    * Returns "price,change,percent", each rounded to two places, e.g. current "10.5" and last "10"
    * give "10.5,0.5,5.0". If either value is one of the two missing markers, the result is the
    * rounded current price alone, or "" when the current price is the missing one. Any other
    * non-numeric input throws NumberFormatException.
    */
   public static String formatQuote(String currentPrice, String lastPrice) {
      String result = "";
      if (currentPrice.equals("missing!") || currentPrice.equals("无此证券代码!")|| 
            lastPrice.equals("missing!") || lastPrice.equals("无此证券代码!")) {
         if (currentPrice.equals("missing!") || currentPrice.equals("无此证券代码!")) {
            result = "";
         } else {
            result = roundTwoDecimals(Double.parseDouble(currentPrice)) + "";
         }
      } else {
         double currPrice = Double.parseDouble(currentPrice);
         double prePrice = Double.parseDouble(lastPrice);
         double change = currPrice - prePrice;
         double changeP = (currPrice / prePrice - 1) * 100;
         result = roundTwoDecimals(currPrice) + "," + roundTwoDecimals(change) +
               "," +  roundTwoDecimals(changeP);
      }
      
      return result;
   }
   
   /**
    * Lists yyyyMM keys from endCal back to startCal, newest first and comma separated, e.g. start
    * March and end May of a year Y give "Y05,Y04,Y03". A span of more than six months, or an end
    * before the start, returns the key "citic.securities.t.illegalSelection" instead.
    */
   public static String monthsBetween(Calendar startCal, Calendar endCal) {
      int startYear = startCal.get(Calendar.YEAR);
      int startMonth = startCal.get(Calendar.MONTH);
      int endYear = endCal.get(Calendar.YEAR);
      int endMonth = endCal.get(Calendar.MONTH);
      // Counts months across years, e.g. from November (10) of one year to February (1) of the
      // next gives 12 + (1 - 10) = 3.
      int months = (endYear - startYear) * 12 + (endMonth - startMonth) ;
      if (months > 5 || months < 0) {
         return "citic.securities.t.illegalSelection";
      }
      // Calendar months are zero-based
      endMonth++;
      
      StringBuffer result = new StringBuffer();
      for (int i = 0; i <= months; i++) {
         String currYear = String.valueOf(endYear);
         int monthNum = endMonth - i;
         // Going back past January wraps into the year before: with end February (2 after the
         // increment) and i = 3, monthNum is -1, becomes 11, and the year becomes endYear - 1. One
         // year back is enough because months is at most 5.
         if (monthNum < 1) {
            currYear = (endYear - 1) + "";
            monthNum += 12;
            result.append(currYear + (monthNum < 10 ? "0" + monthNum : "" + monthNum));
         } else {
            String monthStr = "";
            if (monthNum < 10) {
               monthStr = "0" + monthNum;
            } else {
               monthStr = "" + monthNum;
            }
            result.append(currYear + monthStr);
         }
         
         if (i < months) {
            result.append(",");
         }
      }
      return  result.toString();
   }

   /**
    * Writes two lowercase hex digits per byte: the 0xFF mask drops the sign, so -1 gives "ff" and
    * not "ffffffff", and a one-digit value gets a leading '0', so 0x0A gives "0a".
    */
   public static String toHex(byte[] b) {
      StringBuffer buffer = new StringBuffer();
      for (int i = 0; i < b.length; ++i) {
         String s = Integer.toHexString(b[i] & 0xFF);
         if (s.length() == 1) {
            buffer.append('0' + s);
         } else {
            buffer.append(s);
         }
      }
      return buffer.toString();
  }
   
   /**
    * Uses AES in ECB mode with PKCS5 padding, so the output is the input length rounded up to the
    * next 16-byte block, with a whole extra block added when the length is already a multiple of
    * 16 (20 bytes give 32, 16 give 32). Any failure, such as a key of the wrong length, is printed
    * and null is returned.
    */
   public static byte[] aesEncrypt(byte[] data, byte[] key) {
      byte[] encrypted = null;
      try {
         Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
         SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
         cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
         encrypted = cipher.doFinal(data);
      } catch (Exception e) {
         e.printStackTrace();
      }
      return encrypted;
   }
   
   /**
    * Returns the index letter for a name: a Latin first letter is lowercased; any other first
    * character goes through pinyin4j, and the first letter of its first reading is returned, e.g.
    * "zhong1" gives "z". Null or blank input gives "#".
    */
   public static String firstLetter(String str) {
      if (str == null) return "#";
      if (str.trim().length() == 0) return "#";
      String first = str.trim().substring(0, 1);
      char c = first.charAt(0);
      Pattern pattern = Pattern.compile("^[A-Za-z]+$");
      if (pattern.matcher(c + "").matches()) {
         return (c + "").toLowerCase();
      } else {
         String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c);
         // pinyin4j returns null for characters that are not Chinese, such as digits or
         // punctuation, so "5abc" gives "#".
         if (pinyins == null || pinyins[0] == null) {
            return "#";
         } else {
            return pinyins[0].substring(0, 1);
         }
      }
   }

}
