/*
 * Gates file-system work behind a storage permission check and runs it off the main thread, and
 * adds helpers that delete directory contents and measure and format sizes. A caller passes a
 * Consumer to check. The runnable given to Permission.check with WRITE_EXTERNAL_STORAGE creates
 * the shared instance if needed, hands it to the consumer in an AsyncTask's background step, then
 * runs the optional completion callback. Size queries walk a directory tree recursively and sum
 * per-file byte counts. The formatting methods turn a byte count into a string with a unit, or
 * into a number in a chosen unit.
 */
package com.teltarex.www.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.teltarex.www.common.function.Consumer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FileManager {

    /**
     * Private, so the only instance is the one that check creates and passes to callers.
     */
    private FileManager(){}

    public static void check(Activity activity,@NonNull Consumer<FileManager> onOpr){
        check(activity,onOpr,null);
    }

    public static void check(final Activity activity, @NonNull final Consumer<FileManager> onOpr, final Runnable onCompleted){
        Permission.check(activity, new Runnable() {
            @Override
            public void run() {
                // Double-checked creation: the outer test skips the lock once the instance exists,
                // and the inner test stops two threads that both passed the outer test from each
                // building one.
                if(instance == null) {
                    synchronized (FileManager.class) {
                        if (instance == null) {
                            instance = new FileManager();
                        }
                    }
                }
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        // Runs on the AsyncTask background thread, so the consumer must not touch
                        // views. UI work belongs in onCompleted, which onPostExecute runs on the
                        // main thread.
                        onOpr.accept(instance);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        if(onCompleted!=null){
                            onCompleted.run();
                        }
                    }
                }.execute();
            }
        },Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Shared instance; it stays null until the first check call reaches its permission callback.
     */
    private static FileManager instance;

    public static File getCache(Context context){
        return context.getCacheDir();
    }

    public void deleteAllFiles(String root) {
        deleteAllFiles(new File(root));
    }

    public void deleteAllFiles(File root) {
        // listFiles returns null when root is not a directory or cannot be listed, and then
        // nothing is deleted. Root itself is never deleted, only what is under it.
        File files[] = root.listFiles();
        if (files != null){
            for (File f : files) {
                if (f.isDirectory()) { // 判断是否为文件夹
                    // Recursing first empties the subdirectory, because File.delete on the next
                    // line fails on a non-empty directory.
                    deleteAllFiles(f);
                }
                f.delete();
            }
        }
    }

    public double getFileSize(String filePath, SizeType sizeType) {
        return FormatFileSize(getFileSize(filePath), sizeType);
    }

    public long getFileSize(String filePath) {
        return getFileSize(new File(filePath));
    }

    /**
     * Takes the stream's available() count as the size. A missing file, or an IOException on open,
     * leaves 0.
     */
    public long getSingleFileSize(File file) {
        long size = 0;
        if (file.exists()) {
            try (FileInputStream fis = new FileInputStream(file)) {
                size = fis.available();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return size;
    }

    public long getFileSize(File f) {
        long size = 0;
        // A plain file gives a null list, so a path to a single file returns 0. Only entries under
        // a directory are counted, recursing into subdirectories.
        File flist[] = f.listFiles();
        if (null != flist && flist.length > 0) {
            for (File file : flist) {
                if (file.isDirectory()) {
                    size += getFileSize(file);

                } else {
                    size += getSingleFileSize(file);
                }
            }
        }
        return size;

    }

    public String FormatFileSize(double fileSize) {
        // Picks the largest unit the value reaches, dividing by 1024 per step. For example, 1536
        // is not below 1024 but is below 1048576, so 1536/1024 = 1.5 prints as "1.50KB". The
        // pattern always shows two decimals and uses the default locale's separator.
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";

        if (fileSize == 0.0) {
            fileSizeString = "0B";
        } else {
            if (fileSize < 1024) {
                fileSizeString = df.format(fileSize) + "B";
            } else if (fileSize < 1048576) {
                fileSizeString = df.format(fileSize / 1024) + "KB";
            } else if (fileSize < 1073741824) {
                fileSizeString = df.format(fileSize / 1048576) + "MB";
            } else {
                fileSizeString = df.format(fileSize / 1073741824) + "GB";
            }
        }

        return fileSizeString;

    }

    public double FormatFileSize(double fileSize, SizeType sizeType) {
        // Locale.US fixes the decimal separator to a point, so Double.valueOf can parse the
        // formatted text back. Formatting and parsing again rounds to two decimals: 1000 in KB is
        // 0.9765625, which formats as ".98" and returns 0.98. GB is the else branch, so a null
        // type also divides by 1073741824.
        DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
        double fileSizeLong = 0;

        if (SizeType.B == sizeType) {
            fileSizeLong = Double.valueOf(df.format(fileSize));
        } else if (SizeType.KB == sizeType) {
            fileSizeLong = Double.valueOf(df.format(fileSize / 1024));
        } else if (SizeType.MB == sizeType) {
            fileSizeLong = Double.valueOf(df.format(fileSize / 1048576));
        } else if (SizeType.TB == sizeType) {
            fileSizeLong = Double.valueOf(df.format(fileSize / 1099511627776L));
        } else {
            fileSizeLong = Double.valueOf(df.format(fileSize / 1073741824));
        }
        return fileSizeLong;

    }

    public enum SizeType {
        B, KB, MB, GB, TB
    }
}
