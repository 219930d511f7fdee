/*
 * Runs a camera preview on a SurfaceView and decodes barcodes from its frames with ZXing,
 * returning the text as an activity result. The camera is opened by surfaceCreated and by onResume
 * once a surface exists, and closed by onPause and surfaceDestroyed. Frames are requested one at a
 * time; each is decoded on a background HandlerThread and the outcome is posted back to the main
 * thread, which either finishes with the text or asks for the next frame.
 */
package com.teltarex.www.common.util.scanner;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.teltarex.www.common.R;
import com.teltarex.www.common.coco.CoActivity;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 扫码页面：识别相机预览中的二维码或条形码，结果以 "codedContent" 返回
 */
public class CaptureActivity extends CoActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private SurfaceView svPreview;
    private Camera camera;
    private boolean hasSurface;
    private MultiFormatReader reader;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    /**
     * Created together with the activity on the main thread, so everything posted to it runs
     * there.
     */
    private Handler mainHandler = new Handler();

    @Override
    protected int getLayout() {
        return R.layout.c_act_capture;
    }

    @Override
    protected void viewsInitializes() {
        setBack(R.id.back);
        setTitle(R.id.tvTitle, R.string.scan_title);
        svPreview = getView(R.id.svPreview);
        svPreview.getHolder().addCallback(this);

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER lets ZXing spend more time on each frame for better recognition.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader = new MultiFormatReader();
        reader.setHints(hints);

        // Frames are decoded off the main thread, one at a time.
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hasSurface) {
            openCamera(svPreview.getHolder());
        }
    }

    @Override
    protected void onPause() {
        closeCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        decodeThread.quit();
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        openCamera(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
        closeCamera();
    }

    private void openCamera(SurfaceHolder holder) {
        // Guards against a second open when both onResume and surfaceCreated reach this.
        if (camera != null) return;
        try {
            camera = Camera.open();
            // No back-facing camera: the screen stays empty and can be closed.
            if (camera == null) return;

            Camera.Parameters params = camera.getParameters();
            List<String> focusModes = params.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(params);
            }
            // Turns the landscape preview upright on a portrait screen; the frame bytes passed to
            // onPreviewFrame stay landscape.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // Only one frame is delivered per call, so at most one frame is being decoded at any
            // time.
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            // The camera could not be opened (missing, busy or refused).
            e.printStackTrace();
            // Releases a camera that opened but failed later in setup.
            closeCamera();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // Clearing the callback first keeps a frame from arriving after release; nulling
            // camera lets openCamera open it again and turns requestFrame into a no-op.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void requestFrame() {
        if (camera != null) {
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        if (data == null) {
            requestFrame();
            return;
        }
        // Read now, while the camera is open, so the background task needs only the byte array and
        // the two sizes.
        Camera.Size size = cam.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                final Result result = decode(data, width, height);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed decode asks for one more frame, which keeps the loop going
                        // until a code is found or the camera is closed.
                        if (result != null) {
                            onDecoded(result.getText());
                        } else {
                            requestFrame();
                        }
                    }
                });
            }
        });
    }

    /**
     * Decodes the Y plane of an NV21 frame; if nothing is found, tries again turned by 90 degrees,
     * since the preview is landscape while the screen is held upright.
     */
    private Result decode(byte[] data, int width, int height) {
        Result result = decode(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false));
        if (result == null) {
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Rotates clockwise: source row y becomes column height-1-y and source column
                    // x becomes row x. With width 4 and height 2, data[1] (x 1, y 0) goes to
                    // rotated[3], which is row 1, column 1 of a 2-wide, 4-tall image.
                    rotated[x * height + height - y - 1] = data[x + y * width];
                }
            }
            // Width and height are swapped to match the rotated buffer.
            result = decode(new PlanarYUVLuminanceSource(rotated, height, width, 0, 0, height, width, false));
        }
        return result;
    }

    private Result decode(LuminanceSource source) {
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } finally {
            // Reset after every attempt, found or not, so one frame leaves nothing behind in the
            // shared reader for the next.
            reader.reset();
        }
    }

    private void onDecoded(String text) {
        // Stops a result from being set on an activity that is already closing.
        if (isFinishing()) return;
        Intent data = new Intent();
        data.putExtra("codedContent", text);
        setResult(RESULT_OK, data);
        finish();
    }
}
