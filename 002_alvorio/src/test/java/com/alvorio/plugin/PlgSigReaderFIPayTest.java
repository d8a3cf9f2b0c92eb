/*
 * Tests the signature plug-in. The stroke points are encoded as the terminal sends them and served
 * in a SignatureImage reply, and the pixels of the drawn image are then checked. A reply with no
 * image, or a plug-in whose connector id matches no connector, must give null.
 */
package com.alvorio.plugin;

import static com.alvorio.plugin.FIPayTestSupport.frame;
import static com.alvorio.plugin.FIPayTestSupport.host;
import static com.alvorio.plugin.FIPayTestSupport.startOn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;

import org.junit.jupiter.api.Test;

class PlgSigReaderFIPayTest {

    /** Points as the terminal sends them: x and y as 2-byte little-endian numbers. */
    private static String points(int... xy) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int v : xy) {
            // Low byte first: 300 (0x012C) is written as 0x2C, then 0x01, and 0xffff as 0xff,
            // 0xff.
            out.write(v & 0xff);
            out.write(v >> 8 & 0xff);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    @Test
    void signatureIsDrawnFromTheTerminalsStrokes() throws Exception {
        FIPayTestSupport fipay = new FIPayTestSupport("conn-sig");
        PlgSigReaderFIPay plugin = startOn("conn-sig", "sig-2", new PlgSigReaderFIPay(host));
        // Two strokes, parted by a point beyond the pad.
        String image = points(100, 100, 300, 100, 0xffff, 0xffff, 100, 200, 100, 400);
        fipay.respond("150 " + frame("151", 4, "0", 20, "<SignatureImage>" + image + "</SignatureImage>"));

        BufferedImage signature = plugin.askSignature("Please sign");
        String[] req = fipay.request();
        assertEquals("*SIGNATURE", req[20]);
        // The request asks the pad for a signature: "*SIGNATURE" goes at index 20 and the device
        // indicator at index 19.
        assertEquals("<DeviceIndicator>PAD</DeviceIndicator>", req[19]);
        assertEquals(800, signature.getWidth());
        // (200,100) lies on the first stroke and (100,300) on the second. (200,150) is the
        // midpoint between the end of the first stroke and the start of the second, so white there
        // shows the two strokes were not joined.
        assertEquals(0x000000, signature.getRGB(200, 100) & 0xffffff);
        assertEquals(0x000000, signature.getRGB(100, 300) & 0xffffff);
        assertEquals(0xffffff, signature.getRGB(200, 150) & 0xffffff);

        fipay.respond("150 " + frame("151", 4, "0"));
        assertNull(plugin.askSignature("Please sign"));
        fipay.connector.finalizePlugin();
        assertNull(startOn("conn-missing", "sig-3", new PlgSigReaderFIPay(host)).askSignature("Please sign"));
    }
}
