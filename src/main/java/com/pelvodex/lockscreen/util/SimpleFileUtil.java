package com.pelvodex.lockscreen.util;

/**
 * 文件读写工具类
 */
public class SimpleFileUtil extends FileUtil {
}
