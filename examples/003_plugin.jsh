// Example of 003_plugin: the host's part. It starts the video capture plug-in on webcam-capture's
// dummy camera, shows its component in a window as the host would, and saves one image.
import com.alvorio.HostApplication;
import com.alvorio.plugin.PlgVideoCapture;
import com.alvorio.ticket.dataobject.DOPlugin;
import com.github.sarxos.webcam.Webcam;
import com.github.sarxos.webcam.ds.dummy.WebcamDummyDriver;
import java.io.File;
import javax.imageio.ImageIO;
import javax.swing.JFrame;

Webcam.setDriver(new WebcamDummyDriver(1));
HostApplication host = new HostApplication();

DOPlugin videoRow = new DOPlugin();
videoRow.PluginId.setString("video1");
PlgVideoCapture video = new PlgVideoCapture(host);
video.load(videoRow);
video.init();

JFrame frame = new JFrame(video.getPluginInstanceDesc());
frame.add(video.getVideoComponent());
frame.pack();
frame.setVisible(true);
video.startVideo();
Thread.sleep(3000);
ImageIO.write(video.getImage(), "png", new File("video-capture.png"));

System.out.println("Saved video-capture.png. Try video.stopVideo(), video.startVideo(), video.getImage(), "
    + "video.finalizePlugin().");
