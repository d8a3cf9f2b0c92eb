/*
 * Wraps the default webcam as a device plugin that shows a live panel and returns still frames.
 * doInit opens the camera and builds its panel. startVideo starts the panel on a worker thread
 * once the camera lock is free, while stopVideo only schedules a stop ten minutes later. A daemon
 * thread polls that close time every 50 ms and stops the panel when it passes. The close time and
 * camera calls are synchronized on the plugin instance.
 */
package com.alvorio.plugin;

import com.github.sarxos.webcam.Webcam;
import com.github.sarxos.webcam.WebcamLock;
import com.github.sarxos.webcam.WebcamPanel;
import com.github.sarxos.webcam.WebcamResolution;
import com.alvorio.cl.EUserException;
import com.alvorio.cl.IvHR;
import com.alvorio.cl.JvThreadUtils;
import com.alvorio.cl.JvUtils;
import com.alvorio.library.CFG;
import com.alvorio.library.LOG;
import com.alvorio.ticket.dataobject.DOPlugin;
import com.alvorio.ticket.lookup.LkSNEntityType;
import com.alvorio.ticket.lookup.LkSNLogType;
import com.alvorio.ticket.lookup.LkSNPluginType;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.image.BufferedImage;

public class PlgVideoCapture extends PlgVideoCaptureBase {

	public static final String pluginClassAlias = "video_capture";

	private final DelayedCloseThread delayedCloseThread = new DelayedCloseThread();
	/** Keep the stream open during 10 minutes */
	private final long msCloseDelay = 10 * 60 * 1000;
	/**
	 * Zero means no close is pending; otherwise it is the epoch millisecond after which the panel
	 * is stopped.
	 */
	private long tsClose = 0;
	private Webcam webcam;
	private WebcamPanel webcamPanel;
	private Dimension captureSize = WebcamResolution.VGA.getSize();
	private Dimension displaySize = WebcamResolution.SVGA.getSize();

	public PlgVideoCapture(IvHR owner) {
		super(owner, pluginClassAlias, LkSNPluginType.Device, "Video capture", "");

		// The close thread runs from construction until finalizePlugin sets its terminated flag.
		delayedCloseThread.start();
	}

	@Override
	protected void doLoadConfigProperties(DOPlugin plgInfo) {
		// empty
	}

	@Override
	protected void doInit() {
		try {
			setStatus(PlgStatus.Warning, CFG.getLang().Framework.WaitingInit.getText());

			// The null checks let repeated doInit calls reuse the existing camera and panel; with
			// no camera found, the status becomes Error.
			if (webcam == null) {
				webcam = Webcam.getDefault();
				if (webcam != null) {
					webcam.setViewSize(captureSize);
				}
			}
			if (webcamPanel == null && webcam != null) {
				// The panel is created without starting, so the stream opens only in startVideo.
				webcamPanel = new WebcamPanel(webcam, displaySize, false);
				webcamPanel.setFillArea(true);
			}

			if (webcamPanel == null) {
				setStatus(PlgStatus.Error, "Failed to initialize webcam");
			} else {
				setStatus(PlgStatus.Active, "");
			}
		} catch (Exception e) {
			setStatus(PlgStatus.Error, e.getMessage());
			LOG.error(LkSNLogType.Hardware, JvUtils.getStackTrace(e), LkSNEntityType.Plugin, getPluginId());
		}
	}

	public void finalizePlugin() {
		synchronized (this) {
			delayedCloseThread.terminated = true;
			if (webcam != null) {
				webcam.close();
			}
		}
	}

	@Override
	public Component getVideoComponent() {
		return webcamPanel;
	}

	@Override
	public void startVideo() {
		JvThreadUtils.run(new Thread() {
			@Override
			public void run() {
				if (webcam != null && webcamPanel != null) {
					synchronized (PlgVideoCapture.this) {
						// A pending close means the stream is still running, so cancelling the
						// close keeps it open instead of starting it again.
						if (tsClose != 0) {
							tsClose = 0;
						} else {
							long timeout = 5000;
							long start = System.currentTimeMillis();
							// wait for the unlock
							WebcamLock lock = webcam.getLock();
							// Polls every 100 ms and gives up once more than 5000 ms have passed.
							while (lock != null && lock.isLocked()) {
								if (System.currentTimeMillis() - start > timeout) {
									throw new EUserException("Timeout expired on webcam lock");
								}
								JvThreadUtils.sleep(100);
							}
							webcamPanel.start();
						}
					}
				}
			}
		});
	}

	@Override
	public void stopVideo() {
		synchronized (this) {
			// A stop at time T sets the close to T + 600000, so the panel stops about ten minutes
			// later unless startVideo comes first.
			tsClose = System.currentTimeMillis() + msCloseDelay;
		}
	}

	@Override
	public BufferedImage getImage() {
		if (webcam == null) {
			return null;
		}

		synchronized (this) {
			return webcam.getImage();
		}
	}

	private class DelayedCloseThread extends Thread {
		public volatile boolean terminated = false;

		public DelayedCloseThread() {
			setName(this.getClass().getName());
			setDaemon(true);
		}

		@Override
		public void run() {
			while (!terminated) {
				try {
					synchronized (PlgVideoCapture.this) {
						// The positive check skips the zero no-close-pending state.
						if (tsClose < System.currentTimeMillis() && tsClose > 0) {
							tsClose = 0;
							if (webcamPanel != null) {
								webcamPanel.stop();
							}
						}
					}
					JvThreadUtils.sleep(50);
				} catch (Throwable t) {
					// Errors are logged and the polling loop keeps running.
					LOG.error(LkSNLogType.Hardware, JvUtils.getStackTrace(t), LkSNEntityType.Plugin, getPluginId());
				}
			}
		}
	}

	@Override
	public String getPluginInstanceDesc() {
		return "Video capture";
	}

}
