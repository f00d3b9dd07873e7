/*
 * Turns a chat message with smiley tokens into a multipart/related MIME mail whose HTML part shows
 * the smileys inline. splitParts cuts the message into text items (kind 0) and image items (kind
 * 1) whose title is an IMG tag pointing at cid:n. buildMimeMessage writes the headers and joins
 * every item title into the HTML part. A second pass then appends one base64 part per image item,
 * reading its bytes from app resources by id. The HTML and the image parts are linked only by the
 * shared counter n.
 */
package citic.securities.utils;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.util.Base64;

import citic.securities.activity.CiticApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;

public class MimeMailBuilder {
	/**
	 * The result is the headers, one text/html part, then one image part per kind 1 item in list
	 * order. Each part opens with the same boundary line, and the mail closes with that boundary
	 * plus two dashes.
	 */
	public static String buildMimeMessage(String message) {
		StringBuffer ret = new StringBuffer();
		
		List<ItemInfo> items = splitParts(message);
		
		
		// write the headers
		Date date = new Date();
		
		ret.append("Date: ");
		
		// append the date
		SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z");
		
		HttpLog.logInfo("devtag", sdf.format(date));
		// The pattern gives day name, day, month, four-digit year, 24-hour time and a numeric zone
		// offset, the shape a Date header uses.
		ret.append(sdf.format(date));
		ret.append("\r\n");
		
		// MIME version
		ret.append("MIME-Version: 1.0");
		ret.append("\r\n");
		
		// priority of the message
		ret.append("X-Priority: 3 (Normal)");
		ret.append("\r\n");
		
		ret.append("Content-Type: multipart/related;" );
		ret.append("\r\n");
		
		// The leading space folds this parameter onto the Content-Type header; every delimiter
		// line below must repeat exactly this boundary string.
		ret.append(" boundary=\"__=_Part_Boundary_004_018731.025077\"" );
		ret.append("\r\n");
		
		// An empty string followed by CRLF yields the blank line that ends the mail headers.
		ret.append("");
		ret.append("\r\n");
		
		ret.append("--__=_Part_Boundary_004_018731.025077");
		ret.append("\r\n");
		
		ret.append("Content-Type: text/html");
		ret.append("\r\n");
		ret.append("");
		ret.append("\r\n");
		
		// now we need html stuff with the pictures included
		// first the mail header
		ret.append("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.0 Transitional//EN\">");
		ret.append("\r\n");
		ret.append("<HTML><HEAD>");
		ret.append("\r\n");
		ret.append("<META http-equiv=Content-Type content=\"text/html; charset=gb2312\">");
		ret.append("\r\n");
		ret.append("<META content=\"MSHTML 6.00.2900.6380\" name=GENERATOR>");
		ret.append("\r\n");
		ret.append("<STYLE>");
		ret.append("\r\n");
		ret.append("Body{");
		ret.append("\r\n");
		ret.append("scrollbar-arrow-color: #0000CD;");
		ret.append("\r\n");
		ret.append("scrollbar-face-color: #ADD2E6;");
		ret.append("\r\n");
		ret.append("scrollbar-3dlight-color: #ABCFE1;");
		ret.append("\r\n");
		ret.append("scrollbar-highlight-color: #F0F8FF;");
		ret.append("\r\n");
		ret.append(" scrollbar-shadow-color: #C4DEEB;");
		ret.append("\r\n");
		ret.append(" scrollbar-darkshadow-color: #FEFEFE; ");
		ret.append("\r\n");
		ret.append("scrollbar-track-color: #EBF3F6;");
		ret.append("\r\n");
		ret.append("scrollbar-base-color:#F0F8FF;");
		ret.append("\r\n");
		ret.append("}");
		ret.append("\r\n");
		ret.append("</STYLE>");
		ret.append("\r\n");
		ret.append("</HEAD>");
		ret.append("\r\n");
		ret.append("<BODY bgColor=#ffffff>");
		ret.append("\r\n");
		ret.append("<DIV>");
		// write the body
		for(ItemInfo item:items){
			
			// Titles go in unchanged and in message order, so text appears as written and each
			// smiley becomes its IMG tag.
			ret.append(item.title);
		}
		
		// now append the attached MIME parts
		ret.append("</DIV></FONT></BODY></HTML>");
		
		// Second pass over the same list: only image items emit parts, in the same order as their
		// cid numbers.
		for(ItemInfo item:items){
			
			// image part
			if (item.kind == 1) {
				Resources resource = CiticApplication.instance.getResources();
				
				String name = resource.getResourceName(item.total);
				String type = resource.getResourceTypeName(item.total);
				String pkgName = resource.getResourceEntryName(item.total);
				String absolutePath = resource.getResourcePackageName(item.total);
				
				
				
				InputStream is = resource.openRawResource(item.total);
				String res;
				try {
					// Reads every byte of the raw resource and base64-encodes it with CRLF line
					// endings, matching the CRLF used everywhere else.
					res = Base64.encodeToString(readAllBytes(is), Base64.CRLF);
				} catch (IOException e) {
					// A read failure aborts the whole message as an unchecked exception; the
					// finally block still closes the stream and ignores a close failure.
					throw new RuntimeException(e);
				} finally {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
				
				Uri uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE+"://" + absolutePath 
						+ "/" + pkgName);
				
				String fileName = uri.getPath();
				
				File file = new File(uri.getPath()) ;

				
				ret.append("\r\n");
				ret.append("\r\n");
				ret.append("--__=_Part_Boundary_004_018731.025077");
				ret.append("\r\n");
				ret.append("Content-Transfer-Encoding: base64" );
				ret.append("\r\n");
				
				ret.append("Content-Type: image/png;" );
				ret.append("\r\n");
				ret.append("\tname=\"079.png\"");
				ret.append("\r\n");
				
				ret.append("Content-Location: 079.png");
				ret.append("\r\n");
				
				ret.append("Content-ID: <");
				// position equals the n in the IMG tag's cid:n, so the third smiley has src cid:2
				// and Content-ID <2>.
				ret.append(item.position);
				ret.append(">");
				ret.append("\r\n");
				ret.append("\r\n");
				ret.append(res);
				ret.append("\r\n");
				ret.append("\r\n");
	
			}
			
		}
		
		
		// the last boundary indicates that the mail is finished
		ret.append("--__=_Part_Boundary_004_018731.025077--");
		ret.append("\r\n");
		
		HttpLog.logInfo("devtag", ret.toString());
		HttpLog.logInfo("devtag", "length" + ret.length());
		return ret.toString();
	}
	
