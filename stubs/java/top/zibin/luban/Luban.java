/*
 * Stand-in for Luban (not served here): shrinks a photo into a smaller JPEG on a background
 * thread.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Usage: {@code Luban.with(context).load(path).ignoreBy(kb).setTargetDir(dir)
 * .setCompressListener(listener).launch()}. A file of ignoreBy kilobytes or less is handed back as
 * it is; a larger one is decoded with its long side brought down to at most 1280 pixels and
 * written as a JPEG of quality 60 into the target folder (the cache folder when none is set).
 */
public class Luban {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private final Context context;
    private String path;
    private int ignoreBy = 100;
    private String targetDir;
    private OnCompressListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(String path) {
        this.path = path;
        return this;
    }

    /**
     * Files of this many kilobytes or less are not compressed.
     */
    public Luban ignoreBy(int size) {
        this.ignoreBy = size;
        return this;
    }

    public Luban setTargetDir(String targetDir) {
        this.targetDir = targetDir;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Reports onStart now, then compresses on a new thread and reports the file or the error on
     * the main thread.
     */
    public void launch() {
        if (listener != null) {
            listener.onStart();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File file = compress();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onSuccess(file);
                            }
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onError(e);
                            }
                        }
                    });
                }
            }
        }, "Luban").start();
    }

    private File compress() throws IOException {
        if (path == null) {
            throw new IOException("No image to compress");
        }
        File source = new File(path);
        if (!source.isFile()) {
            throw new IOException("Not a file: " + path);
        }
        if (source.length() <= ignoreBy * 1024L) {
            return source;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        if (longSide <= 0) {
            throw new IOException("Not an image: " + path);
        }
        int sampleSize = 1;
        while (longSide / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + path);
        }
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side > MAX_SIDE) {
            float scale = MAX_SIDE / (float) side;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }

        File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File target = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
        OutputStream out = new FileOutputStream(target);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out)) {
                throw new IOException("Cannot encode " + target);
            }
        } finally {
            out.close();
            bitmap.recycle();
        }
        return target;
    }
}
