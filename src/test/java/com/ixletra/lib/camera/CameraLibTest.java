/*
 * Drives CameraManager against Robolectric's shadow camera, giving each test a freshly opened
 * driver with a 1920x1080 preview size. controlsCamera checks preview setup, the autofocus and
 * frame timers, the torch and the decode-type timings; decodesFramesInEachMode feeds synthetic
 * frames and reads one decoded string per frame. close puts back the static Constants that a test
 * changed, because they outlive each test.
 */
package com.ixletra.lib.camera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CameraLibTest {
    private static final String TEXT = "http://x.test/p?id=1";
    /**
     * The decode callback pushes String.valueOf of each result here, so a failed decode arrives as
     * the text "null" rather than as nothing.
     */
    private final BlockingQueue<String> results = new LinkedBlockingQueue<>();
    private CameraManager manager;
    private Camera camera;
    private ShadowCamera shadow;

    @Before
    public void open() throws Exception {
        // Closing first drops any manager left by an earlier test, since after closeDriver
        // getInstance returns a new one, as controlsCamera checks.
        CameraManager.getInstance().closeDriver();
        Camera c = Camera.open(0);
        // The size is added to the shadow parameters before the camera is released, and the later
        // openDriver still sees it, as the 1920 read back in controlsCamera shows.
        shadowOf(c.getParameters()).addSupportedPreviewSize(1920, 1080);
        c.release();
        manager = CameraManager.getInstance();
        manager.setDecodeType(Constants.DECODE_TYPE_SBAR);
        manager.init(r -> results.add(String.valueOf(r)));
        manager.openDriver(new SurfaceView(RuntimeEnvironment.getApplication()).getHolder());
        camera = ReflectionHelpers.getField(manager, "mCamera");
        shadow = shadowOf(camera);
    }

    @After
    public void close() {
        manager.setDecodeType(Constants.DECODE_TYPE_SBAR);
        manager.setScanCodeType(Constants.SCAN_CODE_SEARECH_MODE);
        manager.closeDriver();
        Constants.CAMERA_AUFO_IS_SUCCESS = true;
    }

    @Test
    public void controlsCamera() {
        assertEquals(1920, camera.getParameters().getPreviewSize().width);
        assertEquals(1080, manager.getCameraPreviewSize().height);
        assertTrue(shadow.isPreviewing());
        assertTrue(ReflectionHelpers.getField(shadow, "previewCallback") instanceof CameraPreviewCallback);
        shadow.invokeAutoFocusCallback(true, camera);
        assertTrue(Constants.CAMERA_AUFO_IS_SUCCESS);
        // Clearing the callback and idling 100 ms shows that the manager re-arms the one-shot
        // preview callback on its own timer.
        camera.setOneShotPreviewCallback(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotNull(ReflectionHelpers.getField(shadow, "previewCallback"));
        assertFalse(shadow.hasRequestedAutoFocus());
        // 2900 more ms brings the total to 3000, the autofocus interval in force, when a new focus
        // request is made and the success flag reads false again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(shadow.hasRequestedAutoFocus());
        assertFalse(Constants.CAMERA_AUFO_IS_SUCCESS);

        manager.openLight();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        manager.offLight();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());

        manager.changeAutoFocusIntervalms(5000);
        manager.setDecodeType(Constants.DECODE_TYPE_ZBAR);
        // Under ZBAR the timings are forced to 3000 and 500; switching back to SBAR restores the
        // 5000 set just before and 100.
        assertEquals(3000, Constants.AUTOFOCUS_INTERVAL_MS);
        assertEquals(500, Constants.PREVIEW_GET_NEXTFRAME_MS);
        manager.setDecodeType(Constants.DECODE_TYPE_SBAR);
        assertEquals(5000, Constants.AUTOFOCUS_INTERVAL_MS);
        assertEquals(100, Constants.PREVIEW_GET_NEXTFRAME_MS);
        manager.changeAutoFocusIntervalms(3000);

        manager.closeDriver();
        assertTrue(shadow.isReleased());
        assertNotSame(manager, CameraManager.getInstance());
    }

    @Test
    public void decodesFramesInEachMode() throws Exception {
        byte[] small = frame(400), big = frame(800);
        shadow.invokeAutoFocusCallback(true, camera);
        // decode() asserts that results is empty, so these nine frames must not have produced a
        // result by then.
        for (int i = 0; i < 9; i++) shadow.invokePreviewCallback(small);
        assertEquals(TEXT, decode(small));
        assertEquals("null", decode(big)); // the 720 search crop cuts the code
        manager.setScanCodeType(Constants.SCAN_CODE_DISCERN_MODE);
        assertEquals(TEXT, decode(big));
        manager.setDecodeType(Constants.DECODE_TYPE_ZBAR);
        assertEquals(TEXT, decode(big));
        assertEquals("null", decode(frame(0)));
        assertEquals("null", decode(null));
        assertEquals(TEXT, decode(big));
    }

    private String decode(byte[] frame) throws InterruptedException {
        assertTrue(results.isEmpty());
        shadow.invokePreviewCallback(frame);
        // Waits up to 20 s, and no result gives null and fails the assertEquals; since each call
        // first asserts an empty queue, every frame must yield exactly one string.
        return results.poll(20, TimeUnit.SECONDS);
    }

    private static byte[] frame(int side) throws Exception {
        // An NV21-sized 1920x1080 buffer holds 2073600 luminance bytes plus half as many for
        // chroma, 3110400 in all, and filling it with 255 makes the image white.
        byte[] f = new byte[1920 * 1080 * 3 / 2];
        Arrays.fill(f, (byte) 255);
        if (side > 0) {
            BitMatrix m = new QRCodeWriter().encode(TEXT, BarcodeFormat.QR_CODE, side, side, Map.of(EncodeHintType.MARGIN, 0));
            for (int y = 0; y < side; y++)
                for (int x = 0; x < side; x++)
                    if (m.get(x, y)) f[(540 - side / 2 + y) * 1920 + 960 - side / 2 + x] = 0;
        }
        return f;
    }
}
