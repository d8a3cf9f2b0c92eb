/*
 * Tests the video capture plug-in with the webcam library's dummy driver, which gives frames
 * without a camera. startVideoCapture sets the driver with the given camera count, then loads and
 * inits the plug-in from a row holding only its id. The tests check streaming, that stopVideo only
 * schedules the close, that finalizePlugin closes the camera, and the Error status when there are
 * no cameras.
 */
package com.alvorio.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alvorio.HostApplication;
import com.alvorio.ticket.dataobject.DOPlugin;
import com.github.sarxos.webcam.Webcam;
import com.github.sarxos.webcam.WebcamPanel;
import com.github.sarxos.webcam.ds.dummy.WebcamDummyDriver;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class PlgVideoCaptureTest {
    /**
     * The constructor makes this instance the current HostApplication, so plug-in reports reach
     * its lines.
     */
    private static final HostApplication host = new HostApplication();

    private static PlgVideoCapture startVideoCapture(String id, int cameras) {
        // The driver is set before init, so the plug-in sees the given number of dummy cameras.
        Webcam.setDriver(new WebcamDummyDriver(cameras));
        DOPlugin row = new DOPlugin();
        row.PluginId.setString(id);
        PlgVideoCapture plugin = new PlgVideoCapture(host);
        plugin.load(row);
        plugin.init();
        return plugin;
    }

    @Test
    void streamGivesFramesUntilTheCameraIsClosed() throws Exception {
        PlgVideoCapture plugin = startVideoCapture("video-1", 1);
        assertEquals(PluginBase.PlgStatus.Active, plugin.getStatus());
        WebcamPanel panel = (WebcamPanel) plugin.getVideoComponent();
        // The panel exists after init but does not stream until startVideo.
        assertFalse(panel.isStarted());

        plugin.startVideo();
        BufferedImage image = null;
        // Polls up to 5 s until the stream has given a frame.
        for (int i = 0; i < 50 && image == null; i++) {
            Thread.sleep(100);
            image = plugin.getImage();
        }
        assertNotNull(image);
        // 640 by 480 is the frame size expected from the dummy camera.
        assertEquals(640, image.getWidth());
        assertEquals(480, image.getHeight());

        // The close is only scheduled: the stream goes on, and a new start keeps the same panel.
        plugin.stopVideo();
        Thread.sleep(300);
        assertTrue(panel.isStarted());
        plugin.startVideo();
        Thread.sleep(300);
        // A restart within the scheduled close keeps the same panel running and creates no new
        // one.
        assertSame(panel, plugin.getVideoComponent());
        assertTrue(panel.isStarted());

        plugin.finalizePlugin();
        // Finalizing closes the default camera.
        assertFalse(Webcam.getDefault().isOpen());
    }

    @Test
    void noCameraGivesError() throws Exception {
        PlgVideoCapture plugin = startVideoCapture("video-2", 0);
        // With zero cameras, init sets the Error status and reports the failed webcam
        // initialization to the host.
        assertEquals(PluginBase.PlgStatus.Error, plugin.getStatus());
        assertNotNull(host.waitForLine("[video-2] video_capture status Error: Failed to initialize webcam", 1000));
    }
}
