/*
 * Supplies Glide's builder settings when Glide is created; registerComponents is empty, so the
 * default loaders stay in place.
 */
package com.teltarex.www.common.util.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.GlideModule;

import java.io.File;

/**
 * 缓存引擎模块：内存缓存与Bitmap池扩大为默认值的1.2倍，磁盘缓存1GB
 */
public class CacheGlideModule implements GlideModule {


    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // The cast truncates toward zero, so a suggested 10,000,000-byte cache becomes 12,000,000;
        // a fresh calculator is built for each of the two sizes.
        int memoryCacheSize = (int) (new MemorySizeCalculator(context).getMemoryCacheSize() * 1.2d);
        int bitmapPoolSize = (int) (new MemorySizeCalculator(context).getBitmapPoolSize() * 1.2d);
        builder.setMemoryCache(new LruResourceCache(memoryCacheSize));
        builder.setBitmapPool(new LruBitmapPool(bitmapPoolSize));
        //设置Bitmap格式
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
        //设置磁盘缓存大小
        File cacheDir = context.getCacheDir();//得到缓存路径
        // mkdirs makes sure the directory exists before the disk cache factory is pointed at it.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // 1024*1024*1024 = 1,073,741,824 bytes, still below Integer.MAX_VALUE, so this int product
        // does not overflow.
        DiskLruCacheFactory diskLruCacheFactory = new DiskLruCacheFactory(cacheDir.toString(), 1024 * 1024 * 1024);
        builder.setDiskCache(diskLruCacheFactory);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {

    }
}
