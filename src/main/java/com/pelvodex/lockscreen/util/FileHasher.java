/*
 * Computes the MD5 of a file's contents as a lowercase hex string, reading 1024 bytes at a time
 * and passing the finished digest to toHex.
 */
package com.pelvodex.lockscreen.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class FileHasher {

    private static final char[] HEX_CHARS = { '0', '1', '2', '3', '4', '5', '6',
        '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
    
    /**
     * Returns null instead of throwing when the file can't be opened or read, so callers must
     * check for null.
     */
    public static String md5File(File file){
    	try {
			InputStream fis;
			byte[] buffer = new byte[1024];
			int numRead=0;
			MessageDigest md5 = MessageDigest.getInstance("MD5");

			fis = new FileInputStream(file);
			while((numRead=fis.read(buffer))>0){
				md5.update(buffer,0,numRead);
			}
			fis.close();
			return toHex(md5.digest());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	
    	return null;
    	
    }
    
    
    public static String toHex(byte[] data)
    {
      StringBuilder r = new StringBuilder(data.length*2);
      for (int i=0; i<data.length; i++) {
        // Each byte gives two chars, high nibble first; for example, 0x3C becomes "3c".
        r.append(HEX_CHARS[(data[i] & 0xF0) >>> 4]);
        r.append(HEX_CHARS[(data[i] & 0x0F) >>> 0]);
      }
      return r.toString();
    } 
    
    
}
