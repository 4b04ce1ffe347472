/*
 * File helpers for images and copies: creating a timestamp-named file in the external cache,
 * copying and deleting by path, and reading a whole file into memory. Failures are mostly printed
 * and swallowed rather than thrown.
 */
package com.mirotro.chuxing.util;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtil {

    public static File getOneFileAtExternalCache(Activity activity) throws Exception {
        // The name is the current time in milliseconds, so two calls in the same millisecond get
        // the same file, which is then returned as it already is.
        File file = new File(activity.getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
        if (!file.exists())
            file.createNewFile();
        return file;
    }

    // 复制文件
    public static void copyFile(String oldPath, String newPath) {
        try {
            int byteread = 0;
            File oldfile = new File(oldPath);
            File newFile = new File(newPath);
            // The destination is created before the source is checked, so a missing source leaves
            // an empty file at newPath and no error reaches the caller.
            if (!newFile.exists()) {
                newFile.createNewFile();
            }
            if (oldfile.exists()) { // 文件存在时
                InputStream inStream = new FileInputStream(oldPath); // 读入原文件
                FileOutputStream fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[8192];
                while ((byteread = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.flush();
                fs.close();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    //删除文件
    public static void deleteOneFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    //文件转字节数组
    public static byte[] fileToByteArray(String path) throws Exception {
        FileInputStream fileIn = null;
        ByteArrayOutputStream buffer = null;
        try {
            buffer = new ByteArrayOutputStream();
            // If opening fails, fileIn stays null and its close in the finally block throws, which
            // the empty catch absorbs; the method then returns null instead of throwing.
            fileIn = new FileInputStream(path);

            byte[] bytes = new byte[8192];
            int count;
            while ((count = fileIn.read(bytes)) != -1) {
                buffer.write(bytes, 0, count);
            }
            buffer.flush();
            return buffer.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                buffer.close();
                fileIn.close();
            } catch (Exception e) {
                //吞掉
            }
        }
        return null;
    }

}
