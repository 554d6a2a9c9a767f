/*
 * Decodes image files scaled down toward a requested size, and encodes bitmaps as PNG bytes.
 * decodeSampledBitmap reads the file twice. A bounds-only pass fills the options' outWidth and
 * outHeight, calculateInSampleSize turns these into a sample size, and a second pass decodes with
 * it.
 */
package com.pelvodex.lockscreen.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 位图工具类
 */
public class BitmapUtil
{
	/**
	 * 计算压缩比
	 * @param options
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
    public static int calculateInSampleSize(BitmapFactory.Options options,int reqWidth, int reqHeight)
    {
    	int sampleSize;
        final int height = options.outHeight;
        final int width = options.outWidth;
        
        if (height > reqHeight || width > reqWidth)
        { 
            // Keeping the smaller ratio stops either side from falling far below its request.
            // 4000x3000 to 800x600 gives ratios 5 and 5, so 5. 1000x500 to 400x400 gives
            // round(1.25)=1 and round(2.5)=3, so 1.
            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);
            sampleSize = heightRatio < widthRatio ? heightRatio : widthRatio; 
        }else{
        	sampleSize = 1;
        }
        
        return sampleSize;
    }
    
    /**
     * 压缩bitmap
     * @param is
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static Bitmap decodeSampledBitmap(File is,int reqWidth,int reqHeight)throws Exception
    {
    	Bitmap bitmap;
    	InputStream temp;
    	BitmapFactory.Options options = new BitmapFactory.Options();
    	options.inJustDecodeBounds = true;//解释但不获取图片
    	temp = new FileInputStream(is);
    	BitmapFactory.decodeStream(temp, null, options);
    	temp.close();
    	// The first decode consumed the stream, so a fresh one is opened for the real decode.
    	temp = new FileInputStream(is);
    	options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
    	options.inJustDecodeBounds = false; 
    	bitmap = BitmapFactory.decodeStream(temp, null, options);
    	temp.close();
    	return bitmap;
    }
    /**
     * 将Bitmap转换成PNG格式的byte[]数据。
     * @param bitmap
     * @return
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap)
    {
    	byte[] pngBytes = null;
    	try
    	{
	    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    	bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
	    	baos.close();
	    	pngBytes = baos.toByteArray();
    	}catch(Exception ex){}
    	
    	return pngBytes;
    }
    
    
}
