/*
 * Sizes a byte array from available(), fills it with a single read, closes the stream and returns
 * the bytes as lowercase hex through CommonUtils.toHex.
 */
package citic.securities.utils;

import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {

   public static String readToHex(InputStream jsonStream) {
      byte[] buffer = null;
      try {
         int length = jsonStream.available();
         buffer = new byte[length];
         jsonStream.read(buffer);
         jsonStream.close();
      } catch (IOException e) {
         e.printStackTrace();
      }
      return CommonUtils.toHex(buffer);
   }

}
