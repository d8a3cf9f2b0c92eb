// Example of 002_alvorio: the host's part. It starts the FIPay connector (id fipay1) on the FIPay
// server stand-in at 127.0.0.1:FIPAY_PORT (9100 unless set), the card reader, the signature reader,
// the gift card device and the card payment, all on that connector.
import com.alvorio.HostApplication;
import com.alvorio.cl.document.FtCurrency;
import com.alvorio.cl.document.FtList;
import com.alvorio.dataobject.DOFIPayMessage;
import com.alvorio.library.CFG;
import com.alvorio.plugin.*;
import com.alvorio.plugin.library.FIPayDriverAdapter;
import com.alvorio.plugin.ui.FrmPaymentUI;
import com.alvorio.ticket.dataobject.DOPayCreditCard;
import com.alvorio.ticket.dataobject.DOPaymentData;
import com.alvorio.ticket.dataobject.DOPlugin;
import java.io.File;
import javax.imageio.ImageIO;

HostApplication host = new HostApplication();
CFG.getRights().ExtPaymentTerminalId.setString("TERM01");
CFG.getCurrUser().AccountCode.setString("CASHIER7");

DOPlugin row(String id, String settings) {
    DOPlugin row = new DOPlugin();
    row.PluginId.setString(id);
    row.PluginSettings.setString(settings);
    return row;
}
String terminal = "\"DeviceConnectorPluginId\":\"fipay1\",\"StoreNumber\":\"S001\",\"TerminalNumber\":\"T01\"," +
    "\"CustomerDevice\":\"PINPAD\",\"CashierDevice\":\"POS\"";

PlgDeviceConnectorFIPay connector = new PlgDeviceConnectorFIPay(host);
connector.load(row("fipay1", "{\"ServerURL\":\"127.0.0.1\",\"ServerPort\":"
    + System.getenv().getOrDefault("FIPAY_PORT", "9100") + ",\"POSReqTimeout\":30,\"FIPayTimeout\":0}"));
connector.init();
PlgCardReaderFIPay cardReader = new PlgCardReaderFIPay(host);
cardReader.load(row("card1", "{" + terminal + "}"));
cardReader.init();
PlgSigReaderFIPay sigReader = new PlgSigReaderFIPay(host);
sigReader.load(row("sig1", "{" + terminal + "}"));
sigReader.init();
PlgExtGiftCardFIPay giftCard = new PlgExtGiftCardFIPay(host);
giftCard.load(row("gift1", "{" + terminal + "}"));
giftCard.init();
PlgExtPayFIPay payment = new PlgExtPayFIPay(host);
payment.load(row("pay1", "{" + terminal + "}"));
payment.init();

// What the server sends on its own (receipts, status) is shown as the host would.
Thread.sleep(1000);
if (connector.isConnected()) connector.addFIPayDriverListener(new FIPayDriverAdapter() {
    public void dispatchStatusMessage(String msg) { host.show("fipay1", "driver status " + msg); }
    public void dispatchReceiptReceived(boolean customer, String[] receipt) {
        host.show("fipay1", (customer ? "customer" : "merchant") + " receipt " + String.join(" | ", receipt));
    }
});

FtCurrency money(String amount) {
    FtCurrency result = new FtCurrency(null);
    result.setString(amount);
    return result;
}

/** The reply's action code, display text and custom data. */
void show(DOFIPayMessage reply) {
    host.show("example", "reply " + reply.Header.Ix001_Cmd.getString() + " action " + reply.Credit.Ix004_ActionCode.getString()
        + " text " + reply.Credit.Ix038_ReceiptDisplay.getString() + " RRN " + reply.CustomData.RRN.getString());
}

/** Opens the hosted payment page of a *TO request, as the host would; closing it returns. */
void hostedPage(String amount) {
    DOFIPayMessage reply = connector.getURL("credit", money(amount), "S001", "T01", "INV1001");
    FrmPaymentUI page = new FrmPaymentUI(reply.CustomData.SessionURL.getString());
    page.setVisible(true);
}

/** Asks for a signature and saves it as signature.png. */
void signature() throws Exception {
    java.awt.image.BufferedImage image = sigReader.askSignature("Please sign");
    if (image != null) ImageIO.write(image, "png", new File("signature.png"));
    host.show("example", image == null ? "no signature" : "saved signature.png");
}

System.out.println("Started: connector, cardReader, sigReader, giftCard, payment. Try show(payment.startPayment(money(\"12.99\"))), "
    + "giftCard.getBalance(), giftCard.reload(money(\"25\")), giftCard.activate(money(\"10\")), giftCard.cashout(), "
    + "signature(), hostedPage(\"20\"), show(connector.voidCreditGiftCardPaymentRequest(money(\"12.99\"), \"S001\", \"T01\", \"Sale\", \"INV1\", \"Customer\")).");
