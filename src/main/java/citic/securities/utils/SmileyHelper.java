/*
 * Replaces smiley tags such as <微笑> in text with inline images, and splits int arrays into rows of
 * a fixed size. A static initializer compiles smileyRegex and fills smileyResMap by pairing
 * smileyNames with smileyResIds index by index. toSpannable then finds each tag with that pattern,
 * looks up its drawable in the map, and covers the tag with an ImageSpan. chunk does not use the
 * smiley state.
 */
package citic.securities.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import citic.securities.activity.R;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmileyHelper {

	private static Pattern smileyPattern = null;
	private static String urlRegex = "http(s)?://([\\w-]+\\.)+[\\w-]+(/[\\w-./?%&=]*)?";
	/** 
	 * Matches smiley tags written in angle brackets, e.g. &lt;微笑&gt;
	 * */
	private static String smileyRegex = "\\<(撅嘴|安详|大笑|微笑|咬牙切齿|哭泣|笑出眼泪|生气|色迷迷|害怕|累|挤眼|调皮|惊恐|惊喜|大哭|嘲笑|瞌睡|坏笑|高兴|冷汗|鄙视|发呆|删除|闭嘴|飞吻|迷惑|流汗|外星人|恶魔|怒|红心|破碎的心|男生|女生|玫瑰|礼物|十八禁|红唇|国旗|钻石|猪头|夫妻|趴着|舞蹈|赞|食指|删除|满意|肌肉|暧昧|爱情|按头|剪发|合格|不合格|手势|丘必特|删除|NULL)\\>";
	/**
	 * Paired with smileyResIds by index. Only the first smileyResIds.length names, 58 of 72, enter
	 * the map, and a name repeated at a later index, such as "<删除>", replaces the earlier entry.
	 */
	public static String[] smileyNames = {
		"<撅嘴>","<安详>","<大笑>","<微笑>","<咬牙切齿>","<哭泣>","<笑出眼泪>","<生气>",
	    "<色迷迷>","<害怕>","<累>","<挤眼>","<调皮>","<惊恐>","<惊喜>","<大哭>",
	    "<嘲笑>","<瞌睡>","<坏笑>","<高兴>","<冷汗>","<鄙视>","<发呆>","<删除>",
	    "<闭嘴>","<飞吻>","<迷惑>","<流汗>","<外星人>","<恶魔>","<怒>","<红心>",
	    "<破碎的心>","<男生>","<女生>","<玫瑰>","<礼物>","<十八禁>","<红唇>","<国旗>",
	    "<钻石>","<猪头>","<夫妻>","<趴着>","<舞蹈>","<赞>","<食指>","<删除>",
	    "<满意>","<肌肉>","<暧昧>","<爱情>","<按头>","<剪发>","<合格>","<不合格>",
	    "<手势>","<NULL>","<NULL>","<NULL>","<NULL>",
	    "<NULL>","<NULL>","<NULL>","<NULL>","<NULL>","<NULL>",
	    "<NULL>","<NULL>","<NULL>","<NULL>","<删除>"};

	public static int[] smileyResIds = {
		R.drawable.smiley_01,R.drawable.smiley_02,R.drawable.smiley_03,R.drawable.smiley_04,R.drawable.smiley_05,R.drawable.smiley_06,R.drawable.smiley_07,R.drawable.smiley_08,
		R.drawable.smiley_09,R.drawable.smiley_10,R.drawable.smiley_11,R.drawable.smiley_12,R.drawable.smiley_13,R.drawable.smiley_14,R.drawable.smiley_15,R.drawable.smiley_16,
		R.drawable.smiley_17,R.drawable.smiley_18,R.drawable.smiley_19,R.drawable.smiley_20,R.drawable.smiley_21,R.drawable.smiley_23,R.drawable.smiley_23,R.drawable.del_btn_nor,
		R.drawable.smiley_25,R.drawable.smiley_26,R.drawable.smiley_27,R.drawable.smiley_28,R.drawable.smiley_29,R.drawable.smiley_30,R.drawable.smiley_31,R.drawable.smiley_32,
		R.drawable.smiley_33,R.drawable.smiley_34,R.drawable.smiley_35,R.drawable.smiley_36,R.drawable.smiley_37,R.drawable.smiley_38,R.drawable.smiley_39,R.drawable.smiley_40, 
		R.drawable.smiley_41,R.drawable.smiley_42,R.drawable.smiley_43,R.drawable.smiley_44,R.drawable.smiley_45,R.drawable.smiley_46,R.drawable.smiley_47,R.drawable.del_btn_nor, 
		R.drawable.smiley_48,R.drawable.smiley_49,R.drawable.smiley_50,R.drawable.smiley_51,R.drawable.smiley_52,R.drawable.smiley_53,R.drawable.smiley_54,R.drawable.smiley_55,R.drawable.smiley_56,
		R.drawable.del_btn_nor
	};
	/**
	 * Keys include the angle brackets, so each lookup uses the whole matched tag.
	 */
	public static HashMap<String, Integer> smileyResMap = new HashMap<String, Integer>();
	
	static {
		// Case-insensitive matching only matters for the NULL alternative. Because the map lookup
		// is exact, a tag like "<null>" is matched but left as text.
		smileyPattern = Pattern.compile(smileyRegex, Pattern.CASE_INSENSITIVE);
		for (int i = 0; i < smileyResIds.length; i++) {
			smileyResMap.put(smileyNames[i], smileyResIds[i]);
		}
	}
	
	/**
	 * Each span covers the whole tag from start to end, so the tag characters stay in the builder
	 * but render as a drawable with fixed 50 by 50 pixel bounds.
	 */
	public static SpannableStringBuilder toSpannable(Context context,String text) {
		Matcher matcher = SmileyHelper.matcher(text);
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		builder.clearSpans();
		while (matcher.find()) {
			int start = matcher.start();
			int end = matcher.end();
			String p = text.substring(start, end);
			// tags matched by the pattern but without an image are left as text
			if (!smileyResMap.containsKey(p)) {
				continue;
			}
			if(p.startsWith("[")) {
				Drawable drawable = context.getResources().getDrawable(smileyResMap.get(p));
				drawable.setBounds(0, 0, 50, 50);
				builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				continue;
			}
			if(p.startsWith("<")) {
				Drawable drawable = context.getResources().getDrawable(smileyResMap.get(p));
				drawable.setBounds(0, 0, 50, 50);
				builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return builder;
	}
	
	/**
	 * Returns a new Matcher on the shared compiled pattern for each call.
	 */
	public static Matcher matcher(String text) {
		return smileyPattern.matcher(text);
	}

	/**
	 * Splits the array into rows of splitSize. An incomplete last row is
	 * padded with -1 and always ends with the array's last element.
	 */
	public static int[][] chunk(int[] array, int splitSize) {
		// For example, with length 10 and splitSize 4, two full rows copy indices 0–3 and 4–7, and
		// the last row is [a[8], -1, -1, a[9]]. A splitSize of 0 throws ArithmeticException from
		// the modulo.
		int sourceLength = array.length;
		int[][] bucket;
		if (sourceLength % splitSize == 0) {
			bucket = new int[sourceLength / splitSize][splitSize];
			for (int index = 0; index < bucket.length; index++) {
				int[] array2 = new int[splitSize];
				System.arraycopy(array, index * splitSize, array2, 0, splitSize);
				bucket[index] = array2;
			}
		} else {
			bucket = new int[sourceLength / splitSize + 1][splitSize];
			for (int index = 0; index < bucket.length - 1; index++) {
				int[] array2 = new int[splitSize];
				System.arraycopy(array, index * splitSize, array2, 0, splitSize);
				bucket[index] = array2;
			}
			
			int[] array2 = new int[splitSize];
			int startPoint = (bucket.length - 1) * splitSize;
			for (int index = 0; index < splitSize; index++) {
				// The leftover elements except the last are copied in order; the last element is
				// held back for the row's final slot.
				if (index < sourceLength - 1 - (bucket.length - 1) * splitSize) {
					array2[index] = array[startPoint + index];
				} else if(index == splitSize - 1){
					// This branch runs only on the final iteration, so decrementing sourceLength
					// cannot change the limit tested above.
					array2[index] = array[--sourceLength];
				} else {
					array2[index] = -1;
				}
			}
			bucket[bucket.length - 1] = array2;
		}
		return bucket;
	}
}
