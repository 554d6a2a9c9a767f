/*
 * Process-wide singleton for file chores: clearing a directory recursively with optional
 * callbacks, raw writes to external storage, and cache reads and writes handed to the FileUtil
 * made in the private constructor. TokenManager uses writeFile and loadCache to store its token.
 */
package com.pelvodex.lockscreen.util;

import android.os.Environment;

import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;

public class FileManager
{
	private static FileManager instance = null;
	private static FileUtil cache = null;
	private static SimpleFileUtil dataStore = null;

	private FileManager(){
		cache = new FileUtil();
		dataStore = new SimpleFileUtil();		
	}
	

	public static FileManager getInstance()
	{
		if(instance == null){
			instance = new FileManager();
		}
		return instance;
	}
	 
	

	/**
	 * 递归清空文件夹
	 * @param path
	 */
	public void clearDirectory(String path){
		clearDirectory(path, null);
	}
	
	/**
	 * 递归清空文件夹，回调方式
	 * @param path
	 * @param callback
	 */
	public void clearDirectory(String path, DeleteCallback callback){
		//创建file对象
		File file=new File(path);
		
		//判断文件是否存在
		if(file.exists()&&file.isDirectory()){
			//已经是空文件夹
			if(file.listFiles()!=null&&file.listFiles().length==0){
				// Only a directory that is empty when visited is removed here and reported through
				// onDirectoryDeleted. A starting directory that is not empty is never removed
				// itself.
				try {
					//删除空文件夹
					file.delete();
					
					if(callback!=null){
						callback.onDirectoryDeleted(file.getAbsolutePath());
					}
				} catch (Exception e) {
					
					LogUtils.e(e.getMessage());
				}
				
			}else{
				//循环子目录
				try{
					//获得当前文件夹下的所有文件夹和文件
					File[] files=file.listFiles();
					
					// Trace for dir/a/b.txt: the recursion deletes b.txt, then a.delete() succeeds
					// because a is now empty, and a is reported through onFileDeleted. An empty
					// subdirectory is deleted by the recursion and reported to both callbacks.
					for(int i=0,len=file.listFiles().length;i<len;i++){
						//判断是否文件夹
						if(files[i].isDirectory()){
							//采用递归
							clearDirectory(files[i].getAbsolutePath(), callback);
						}
						
						//删除文件
						try {
							files[i].delete();
							// This fires whether or not delete() succeeded, because its boolean
							// result is ignored.
							if(callback!=null){
								callback.onFileDeleted(files[i].getAbsolutePath());
							}
						} catch (Exception e) {
							LogUtils.e(e.getMessage());
						}
						LogUtils.d("删除文件: ->"+files[i].getAbsolutePath());
					}
				}catch(Exception e){
					LogUtils.e(e.getMessage());
				}
			}
		}
	}
	
	
	

	/**
	 * 写（IO）
	 * 
	 * @param file
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public synchronized boolean writeFile(File file, byte[] data)
			throws Exception
	{
		boolean isSuccess = false;
		// When external storage is not mounted, nothing is written and false is returned.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			FileOutputStream fout = null;
			try {
				fout = new FileOutputStream(file);
				fout.write(data);
				fout.flush();
				isSuccess = true;
			} catch (Exception ex) {
				// A failed write deletes the partial file. An error from close in the finally
				// block still propagates.
				LogUtils.e(ex.toString());
				// 写失败，删除多余的文件
				file.delete();
			} finally {
				if (fout != null) {
					fout.close();
				}
			}
		}
		return isSuccess;
	}
	

	
	/**
	 * 保存临时文件。
	 * @param dir 存放的文件夹
	 * @param fileName 文件名
	 * @param data  数据
	 * @return
	 */
	public boolean saveCache(String dir, String fileName, byte[] data)
	{
		return cache.writeFile(dir, fileName, data);
	}
	
	/**
	 * 读取临时文件。
	 * @param dir 存放的文件夹
	 * @param fileName 文件名
	 * @return
	 */
	public byte[] loadCache(String dir,String fileName)
	{
		Object obj = cache.readFile(dir, fileName);
		
		if(obj != null){
			// The cache returns an Object, so the value is cast, and anything other than a byte[]
			// throws ClassCastException.
			return (byte[])obj;
		}else{
			return null;
		}
	}
	

	public void deleteFile(String path) {
		File file=new File(path);
		// Directories and missing paths are left alone.
		if(file.exists()&&file.isFile()){
			file.delete();
		}
	}
	
	
	public static interface DeleteCallback{
		public void onFileDeleted(String path);
		public void onDirectoryDeleted(String path);
	}

 
}
