/*
 * Tests the gift card plug-in against a scripted FIPay server. Each test queues the server's
 * replies with respond, calls one plug-in action, reads the fields of the request that was sent by
 * index, and checks the status lines the shared host shows. The connector id given to startOn
 * links the plug-in to the connector created for that test. The last test shows that an unknown id
 * leaves the plug-in sending nothing.
 */
package com.alvorio.plugin;

import static com.alvorio.plugin.FIPayTestSupport.frame;
import static com.alvorio.plugin.FIPayTestSupport.host;
import static com.alvorio.plugin.FIPayTestSupport.money;
import static com.alvorio.plugin.FIPayTestSupport.startOn;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alvorio.cl.document.FtCurrency;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class PlgExtGiftCardFIPayTest {

    @Test
    void balanceIsShownAndThePanelHiddenAfterwards() throws Exception {
        FIPayTestSupport fipay = new FIPayTestSupport("conn-gift-balance");
        PlgExtGiftCardFIPay plugin = startOn("conn-gift-balance", "gift-1", new PlgExtGiftCardFIPay(host));
        // The reply carries "0" in field 4 and 1250 in field 52, and the host is expected to show
        // it as 12.50.
        fipay.respond("100 " + frame("101", 4, "0", 52, "1250"));
        plugin.getBalance();
        String[] req = fipay.request();
        // Only chosen indices are compared: 0 is the message code, 5 the card type, 7 and 8 the
        // values "S1" and "T9", 9 the command, and 15 the amount, which is "0" for a balance
        // inquiry.
        assertArrayEquals(new String[] {"100", "giftcard", "S1", "T9", "BalanceInquiry", "0"},
                new String[] {req[0], req[5], req[7], req[8], req[9], req[15]});
        assertNotNull(host.waitForLine("[gift-1] status message Amount: 12.50", 3000));
        // The host is shared by every test, so the hide lines are counted before the wait and only
        // the growth is checked.
        int hidden = host.linesWith("message panel hidden").size();
        // The wait gives time for exactly one more hide of the panel after the amount was shown.
        Thread.sleep(5500);
        assertEquals(hidden + 1, host.linesWith("message panel hidden").size());

        // A "1" in field 4 turns the text of field 38 into an "ERROR:" status line.
        fipay.respond("100 " + frame("101", 4, "1", 38, "CARD UNKNOWN"));
        plugin.getBalance();
        assertNotNull(host.waitForLine("[gift-1] status message ERROR: CARD UNKNOWN", 5000));
        // Finalizes the connector so it does not outlive this test.
        fipay.connector.finalizePlugin();
    }

    @Test
    void reloadSendsTheSwipedCardAndShowsTheDriversMessages() throws Exception {
        FIPayTestSupport fipay = new FIPayTestSupport("conn-gift-reload");
        PlgExtGiftCardFIPay plugin = startOn("conn-gift-reload", "gift-2", new PlgExtGiftCardFIPay(host));
        // The replies are served in order: first the 107 swipe reply, then the 100 reply to the
        // reload itself.
        fipay.respond("107 " + frame("107", 2, "OK", 3, "SWIPE1", 6, "GC", 92, "PAN1", 94, "KEY1"),
                "100 " + frame("101", 4, "0"));
        // 250000 is sent as "2500" at index 15, so the amount drops two of its digits.
        plugin.reload(money(250000));

        String[] swipe = fipay.request();
        assertArrayEquals(new String[] {"107", "60", "4", "S1", "T9"}, new String[] {swipe[0], swipe[2], swipe[3], swipe[7], swipe[8]});
        String[] req = fipay.request();
        // The swipe reply's values are carried into the reload: "GC" lands at index 11, "SWIPE1"
        // at 14, "PAN1" at 91 and "KEY1" at 93, with "*E2EE" at 20.
        assertArrayEquals(new String[] {"100", "giftcard", "Reload", "GC", "SWIPE1", "2500", "*E2EE", "PAN1", "KEY1"},
                new String[] {req[0], req[5], req[9], req[11], req[14], req[15], req[20], req[91], req[93]});
        assertNotNull(host.waitForLine("[gift-2] status message Reloaded", 3000));
        List<String> messages = host.linesWith("[gift-2] status message");
        // The list must match in full and in order, including the trailing space of the first
        // message.
        assertEquals(List.of("[gift-2] status message Reloading card, please wait... ",
                "[gift-2] status message Please swipe the gift card",
                "[gift-2] status message Waiting for the customer...",
                "[gift-2] status message Payment approved, please wait...",
                "[gift-2] status message Reloaded"), messages);
        fipay.connector.finalizePlugin();
    }

    @Test
    void aSwipeErrorStopsTheActivation() throws Exception {
        FIPayTestSupport fipay = new FIPayTestSupport("conn-gift-activate");
        PlgExtGiftCardFIPay plugin = startOn("conn-gift-activate", "gift-3", new PlgExtGiftCardFIPay(host));
        // The swipe reply's field 2 begins with "*ERROR*". The queued 100 reply is there to show
        // that it is never asked for.
        fipay.respond("107 " + frame("107", 2, "*ERROR* Card read failed"), "100 " + frame("101", 4, "0"));
        plugin.activate(new FtCurrency(null));
        assertEquals("107", fipay.request()[0]);
        // No second request within 3 s means the activation stopped after the swipe.
        assertNull(fipay.server.received.poll(3, TimeUnit.SECONDS));
        assertTrue(host.linesWith("[gift-3] status message Activated").isEmpty());
        fipay.connector.finalizePlugin();
    }

    @Test
    void cashoutShowsTheAmount() throws Exception {
        FIPayTestSupport fipay = new FIPayTestSupport("conn-gift-cashout");
        PlgExtGiftCardFIPay plugin = startOn("conn-gift-cashout", "gift-4", new PlgExtGiftCardFIPay(host));
        fipay.respond("100 " + frame("101", 4, "0", 52, "300"));
        plugin.cashout();
        assertEquals("CashOut", fipay.request()[9]);
        // 300 is shown as 3.00.
        assertNotNull(host.waitForLine("[gift-4] status message Amount: 3.00", 3000));
        fipay.connector.finalizePlugin();
    }

    @Test
    void withoutAReadyConnectorNothingIsSent() throws Exception {
        FIPayTestSupport fipay = new FIPayTestSupport("conn-gift-none");
        // No connector was started with this id, so the plug-in starts with a Warning status.
        PlgExtGiftCardFIPay plugin = startOn("conn-missing", "gift-5", new PlgExtGiftCardFIPay(host));
        assertEquals(PluginBase.PlgStatus.Warning, plugin.getStatus());
        fipay.respond("100 " + frame("101", 4, "0"));
        plugin.getBalance();
        // Even with a reply queued, nothing reaches the server within 2 s.
        assertNull(fipay.server.received.poll(2, TimeUnit.SECONDS));
        fipay.connector.finalizePlugin();
    }
}
