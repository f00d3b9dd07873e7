/*
 * Reads an image stream fully into memory and decodes it at a sample size chosen from a requested
 * width and height. It then re-encodes the result as JPEG to limit its encoded size. The bytes are
 * parsed twice, once for bounds only and once for pixels.
 */
package citic.securities.asyncloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageDecoder {

	/**
	 * Re-encodes as JPEG, lowering quality by 10 per pass until the output is at most 100 KB or
	 * quality 0 has been tried, then decodes that output.
	 */
	private static Bitmap compressBitmap(Bitmap image)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        if(image != null)
        {
            image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            int quality = 100;
            while(baos.toByteArray().length/1024 > 100 && quality >= 0)
            {
            	baos.reset();
            	image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            	quality -= 10;
            }
            return BitmapFactory.decodeStream(new ByteArrayInputStream(
            		baos.toByteArray()), null, null);
        }

        return null;
    }
	
	/**
	 * The caller owns the stream; it is read to the end here but never closed.
	 */
	public static Bitmap decodeSampled(InputStream in,int reqWidth,int reqHeight) throws IOException{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		
		// The whole stream is buffered because it is decoded twice and can't be rewound.
		byte[] data = readAllBytes(in); //读取数据
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		
		int width = options.outWidth;
		int height = options.outHeight;
		
		options.inJustDecodeBounds = false;
		
		int scale = 1; //采样比例
		// Example: an 800x600 image with reqWidth 200 gives scale 4. A square image keeps scale 1,
		// whatever its size.
		if(width > height && width > reqWidth){
			scale = options.outWidth / reqWidth;
		} else if(width < height && height > reqHeight){
			scale = options.outHeight / reqHeight;
		}
		// Any scale below 1 falls back to 1, which decodes at full size.
		options.inSampleSize = scale > 0 ? scale : 1;
		Bitmap originalBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        
		// If decoding failed, originalBitmap is null and compressBitmap returns null.
		return compressBitmap(originalBitmap);
		
	}
	
	public static byte[] readAllBytes(InputStream is) throws IOException {
        ByteArrayOutputStream baos = new  ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int numRead = 0;
        while((numRead = is.read(buffer)) != -1) {
            baos.write(buffer, 0, numRead);
        }
        // Closing a ByteArrayOutputStream does not discard its bytes, so toByteArray still returns
        // them all.
        baos.close();
        return baos.toByteArray();
    }
}
