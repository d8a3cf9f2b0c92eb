package com.alvorio.plugin;

import static com.alvorio.plugin.FIPayTestSupport.frame;
import static com.alvorio.plugin.FIPayTestSupport.host;
import static com.alvorio.plugin.FIPayTestSupport.money;
import static com.alvorio.plugin.FIPayTestSupport.row;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alvorio.cl.document.FtList;
import com.alvorio.dataobject.DOFIPayMessage;
import com.alvorio.plugin.library.FIPayDriverAdapter;
import com.alvorio.ticket.dataobject.DOPayCreditCard;
import com.alvorio.ticket.dataobject.DOPaymentData;

import fipay.FIPayServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

class PlgDeviceConnectorFIPayTest {

    @Test
    void readersFollowTheConnectorsStatus() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        PlgCardReaderFIPay cardReader = new PlgCardReaderFIPay(host);
        cardReader.load(row("card-1", "{\"DeviceConnectorPluginId\":\"conn-status\"}"));
        cardReader.init();
        assertNotNull(host.waitForLine("[card-1] rdr_fipay_rfid_card status Warning: Connector not found", 1000));

        PlgDeviceConnectorFIPay connector = new PlgDeviceConnectorFIPay(host);
        connector.load(row("conn-status", "{\"ServerURL\":\"127.0.0.1\",\"ServerPort\":" + port + "}"));
        connector.init();
        assertNotNull(host.waitForLine("[card-1] rdr_fipay_rfid_card status Error: Connector not connected", 1000));
        assertNotNull(host.waitForLine("[conn-status] device_connector_fipay status Error: Connection refused", 5000));

        PlgSigReaderFIPay sigReader = new PlgSigReaderFIPay(host);
        sigReader.load(row("sig-1", "{\"DeviceConnectorPluginId\":\"conn-status\"}"));
        sigReader.init();
        assertEquals(PluginBase.PlgStatus.Error, sigReader.getStatus());

        FIPayServer server = new FIPayServer(port, Files.createTempFile("responses", ".txt")).start();
        assertNotNull(host.waitForLine("[conn-status] device_connector_fipay status Active", 8000));
        assertNotNull(host.waitForLine("[card-1] rdr_fipay_rfid_card status Active", 1000));
        assertNotNull(host.waitForLine("[sig-1] signature_reader_fipay status Active", 1000));

