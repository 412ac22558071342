/*
 * Builds and creates the app's storage folders, and measures, formats and deletes files in them.
 * getAppRootPath picks external storage when it is mounted, otherwise the internal files
 * directory, then appends a folder named by a string resource and creates it. getFileDirPath goes
 * through getAppRootPath for every subfolder, so each path getter also creates its folder. The
 * cache helpers look only at the cache folder's direct entries. The filter helpers take any folder
 * plus a FilenameFilter, with ImageFilter matching image extensions, and formatFileSize turns byte
 * counts into B/K/M/G strings.
 */
package com.ralretor.app.utils;

import android.content.Context;
import android.os.Environment;

import com.ralretor.app.R;

import java.io.File;
import java.io.FilenameFilter;
import java.text.DecimalFormat;

public class FileUtils {

    /**
     * Binary units: each step multiplies by 1024, so SIZE_GB is 1073741824, which still fits in an
     * int.
     */
    private static final int SIZE_KB = 1024;
    private static final int SIZE_MB = SIZE_KB * SIZE_KB;
    private static final int SIZE_GB = SIZE_MB * SIZE_KB;

    /**
     * 获得SD卡的路径
     * 
     * @return
     */
    public static String getSDPath() {
        // Returns null instead of a path when external storage is not mounted; getAppRootPath
        // treats that as the cue to fall back.
        return isSDExists() ? Environment.getExternalStorageDirectory().toString() : null;
    }

    /**
     * 是否SD卡存在
     * 
     * @return
     */
    public static boolean isSDExists() {
        // Only the fully mounted state counts; read-only or absent media return false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 数据存放路径
     * 
     * @param context
     * @return
     */
    public static String getAppRootPath(Context context) {
        String path = getSDPath();
        // Falls back to the app's internal files directory when no external path is available.
        if (StringUtils.isEmpty(path)) {
            path = context.getFilesDir().getPath();
        }
        path = path + "/" + context.getString(R.string.app_sddatapath);
        File file = new File(path);
        // mkdir creates only the last path segment; its boolean result is ignored and the path is
        // returned either way.
        if (!file.exists()) {
            file.mkdir();
        }
        return path;
    }

    /**
     * 获得app的图片目录
     * 
     * @param context
     * @return
     */
    public static String getAppImagePath(Context context) {
        return getFileDirPath(context, context.getString(R.string.app_image));
    }

    /**
     * 获得Avatar的路径
     * 
     * @param context
     * @return
     */
    public static String getAppAvatarPath(Context context) {
        return getFileDirPath(context, context.getString(R.string.app_avatar));
    }

    /**
     * 获得log保存路径
     * 
     * @param context
     * @return
     */
    public static String getAppLogPath(Context context) {
        return getFileDirPath(context, context.getString(R.string.app_log));
    }

    /**
     * 获得保存缓存的文件夹
     * 
     * @param context
     * @return
     */
    public static String getAppCachePath(Context context) {
        return getFileDirPath(context, context.getString(R.string.app_cache));
    }

    /**
     * 获得分享使用的文件目录
     * 
     * @param context
     * @return
     */
    public static String getAppSharePath(Context context) {
        return getFileDirPath(context, context.getString(R.string.app_share));
    }

    /**
     * Resolves the root first, which creates the root folder, so the single-level mkdir below has
     * an existing parent; e.g. a name of "cache" gives root + "/cache".
     */
    private static String getFileDirPath(Context context, String name) {
        String path = getAppRootPath(context);
        path = path + "/" + name;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        return path;
    }

    /**
     * 分享使用的logo图片路径
     * 
     * @return
     */
    public static String getShareLogoPath(Context context) {
        // Only builds the path; no file is created or checked here.
        return getAppSharePath(context) + "/my_logo.png";
    }

    /**
     * 获得升级安装包的地址
     * 
     * @param context
     * @param url
     * @return
     */
    public static String getUpgradePath(Context context, String url) {
        // Upgrade packages go in the folder named by app_file, and the file name is MD5Util.MD5 of
        // the url plus ".apk".
        String path = getFileDirPath(context, context.getString(R.string.app_file));
        return path + "/" + MD5Util.MD5(url) + ".apk";
    }

    /**
     * 获得缓存大小
     * 
     * @param context
     * @return
     */
    public static String getCacheSize(Context context) {
        String cachePath = getAppCachePath(context);
        long size = 0;
        File fileSavePath = new File(cachePath);
        // listFiles returns null when the folder cannot be listed, and the loop condition treats
        // that as empty.
        File[] files = fileSavePath.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            File file = files[i];
            // File.length of a subdirectory does not include its contents, so only direct files
            // add real sizes.
            size = size + file.length();
        }
        return formatFileSize(size);
    }

