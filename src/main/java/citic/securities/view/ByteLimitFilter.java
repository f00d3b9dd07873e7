/*
 * Input filter that caps an edit field's text at cancel.maxLength bytes, measured in GBK encoding,
 * by trimming characters off the end of the incoming text.
 */
package citic.securities.view;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.io.UnsupportedEncodingException;

class ByteLimitFilter implements InputFilter{

	final EditCancel cancel;
	ByteLimitFilter(EditCancel cancel){
		this.cancel=cancel;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
        boolean keep = false;
        CharSequence sequence=source;

        try {
			do {
				// Builds the text as it would be after the edit, then drops the last inserted
				// character and retries until it fits; e.g. limit 10, inserting "ab中" (4 GBK
				// bytes) after 8 existing bytes gives 12, so "中" is dropped and "ab" is returned.
				String input=new SpannableStringBuilder(dest).replace(dstart, dend, sequence.subSequence(start, end)).toString();
				byte[] b = input.getBytes("GBK");
				keep=b.length > cancel.maxLength ? true : false;
				if (keep)
				{
					end--;
					sequence = sequence.subSequence(start, end);
				}
			} while (keep);
		} catch (UnsupportedEncodingException e) {
			sequence="Exception";
		}
		return sequence;
	}

}