        connector.finalizePlugin();
        assertEquals(PluginBase.PlgStatus.Warning, cardReader.getStatus());
        server.close();
    }

    @Test
    void framesTheServerSendsReachTheListenersOnceEach() throws Exception {
        try (ServerSocket peer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            PlgDeviceConnectorFIPay connector = new PlgDeviceConnectorFIPay(host);
            connector.load(row("conn-frames", "{\"ServerURL\":\"127.0.0.1\",\"ServerPort\":" + peer.getLocalPort() + "}"));
            connector.init();
            List<String> events = new CopyOnWriteArrayList<>();
            connector.addFIPayDriverListener(new FIPayDriverAdapter() {
                public void dispatchStatusMessage(String msg) {
                    events.add("status " + msg);
                }

                public void dispatchReceiptReceived(boolean customer, String[] receipt) {
                    events.add((customer ? "customer " : "merchant ") + String.join("|", receipt));
                }
            });
            try (Socket socket = peer.accept()) {
                OutputStream out = socket.getOutputStream();
                String line = "A".repeat(41) + "B".repeat(41) + "C";
                // A receipt split over two reads, then the end of a merchant receipt and a status in one.
                out.write(("\u0002102," + line.substring(0, 50)).getBytes());
                out.flush();
                Thread.sleep(300);
                out.write((line.substring(50) + "\u0003\u0002103,X,Y\u0003\u0002105,Insert card\u0003").getBytes());
                out.flush();
                Thread.sleep(500);
            }
            assertEquals(3, events.size());
            assertTrue(events.contains("customer " + "A".repeat(41) + "|" + "B".repeat(41) + "|C"));
            assertTrue(events.contains("merchant X,Y"));
            assertTrue(events.contains("status Insert card"));
            connector.finalizePlugin();
        }
    }

    @Test
    void refundGoesToTheSavedTokenOrToANewCard() throws Exception {
        FIPayTestSupport fipay = new FIPayTestSupport("conn-refund");
        fipay.respond("100 " + frame("101", 4, "0"));

        FtList<DOPaymentData> saved = new FtList<>(null, DOPaymentData.class);
        DOPaymentData rrn = saved.add();
        rrn.ParamName.setString("RRN");
        rrn.ParamValue.setString("R77");
        DOPaymentData rrnKey = saved.add();
        rrnKey.ParamName.setString("RRNKey");
        rrnKey.ParamValue.setString("K88");
        DOPayCreditCard card = new DOPayCreditCard();
        card.TokenCode.setString("TOK1");
        card.CardType.setString("GC");

        fipay.connector.startRefundPaymentRequest(money(-50000), "S1", "T9", card, saved, "PAD");
        String[] req = fipay.request();
        assertArrayEquals(new String[] {"100", "giftcard", "Refund", "GC", "TOK1", "500", "*NOSWIPE", "TOK1"},
                new String[] {req[0], req[5], req[9], req[11], req[12], req[15], req[20], req[33]});
        assertTrue(req[73].contains("<RRN>R77</RRN><RRNKey>K88</RRNKey>"));

        fipay.connector.startRefundPaymentRequest(money(50000), "S1", "T9", card, new FtList<>(null, DOPaymentData.class), "PAD");
        req = fipay.request();
        assertEquals("credit", req[5]);
        assertEquals("*refund_to_newcard", req[20]);
        fipay.connector.finalizePlugin();
    }

    @Test
    void voidIsSentAgainAsSafWhenTheBankIsDown() throws Exception {
        FIPayTestSupport fipay = new FIPayTestSupport("conn-void");
        fipay.respond("100 " + frame("101", 4, "3"), "111 " + frame("111", 4, "0", 38, "VOIDED"));

        DOFIPayMessage reply = fipay.connector.voidCreditGiftCardPaymentRequest(money(129900), "S1", "T9", "Sale", "INV5", "Customer");
        assertEquals("VOIDED", reply.Credit.Ix038_ReceiptDisplay.getString());
        String[] first = fipay.request();
        String[] second = fipay.request();
        assertEquals("100", first[0]);
        assertEquals("void", first[5]);
        assertEquals("111", second[0]);
        assertNotEquals(first[16], second[16]);
        fipay.connector.finalizePlugin();
    }

    @Test
    void safCarriesThePhoneAuthorisation() throws Exception {
        FIPayTestSupport fipay = new FIPayTestSupport("conn-saf");
        fipay.respond("100 " + frame("101", 4, "2", 21, "*X"), "111 " + frame("111", 4, "0"));
        DOFIPayMessage original = fipay.connector.startPaymentRequest(money(10000), "S1", "T9", "PAD");

        DOFIPayMessage reply = fipay.connector.sendSAF(original, "AUTH42");
        fipay.request();
        String[] saf = fipay.request();
        assertEquals("0", reply.Credit.Ix004_ActionCode.getString());
        assertArrayEquals(new String[] {"111", "", "AUTH42", "*X TELAUTH"}, new String[] {saf[0], saf[3], saf[18], saf[20]});
        fipay.connector.finalizePlugin();
    }

    @Test
    void hostedPageSessionIsOpenedAndRetrieved() throws Exception {
        FIPayTestSupport fipay = new FIPayTestSupport("conn-hosted");
        fipay.respond("100 " + frame("101", 4, "0", 74,
                "<SessionURL>file:page.html</SessionURL><SessionToken>ST1</SessionToken><SessionStatus>Paid</SessionStatus>"));

        DOFIPayMessage page = fipay.connector.getURL("credit", money(20000), "S1", "T9", "INV7");
        String[] req = fipay.request();
        assertEquals("*TO", req[20]);
        assertEquals("file:page.html", page.CustomData.SessionURL.getString());

        DOFIPayMessage session = fipay.connector.retrieveSession("credit", money(20000), "S1", "T9", "INV7", "ST1");
        req = fipay.request();
        assertEquals("RetrieveSession", req[9]);
        assertTrue(req[73].endsWith("<OrderID>INV7</OrderID><SessionToken>ST1</SessionToken>"));
        assertEquals("Paid", session.CustomData.SessionStatus.getString());
        fipay.connector.finalizePlugin();
    }
}
