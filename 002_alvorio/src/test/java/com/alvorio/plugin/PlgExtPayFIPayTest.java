/*
 * Tests the card payment plug-in against a scripted FIPay server. The sale test checks the request
 * fields by index, the custom data decoded from the reply, and the driver's status messages. A
 * second test checks the timeout when no reply comes, and the quick failure when nothing listens
 * on the port. The cancel test runs a sale on another thread, finds the Swing dialog shown while
 * it waits, and clicks its cancel button. find is the helper that reaches that dialog's button and
 * label.
 */
package com.alvorio.plugin;

import static com.alvorio.plugin.FIPayTestSupport.frame;
import static com.alvorio.plugin.FIPayTestSupport.host;
import static com.alvorio.plugin.FIPayTestSupport.money;
import static com.alvorio.plugin.FIPayTestSupport.row;
import static com.alvorio.plugin.FIPayTestSupport.startOn;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alvorio.cl.ETCPTimeoutException;
import com.alvorio.cl.document.FtList;
import com.alvorio.dataobject.DOFIPayMessage;
import com.alvorio.plugin.library.FIPayDriverAdapter;
import com.alvorio.plugin.ui.FrmFIPayDialog;
import com.alvorio.ticket.dataobject.DOPaymentData;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class PlgExtPayFIPayTest {

    /**
     * Walks the tree depth first and recurses into every Container. Matches come back in component
     * order, so get(0) is the first match met.
     */
    private static <T extends Component> List<T> find(Container container, Class<T> type) {
        List<T> result = new ArrayList<>();
        for (Component c : container.getComponents()) {
            if (type.isInstance(c)) {
                result.add(type.cast(c));
            }
            if (c instanceof Container) {
                result.addAll(find((Container) c, type));
            }
        }
        return result;
    }

    @Test
    void saleIsSentAndItsReplyDecoded() throws Exception {
        FIPayTestSupport fipay = new FIPayTestSupport("conn-sale");
        PlgExtPayFIPay plugin = startOn("conn-sale", "pay-1", new PlgExtPayFIPay(host));
        assertEquals(PluginBase.PlgStatus.Active, plugin.getStatus());
        // The listener is called from another thread, so the list must allow adds while the test
        // reads it.
        List<String> messages = new CopyOnWriteArrayList<>();
        fipay.connector.addFIPayDriverListener(new FIPayDriverAdapter() {
            public void dispatchStatusMessage(String msg) {
                messages.add(msg);
            }
        });
        // Field 74 holds four tags. Only RRN and APPMaskAcct are expected back from
        // createPaymentCustomData, so SignatureImage and TokenVault are left out.
        fipay.respond("100 " + frame("101", 4, "0", 74,
                "<RRN>R1</RRN><SignatureImage>AAAA</SignatureImage><TokenVault>V</TokenVault><APPMaskAcct>4111</APPMaskAcct>"));

        DOFIPayMessage reply = plugin.startPayment(money(129900));
        String[] req = fipay.request();
        // 129900 is sent as "1299" at index 15. Index 16 holds a generated order id that must not
        // be empty.
        assertArrayEquals(new String[] {"100", "60", "credit", "S1", "T9", "Sale", "1299"},
                new String[] {req[0], req[4], req[5], req[7], req[8], req[9], req[15]});
        assertFalse(req[16].isEmpty());
        // Index 73 repeats the order id from index 16, wrapped between the ClientID and CastID
        // tags.
        assertEquals("<ClientID>T1</ClientID><CastID>U1</CastID><OrderID>" + req[16] + "</OrderID>", req[73]);

        FtList<DOPaymentData> data = fipay.connector.createPaymentCustomData(reply.CustomData);
        List<String> pairs = new ArrayList<>();
        data.forEach(d -> pairs.add(d.ParamName.getString() + "=" + d.ParamValue.getString()));
        assertEquals(List.of("RRN=R1", "APPMaskAcct=4111"), pairs);

        // A "1" in field 4 makes this second sale not approved. The loop then waits up to 5 s for
        // both messages to arrive.
        fipay.respond("100 " + frame("101", 4, "1"));
        plugin.startPayment(money(100));
        for (int i = 0; i < 50 && messages.size() < 2; i++) {
            Thread.sleep(100);
        }
        assertEquals(List.of("Payment approved, please wait...", "Payment not approved, please wait..."), messages);
        fipay.connector.finalizePlugin();
    }

    @Test
    void noReplyTimesOutAndNoConnectionThrowsAtOnce() throws Exception {
        FIPayTestSupport fipay = new FIPayTestSupport("conn-timeout");
        PlgExtPayFIPay plugin = startOn("conn-timeout", "pay-2", new PlgExtPayFIPay(host));
        // No reply is queued, so the sale throws ETCPTimeoutException and records the timeout text
        // as the connector's last error.
        assertThrows(ETCPTimeoutException.class, () -> plugin.startPayment(money(100)));
        assertEquals("Timeout waiting for response from FIPay", fipay.connector.getDeviceLastErrorMessage());

        fipay.server.close();
        fipay.connector.finalizePlugin();
        // A port that is bound but never listens refuses connections; a just-closed listener's port
        // may still accept one while its accept thread winds down.
        try (Socket unlistened = new Socket()) {
            unlistened.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
            PlgDeviceConnectorFIPay offline = new PlgDeviceConnectorFIPay(host);
            // The connector's JSON points at the port that was bound but never listens, so it
            // cannot connect.
            offline.load(row("conn-offline", "{\"ServerURL\":\"127.0.0.1\",\"ServerPort\":" + unlistened.getLocalPort() + "}"));
            offline.init();
            PlgExtPayFIPay unconnected = startOn("conn-offline", "pay-3", new PlgExtPayFIPay(host));
            long start = System.currentTimeMillis();
            assertThrows(ETCPTimeoutException.class, () -> unconnected.startPayment(money(100)));
            // Well below the 90 second request timeout that a sent request would wait for.
            assertTrue(System.currentTimeMillis() - start < 30000);
        }
    }

    @Test
    void cancelButtonCancelsOnTheTerminal() throws Exception {
        FIPayTestSupport fipay = new FIPayTestSupport("conn-cancel");
        PlgExtPayFIPay plugin = startOn("conn-cancel", "pay-4", new PlgExtPayFIPay(host));
        fipay.respond("150 " + frame("151", 4, "0"));
        // The sale blocks until a reply comes, so it runs on a pool thread while this thread looks
        // for the dialog.
        CompletableFuture<DOFIPayMessage> sale = CompletableFuture.supplyAsync(() -> plugin.startPayment(money(500)));

        FrmFIPayDialog dialog = null;
        // Polls up to 5 s for a visible FrmFIPayDialog among all open windows.
        for (int i = 0; i < 50 && dialog == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w instanceof FrmFIPayDialog && w.isVisible()) {
                    dialog = (FrmFIPayDialog) w;
                }
            }
        }
        assertNotNull(dialog);
        JButton cancel = find(dialog.getContentPane(), JButton.class).get(0);
        JLabel message = find(dialog.getContentPane(), JLabel.class).get(0);
        // Takes the sale request off the queue, so the next request read is the cancel.
        fipay.request();
        // The click runs on the Swing event thread and waits there until it finishes.
        SwingUtilities.invokeAndWait(cancel::doClick);
        // The message is set on the cancel's own thread; the terminal's reply comes 1.5 s after it at the earliest.
        for (int i = 0; i < 100 && !message.getText().equals("Cancelling transaction..."); i++) {
            Thread.sleep(20);
        }
        assertFalse(cancel.isEnabled());
        assertEquals("Cancelling transaction...", message.getText());

        String[] req = fipay.request();
        assertEquals("150", req[0]);
        // The cancel goes out as a 150 message with "*CANCEL" at index 20.
        assertEquals("*CANCEL", req[20]);
        for (int i = 0; i < 30 && !message.getText().startsWith("Transaction cancelled"); i++) {
            Thread.sleep(100);
        }
        assertEquals("Transaction cancelled, please wait...", message.getText());
        // Once the terminal confirms the cancel, the sale future ends with an exception.
        assertThrows(Exception.class, sale::join);
        fipay.connector.finalizePlugin();
    }
}
