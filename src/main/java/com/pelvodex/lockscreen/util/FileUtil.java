/*
 * Reads and writes whole files as byte arrays, located by a directory plus a file name. readFile
 * and writeFile both go through getOrCreateFile, which creates missing folders and an empty file
 * first, so reading an absent file leaves an empty file behind and returns null. Failures are
 * logged through LogUtils and come back as null or false rather than as exceptions.
 */
package com.pelvodex.lockscreen.util;

import com.lidroid.xutils.util.LogUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileUtil {

	@SuppressWarnings("unchecked")
	public <T> T readBytes(File file) {
		byte[] buffer = null;
		try {
			FileInputStream fis = new FileInputStream(file);
			BufferedInputStream bis = new BufferedInputStream(fis, 1024);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] bytes = new byte[1024];
			int len = -1;
			// Copies in 1024-byte chunks until read returns -1 at end of file; a 2500-byte file
			// takes reads of 1024, 1024 and 452 bytes.
			while ((len = bis.read(bytes)) != -1) {
				bos.write(bytes, 0, len);
			}
			bos.flush();
			buffer = bos.toByteArray();
			bos.close();
			bis.close();
			fis.close();
		} catch (Exception e) {
			LogUtils.e(e.getMessage());
		}
		return (T) buffer;
	}

	@SuppressWarnings("unchecked")
	public <T> T readFile(String dir, String name) {
		File file = getOrCreateFile(dir, name);
		Object object = null;
		// Zero-length files are not read, so both a missing file and an empty file yield null.
		if (file != null && file.length() > 0) {
			object = readBytes(file);
		}
		return (T) object;
	}

	public boolean writeBytes(File file, byte[] bytes) {
		boolean isSuccess = false;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(bytes);
			out.flush();
			isSuccess = true;
		} catch (Exception e) {
			LogUtils.e(e.getMessage());
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					LogUtils.e(e.getMessage());
				}
			}
		}
		return isSuccess;
	}

	public boolean writeFile(String dir, String name, byte[] bytes) {
		boolean isSuccess = false;
		File file = getOrCreateFile(dir, name);
		if (file != null) {
			isSuccess = writeBytes(file, bytes);
		}
		return isSuccess;
	}

	protected File getOrCreateFile(String dir, String name) {
		File folder = new File(dir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		File file = new File(folder, name);
		try {
			// Returns an existing regular file or a newly created one. If the name belongs to a
			// directory, or creation fails, the result is null.
			if ((file.isFile() && file.exists()) || file.createNewFile()) {
				return file;
			}
		} catch (Exception e) {
			LogUtils.e(e.getMessage());
		}
		return null;
	}
	
}
