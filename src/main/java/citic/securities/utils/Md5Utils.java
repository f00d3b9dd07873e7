/*
 * Hashes the password's UTF-8 bytes followed by the salt's UTF-8 bytes with MD5 and returns 32
 * lowercase hex characters, or null if anything fails, including a null argument.
 */
package citic.securities.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

   public static String md5(String password, String salt) {
      try {
         MessageDigest digest = MessageDigest.getInstance("MD5");
         digest.update(password.getBytes("UTF8"));
         byte[] result = digest.digest(salt.getBytes("UTF8"));
         String s = "";
         for (int i = 0; i < result.length; i++) {
            // The OR sets the top 24 bits, so toHexString always gives eight digits and
            // substring(6) keeps the last two with any leading zero; 0x0A gives "ffffff0a", then
            // "0a".
            s += Integer.toHexString((result[i] & 0xff | 0xffffff00))
                  .substring(6);
         }
         
         return s;
      } catch (NoSuchAlgorithmException e) {
         e.printStackTrace();
      } catch (Exception e) {
         e.printStackTrace();
      }
      return null;
   }

}
