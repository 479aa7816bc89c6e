/*
 * Static file helpers: empty a directory, copy a directory tree, delete one file. Each reports
 * success as a boolean instead of throwing; copyFile turns an IOException into false.
 */
package com.zaltenor.tools;

import com.ezviz.utils.IOUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DSFileUtils {
    /**
     * 清空目录内容，保留目录本身
     */
    public static boolean deleteAllInDir(String dirPath) {
        File[] files = new File(dirPath).listFiles();
        boolean deleted = true;
        if (files != null) {
            for (File file : files) {
                // Subdirectories are emptied recursively and then deleted. Because of &=, the loop
                // keeps going after a failure so as much as possible is removed, but one failed
                // entry makes the result false. A missing dirPath makes listFiles return null, and
                // the method returns true.
                deleted &= file.isDirectory() ? deleteAllInDir(file.getPath()) && file.delete() : file.delete();
            }
        }
        return deleted;
    }

    public static boolean copyDir(String fromPath, String toPath) {
        File from = new File(fromPath);
        File to = new File(toPath);
        // Fails if the source is not a directory, or if the target is not a directory and cannot
        // be created. An existing target is merged into, and FileOutputStream overwrites files
        // with the same name.
        if (!from.isDirectory() || (!to.isDirectory() && !to.mkdirs())) {
            return false;
        }
        for (File file : from.listFiles()) {
            String target = toPath + File.separator + file.getName();
            // Stops at the first entry that fails, leaving the entries copied so far in place.
            if (file.isDirectory() ? !copyDir(file.getPath(), target) : !copyFile(file, new File(target))) {
                return false;
            }
        }
        return true;
    }

    private static boolean copyFile(File from, File to) {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            IOUtil.copy(in, out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        // Returns false for a directory or a missing path, so a directory is never removed here.
        return file.isFile() && file.delete();
    }
}
