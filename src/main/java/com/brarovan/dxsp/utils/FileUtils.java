/*
 * Local file helpers: summing file sizes under a folder, deleting a path recursively, and
 * formatting a byte count as a B/KB/MB/GB/TB string. The size and delete walks catch every
 * exception, so a failure part-way returns the partial total or leaves the rest of the tree in
 * place.
 */
package com.brarovan.dxsp.utils;

import android.text.TextUtils;

import java.io.File;
import java.math.BigDecimal;

/**
 * 功能: 本地文件相关工具类
 */

public class FileUtils {
    /**
     * 取得指定文件夹的大小
     *
     * @param file File
     * @return long
     */
    public static long getFolderSize(File file) {
        // listFiles returns null for a plain file or an unreadable directory, and the resulting
        // exception is caught, so passing a plain file returns 0 rather than its length.
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);

                } else {
                    size = size + fileList[i].length();

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 递归删除目录所有文件及自动文件
     *
     * @param path 文件路径
     * @param containSelf 是否包含自己
     */
    public static void deleteRecursively(String path, boolean containSelf) {
        // A null or empty path does nothing.
        if (TextUtils.isEmpty(path))
            return;
        try {
            File root = new File(path);
            // Children are always deleted with containSelf true, so whole subtrees go first and a
            // directory can then be removed once it is empty.
            if (root.isDirectory()) {
                File[] files = root.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteRecursively(files[i].getAbsolutePath(), true);
                }
            }

            if (containSelf) {
                if (!root.isDirectory())// 不是目录，是文件
                {
                    root.delete();
                } else {
                    // A directory is deleted only if it is now empty, so one child that could not
                    // be deleted keeps every ancestor. With containSelf false, the root is kept
                    // and only its contents are removed.
                    if (root.listFiles().length == 0) {
                        root.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * 转换文件大小
     *
     * @param fileS 文件大小(单位为字节)
     * @return
     */
    public static String formatFileSize(double fileS) {
        // Each level divides by 1024 once more. For example, 1536 gives 1.5 at the first step, so
        // the result is "1.50KB", while 512 prints the raw double as "512.0B". Below TB, values go
        // through Double.toString before rounding half up to two decimals; the TB branch rounds
        // len, already in TB, directly.
        String fileSizeString;
        double len = 0;
        len = fileS / 1024;
        if (len < 1) {
            fileSizeString = fileS + "B";
        } else {
            len = len / 1024;
            if (len < 1) {
                fileSizeString = new BigDecimal(Double.toString(fileS/1024)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
            } else {
                len = len / 1024;
                if (len < 1) {
                    fileSizeString = new BigDecimal(Double.toString(fileS/1024/1024)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
                } else {
                    len = len / 1024;
                    if (len < 1) {
                        fileSizeString = new BigDecimal(Double.toString(fileS/1024/1024/1024)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
                    } else {
                        fileSizeString = new BigDecimal(len).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
                    }
                }
            }
        }
        return fileSizeString;
    }
}
