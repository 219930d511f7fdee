package com.teltarex.www.common.widget.OSS;

import android.net.Uri;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.teltarex.www.common.CoApp;
import com.teltarex.www.common.R;
import com.teltarex.www.common.widget.imagepicker.bean.ImageItem;

import java.util.List;

/**
 * oss工具类
 */
public class OssUtils {
    public static final String OSS_ACCESS_ID = "YOUR_OSS_ACCESS_ID";
    public static final String OSS_ACCESS_KEY = "YOUR_OSS_ACCESS_KEY";
    public static final String OSS_BUCKET = "fieldsimage";
    /**
     * One client serves every upload started through this singleton.
     */
    private OSS mOss;
    private static OssUtils mInstance;
    /**
     * Only one listener is held: setting a new one replaces the old, and a pending upload reports
     * to whichever listener is set when it completes.
     */
    private CallbackListener mCallbackListener;
    // 上一次生成路径所用的时间戳
    private long mLastPathTime;

    public void setOnCallbackListener(CallbackListener callbackListener){
        this.mCallbackListener = callbackListener;
    }


    private OssUtils(){
        // 明文设置secret的接口
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(OSS_ACCESS_ID, OSS_ACCESS_KEY);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
        conf.setSocketTimeout(15 * 1000); // socket超时，15秒
        conf.setMaxConcurrentRequest(6); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        OSSLog.enableLog();//本地打印Log
        String endpoint = CoApp.getCoApp().getString(R.string.oss_endpoint);
        // An endpoint given as an IP address is reached without the bucket host and needs its Host header.
        conf.setIpWithHeader(Uri.parse(endpoint).getAuthority());
        mOss = new OSSClient(CoApp.getCoApp(), endpoint, credentialProvider, conf);

    }

    /**
     * The check runs both before and inside the class lock, so concurrent first calls build only
     * one client.
     */
    public static OssUtils newInstance(){
        if (mInstance == null){
            synchronized (OssUtils.class){
                if (mInstance == null){
                    mInstance = new OssUtils();
                }
            }
        }
        return mInstance;
    }
    /**
     * 执行上传
     *
     * @param objectKey 上传后的文件名
     * @param uploadFilePath 上传文件地址
     */
    public void upload(final String objectKey, String uploadFilePath) {
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(OSS_BUCKET, "AppImage/tmp/" + objectKey, uploadFilePath);
        // Progress is only logged; callers hear nothing about partial uploads.
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        // asyncPutObject returns at once, and the callbacks below run later, after upload has
        // returned.
        mOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");
                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
                // The null check lets uploads run with no listener, in which case the result is
                // only logged.
                if (mCallbackListener != null){
                    mCallbackListener.requestSuccess(objectKey);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();

                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                // Like success, failure reports the bare objectKey, without the "AppImage/tmp/"
                // prefix of the stored key.
                request.getUploadFilePath();

                if (mCallbackListener != null){
                    mCallbackListener.requestFail(objectKey);
                }
            }
        });
    }

    /**
     * 对OSS回调监听
     */
    public interface CallbackListener{
        /**
         * 请求成功（返回图片在服务器path）
         * @param path 图片path
         */
        public void requestSuccess(String path);

        /***
         * 请求失败(返回失败的图片path)
         * @param fail 失败的图片path
         */
        public void requestFail(String fail);
    }

    /**
     * 自动生成图片的路径并对其上传（默认path为 图片的 currentTimeMills）
     * @return 以逗号分隔的path
     */
    public String autoGeneratedPathUpload(List<ImageItem> pics) {
        // Names are collected in list order; the loop stops one short so the last name is appended
        // without a trailing comma.
        StringBuilder stringBuffe = new StringBuilder();
        String paths = "";
        // An empty list starts no uploads and returns an empty string.
        if (!pics.isEmpty()) {
            int i;
            // With three images the loop handles indices 0 and 1 and leaves i at 2 for the final
            // upload; three calls within one millisecond of 1000 give
            // "1000.jpg,1001.jpg,1002.jpg".
            for (i = 0; i < pics.size() - 1; i++) {
                String path = getPath();
                stringBuffe.append(path).append(',');
                OssUtils.newInstance().upload(path, pics.get(i).path);
            }
            String path = getPath();
            stringBuffe.append(path);
            OssUtils.newInstance().upload(path, pics.get(i).path);
            paths = stringBuffe.toString();
        }
        // Returned as soon as the uploads are started, before any has finished; the names lack the
        // "AppImage/tmp/" prefix of the stored keys.
        return paths;
    }

    /**
     * 生成图片路径，同一毫秒内多次调用时时间戳递增，避免重名
     * @return String
     */
    private synchronized String getPath() {
        long time = System.currentTimeMillis();
        // If the clock has not moved past the last issued time, that time plus one is used, so
        // names strictly increase across threads; two calls at 1000 ms give 1000.jpg and then
        // 1001.jpg.
        if (time <= mLastPathTime) {
            time = mLastPathTime + 1;
        }
        mLastPathTime = time;
        return time + ".jpg";
    }
}