    /**
     * 获得database路径
     * 
     * @param context
     * @return
     */
    public static String getDataPath(Context context) {
        return getFileDirPath(context, context.getString(R.string.app_data));
    }

    /**
     * Picks the largest unit the size stays below and formats it with two decimals via "#.00";
     * e.g. 1536 bytes is below SIZE_MB, so 1536/1024 = 1.5 gives "1.50K", while 512 gives
     * "512.00B".
     */
    public static String formatFileSize(long fileSize) {// 传入的是B为单位的
        // Zero is handled separately because "#.00" alone would print ".00".
        if (fileSize == 0) {// 如果为0。返回0.00K
            return "0.00K";
        }
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (fileSize < SIZE_KB) {
            fileSizeString = df.format((double) fileSize) + "B";
        } else if (fileSize < SIZE_MB) {
            fileSizeString = df.format((double) fileSize / SIZE_KB) + "K";
        } else if (fileSize < SIZE_GB) {
            fileSizeString = df.format((double) fileSize / SIZE_MB) + "M";
        } else {
            fileSizeString = df.format((double) fileSize / SIZE_GB) + "G";
        }
        return fileSizeString;
    }

    /**
     * 清除缓存
     * 
     * @param context
     */
    public static void clearCacheSize(Context context) {
        String cachePath = getAppCachePath(context);
        File fileSavePath = new File(cachePath);
        // Deletes only the direct entries of the cache folder; File.delete fails on a non-empty
        // subdirectory, which is left in place.
        File[] files = fileSavePath.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            File file = files[i];
            file.delete();
        }
    }

    /**
     * 删除文件夹的所有的图片文件
     * 
     * @param dirName
     */
    public static void clearPictureFiles(Context context, String dirName) {
        clearFiles(context, dirName, new ImageFilter());
    }

    /**
     * 删除文件夹所有符合过滤条件的文件
     * 
     * @param filePath
     * @param filter
     */
    public static void clearFiles(Context context, String filePath, FilenameFilter filter) {
        File file = new File(filePath);
        // A missing folder returns quietly, with nothing deleted; the context argument is not
        // read.
        if (!file.exists())
            return;
        try {
            // The filter decides which names are removed, and each name is joined with "/" to
            // rebuild its full path.
            String[] filenames = file.list(filter);
            if (filenames != null && filenames.length > 0) {
                for (String filename : filenames) {
                    File f = new File(filePath + "/" + filename);
                    f.delete();
                }
            }
        } catch (Exception ex) {
            // Failures are printed and swallowed, so callers get no signal that deletion stopped
            // partway.
            ex.printStackTrace();
        }
    }

    /**
     * 计算文件夹的所有的图片文件大小
     * 
     * @param dirName
     * @return
     */
    public static long calculatePictureFiles(Context context, String dirName) {
        return calculateFiles(context, dirName, new ImageFilter());
    }

    /**
     * 计算文件夹所有符合过滤条件的文件大小
     * 
     * @param context
     * @param filePath
     * @param filter
     * @return
     */
    public static long calculateFiles(Context context, String filePath, FilenameFilter filter) {
        File file = new File(filePath);
        // A missing folder counts as size 0.
        if (!file.exists())
            return 0L;
        long length = 0;
        try {
            String[] filenames = file.list(filter);
            if (filenames != null && filenames.length > 0) {
                for (String filename : filenames) {
                    File f = new File(filePath + "/" + filename);
                    length += f.length();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return length;
    }

    public static void deleteDirectory(String sPath) {
        // Appends a trailing separator so the path is treated as a folder.
        if (!sPath.endsWith(File.separator)) {
            sPath = sPath + File.separator;
        }
        File dirFile = new File(sPath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return;
        }
        File[] files = dirFile.listFiles();
        // Deletes files directly and recurses into subfolders, so each folder is emptied before
        // its own delete.
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].isFile()) {
                deleteFile(files[i].getAbsolutePath());
            } else {
                deleteDirectory(files[i].getAbsolutePath());
            }
        }
        // Has to come last because File.delete only removes an empty directory.
        dirFile.delete();
    }

    public static void deleteFile(String sPath) {
        File file = new File(sPath);
        // Only regular files are removed; a directory path is ignored.
        if (file.isFile() && file.exists()) {
            file.delete();
        }
    }

    /**
     * Accepts names ending in .jpg, .jpeg, .bmp, .png or .gif regardless of case, e.g.
     * "Photo.JPG".
     */
    private static class ImageFilter implements FilenameFilter {
        @Override
        public boolean accept(File dir, String name) {
            String lowerName = name.toLowerCase();
            return lowerName.endsWith(".jpg") || lowerName.endsWith(".jpeg") || lowerName.endsWith(".bmp") || lowerName.endsWith(".png")
                    || lowerName.endsWith(".gif");
        }
    }

}