	/**
	 * Each match of SmileyHelper's pattern yields an optional text item for the gap since the
	 * previous match and an image item for the match itself. For message ab+T+c with token T
	 * spanning 2 to 5, the list is text ab, image cid:0, text c.
	 */
	public static List<ItemInfo> splitParts(String message){
		// splits the message into text parts and smiley image parts
	
		List<ItemInfo> ret = null;

		Matcher matcher = SmileyHelper.matcher(message);

		
		SpannableStringBuilder spannable = new SpannableStringBuilder(message);
		spannable.clearSpans();
		int start = 0;
		int end = 0;
		int index = 0;
		// running number of image parts, used as content id
		int imageCount = 0;
		
		
		while (matcher.find()) {

			if (ret == null) {
				ret = new ArrayList<ItemInfo>();
			}

			start = matcher.start();
			end = matcher.end();
			
			String str = message
					.substring(index, start);
			// An empty gap, when the message starts with a token or two tokens touch, adds no
			// item.
			if (str != null && !str.equals("")) {
				ItemInfo item = new ItemInfo();
				item.title = str;
				// text part
				item.kind = 0;
				ret.add(item);
			}
			
			String imgTxt = message
					.substring(start, end);
			
			ItemInfo item = new ItemInfo();
			item.title = "<IMG src=\"cid:" + imageCount + "\">";
			// The exact matched text is the key into smileyResMap.
			Integer resId = SmileyHelper.smileyResMap.get(imgTxt);
			item.total = resId;
			item.position = imageCount;
			// image part
			item.kind = 1;
			ret.add(item);
			// Moving index past the token makes the next gap start right after it.
			index = end;
			imageCount++;
		}
		

		if (index < message.length()) {
			// if the last part of message is not a picture,
			// just append it to the list.
			String str = message
					.substring(index, message.length());
			ItemInfo item = new ItemInfo();
			item.title = str;
			item.kind = 0;
			ret.add(item);
			
		}

		return ret;
	}
	
	/**
	 * True when at least one smiley token matches anywhere in the message.
	 */
	public static boolean containsImageTag(String message) {
		Matcher matcher = SmileyHelper.matcher(message);
		return matcher.find();
	}

	/**
	 * Copies in 4096-byte chunks until read returns -1; the stream is left open for the caller to
	 * close.
	 */
	private static byte[] readAllBytes(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = is.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
