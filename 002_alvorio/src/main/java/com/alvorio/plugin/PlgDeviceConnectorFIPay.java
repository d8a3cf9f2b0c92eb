/*
 * Connects the plugin host to a card payment terminal driver. Most request methods first check the
 * connection, then build a DOFIPayMessage with a command header and Credit, Gift, Prompt or
 * GetInsertSwipe fields, and hand it to the driver's sendMsg, returning the driver's reply; most
 * also keep the request in lastReq. doLoadConfigProperties fills the settings object that doInit
 * passes to the driver. doInit then registers the instance in a static map keyed by plugin id so
 * findConnector can find it, and finalizePlugin undoes both steps. A nested listener turns driver
 * connection changes into plugin status and fires EVENT_FIPayConnector, as do init and finalize.
 * Helpers convert between custom data and name/value payment data lists, and decode raw signature
 * bytes into strokes.
 */
package com.alvorio.plugin;

import com.alvorio.cl.ETCPTimeoutException;
import com.alvorio.cl.IvHR;
import com.alvorio.cl.JvEventDispatcher;
import com.alvorio.cl.JvLockMap;
import com.alvorio.cl.JvString;
import com.alvorio.cl.JvUtils;
import com.alvorio.cl.document.FtCurrency;
import com.alvorio.cl.document.FtList;
import com.alvorio.cl.document.JvFieldNode;
import com.alvorio.dataobject.DOFIPayCustomData;
import com.alvorio.dataobject.DOFIPayMessage;
import com.alvorio.entity.dataobject.DOPlgSettings_DeviceConnectorFIPay;
import com.alvorio.library.CFG;
import com.alvorio.library.LOG;
import com.alvorio.plugin.library.FIPayDriver;
import com.alvorio.plugin.library.FIPayDriverAdapter;
import com.alvorio.plugin.library.IFIPayDriverListener;
import com.alvorio.snapp.snpimg.SnpImg_BasicPoints;
import com.alvorio.ticket.dataobject.DOPayCreditCard;
import com.alvorio.ticket.dataobject.DOPaymentData;
import com.alvorio.ticket.dataobject.DOPlugin;
import com.alvorio.ticket.lookup.LkSNPluginType;

import java.awt.Point;

/**
 * Request methods read timeouts from the settings loaded last and need the driver created in
 * doInit, since they call it without a null test.
 */
public class PlgDeviceConnectorFIPay extends PlgDeviceConnectorBase {

  /**
   * Receives connection callbacks from the driver; attached in doInit and detached in
   * finalizePlugin.
   */
  private class FIPayDriverListener extends FIPayDriverAdapter {
    @Override
    public void statusChanged(boolean isConnected, boolean isError, String errorMsg) {
      // An error wins over the connected flag, so isError with isConnected true still gives Error
      // status with errorMsg; with no error, the connected flag picks Warning or Active.
      if (isError) {
        PlgDeviceConnectorFIPay.this.setStatus(PluginBase.PlgStatus.Error, errorMsg);
      } else {
        if (!isConnected) {
          PlgDeviceConnectorFIPay.this.setStatus(PluginBase.PlgStatus.Warning, "TCP/IP not connected");
        } else {
          PlgDeviceConnectorFIPay.this.setStatus(PluginBase.PlgStatus.Active, "");
        }
      }
      // Fired after every branch, so handlers of EVENT_FIPayConnector can re-read the status and
      // isConnected after any change.
      JvEventDispatcher.fire(this, EVENT_FIPayConnector);
    }
  }

  /**
   * Event name fired by the listener, doInit and finalizePlugin through JvEventDispatcher.
   */
  public static final String EVENT_FIPayConnector = "EVENT_FIPayConnector";

  public static final String pluginClassAlias = "device_connector_fipay";

  /**
   * Live connectors keyed by plugin id. doInit adds the entry before the driver is built, so a
   * connector whose driver failed to start is still found here.
   */
  private static final JvLockMap<String, PlgDeviceConnectorFIPay> map = new JvLockMap<>();

  /**
   * One instance, so the reference removed in finalizePlugin is the same one added in doInit.
   */
  private FIPayDriverListener fIPayDriverListener = new FIPayDriverListener();
  private DOPlgSettings_DeviceConnectorFIPay settings = new DOPlgSettings_DeviceConnectorFIPay();
  /**
   * Set only after the driver is built and the listener attached; stays false if either step
   * throws.
   */
  private boolean initialized = false;
  /**
   * Null until doInit builds it, and still null if the constructor throws.
   */
  private FIPayDriver fIPay = null;
  /** Why the driver could not be created; reported while fIPay is null. */
  private String initErrorMessage = null;
  /**
   * Request most recently built by the request methods; getURL and retrieveSession leave it
   * unchanged.
   */
  private DOFIPayMessage lastReq = null;
  /**
   * Read once when the connector is constructed; sent as the ClientID tag in most requests.
   */
  private final String clientId = CFG.getRights().ExtPaymentTerminalId.getString();

  public PlgDeviceConnectorFIPay(IvHR owner) {
    super(owner, pluginClassAlias, LkSNPluginType.Device, "FIPay device connector", "");
  }

  /**
   * Parses the plugin's JSON settings, then replaces a zero timeout with a default: POSReqTimeout
   * 0 becomes 90 and FIPayTimeout 0 becomes 60. Any nonzero value is kept as loaded.
   */
  protected void doLoadConfigProperties(DOPlugin plgInfo) {
    settings.setJSONString(plgInfo.PluginSettings.getString());

    if (settings.POSReqTimeout.getInt() == 0) {
      settings.POSReqTimeout.setInt(90);
    }

    if (settings.FIPayTimeout.getInt() == 0) {
      settings.FIPayTimeout.setInt(60);
    }
  }

  /**
   * Registration comes first, so the map entry exists even when driver creation fails. On failure
   * the exception message is kept for getDeviceLastErrorMessage and the status becomes Error. The
   * event fires in both cases.
   */
  protected void doInit() {
    map.put(getPluginId(), this);

    try {
      fIPay = new FIPayDriver(this, settings, getPluginId());
      // If addListener throws, fIPay is already set but initialized stays false.
      fIPay.addListener(fIPayDriverListener);
      initialized = true;
    } catch (Exception e) {
      initErrorMessage = e.getMessage();
      setStatus(PluginBase.PlgStatus.Error, e.getMessage());
      LOG.error(e);
    }

    JvEventDispatcher.fire(this, EVENT_FIPayConnector);
  }

  @Override
  public void finalizePlugin() {
    // the driver is missing when initialization failed
    if (fIPay != null) {
      // Detach, then close; after this the map no longer returns this connector and the event
      // tells listeners it is gone.
      fIPay.removeListener(fIPayDriverListener);
      fIPay.close();
    }
    map.remove(getPluginId());
    JvEventDispatcher.fire(this, EVENT_FIPayConnector);

    super.finalizePlugin();
  }

  /**
   * False when the driver was never created, which the request methods cannot report because they
   * call the driver directly.
   */
  public boolean isConnected() {
    if (fIPay != null) {
      return fIPay.isConnected();
    } else {
      return false;
    }
  }

  public boolean isInitialized() {
    return initialized;
  }

  public DOFIPayMessage getLastReq() {
    return lastReq;
  }

  /**
   * The driver's own last error when it exists. Otherwise it is the message from a failed doInit,
   * which is null if doInit has not run.
   */
  public String getDeviceLastErrorMessage() {
    return fIPay != null ? fIPay.getLastErrorMessage() : initErrorMessage;
  }

  /**
   * Null for an id that was never initialized or has been finalized.
   */
  public static PlgDeviceConnectorFIPay findConnector(String pluginId) {
    return map.get(pluginId);
  }

  /**
   * Plain string concatenation with values inserted as given: createTag("OrderID", "42") gives
   * <OrderID>42</OrderID>, and a null value becomes the text null.
   */
  private String createTag(String tagName, String tagValue) {
    return "<" + tagName + ">" + tagValue + "</" + tagName + ">";
  }

  /**
   * Card read step used by the gift card activate and reload flows. It throws ETCPTimeoutException
   * when not connected, before lastReq is replaced. The configured terminal timeout and a
   * DeviceIndicator tag for the given device position go into the request.
   */
  private DOFIPayMessage getInsertSwipe(String storeNumber, String terminalNumber, String options, String devicePOS) {

    if (!fIPay.isConnected()) {
      throw new ETCPTimeoutException();
    }

    lastReq = new DOFIPayMessage();

    lastReq.Header.Ix001_Cmd.setString("107");
    lastReq.GetInsertSwipe.IxField3.setString(settings.FIPayTimeout.getString());
    lastReq.GetInsertSwipe.IxField4.setString("4");
    lastReq.GetInsertSwipe.IxField8.setString(storeNumber);
    lastReq.GetInsertSwipe.IxField9.setString(terminalNumber);
    lastReq.GetInsertSwipe.IxField21.setString(options);
    lastReq.GetInsertSwipe.Ix74_APPTransData.setString(createTag("DeviceIndicator", devicePOS));

    return fIPay.sendMsg(lastReq);
  }

  /**
   * New random value on each call, so two sends in one method carry different invoices; no padding
   * is applied, so the length varies with the value.
   */
  private String generateInvoiceNumber() {
    return Long.toString(JvUtils.getRandomLong(9999999999L));
  }

  //////////////////////////////////////////////////////////////////////////////////////
  /// PUBLIC METHODS  
  //////////////////////////////////////////////////////////////////////////////////////    
  /**
   * Converts the non-empty fields of the custom data, except the signature image and the token
   * vault, into a list of name/value payment data entries.
   *
   * @param customData - Custom data to parse to payment data
   * @return Returns FtList of DOPaymentData with one entry per non-empty field
   */
  public FtList<DOPaymentData> createPaymentCustomData(DOFIPayCustomData customData) {
    // Starts empty, so null custom data yields an empty list rather than null.
    FtList<DOPaymentData> result = new FtList<>(null, DOPaymentData.class);
    if (customData != null) {
      for (JvFieldNode field : customData.getChildFields()) {
        // A null field becomes empty text and is then skipped by the emptiness test below.
        String value = field.isNull() ? "" : field.getEmptyString();
        // Excludes SignatureImage and TokenVault by node name. Example: RRN set to 123, RRNKey
        // empty and SignatureImage filled give a single entry, RRN=123.
        if (!JvString.isSameString(field.getNodeName(), customData.SignatureImage.getNodeName()) && !JvString.isSameString(field.getNodeName(), customData.TokenVault.getNodeName()) && value != null && !value.isEmpty()) {
          DOPaymentData payData = result.add();
          payData.ParamName.setString(field.getNodeName());
          payData.ParamValue.setString(value);
        }
      }
    }
    return result;
  }

  /**
   * Requires a driver created by doInit; both listener methods pass straight through to it.
   */
  public void addFIPayDriverListener(IFIPayDriverListener listener) {
    fIPay.addListener(listener);
  }

  public void removeFIPayDriverListener(IFIPayDriverListener listener) {
    fIPay.removeListener(listener);
  }

  /**
   * Maps the parameter values of the payment data list onto the DOFIPayCustomData fields with the
   * same names.
   *
   * @param payCustomData - List of DOPaymentData whose parameter values are copied, by parameter
   * name, to DOFIPayCustomData (mainly RRN and RRNKey)
   * @return DOFIPayCustomData with all mapped parameter values from DOPaymentData list
   */
  public DOFIPayCustomData encodeCustomData(FtList<DOPaymentData> payCustomData) {
    // Starts from a fresh object, so fields with no matching entry keep their defaults.
    DOFIPayCustomData result = new DOFIPayCustomData();

    for (DOPaymentData data : payCustomData) {
      // Each entry is checked against every field. An entry whose name matches no field is
      // ignored, and when two entries share a name the later one wins.
      for (JvFieldNode field : result.getChildFields()) {
        if (data.ParamName.isSameString(field.getNodeName())) {
          field.setString(data.ParamValue.getString());
        }
      }
    }
    return result;
  }

  /**
   * Sale request. The amount is sent as given, a new random invoice is generated, and that same
   * invoice is repeated as the OrderID tag next to ClientID and the current user's account code as
   * CastID.
   */
  public DOFIPayMessage startPaymentRequest(FtCurrency amount, String storeNumber, String terminalNumber, String devicePOS) {

    if (!fIPay.isConnected()) {
      throw new ETCPTimeoutException();
    }

    String operation = null;
    operation = "credit";

    lastReq = new DOFIPayMessage();

    lastReq.Header.Ix001_Cmd.setString("100");

    lastReq.Credit.Ix005_TimeOut.assign(settings.FIPayTimeout);
    lastReq.Credit.Ix006_DebitCredit.setString(operation);
    lastReq.Credit.Ix008_StoreNumber.setString(storeNumber);
    lastReq.Credit.Ix009_TerminalNumber.setString(terminalNumber);
    lastReq.Credit.Ix010_TranType.setString("Sale");
    lastReq.Credit.Ix016_Amount.assign(amount);
    lastReq.Credit.Ix017_Invoice.setString(generateInvoiceNumber());
    // Reads the invoice back from the message, so OrderID always equals the value generated just
    // above.
    lastReq.Credit.Ix074_SecDebitTermid.setString(createTag("ClientID", clientId) + createTag("CastID", CFG.getCurrUser().AccountCode.getString()) + createTag("OrderID", lastReq.Credit.Ix017_Invoice.getString()));

    return fIPay.sendMsg(lastReq);
  }

  /**
   * Picks one of two refund forms. The first refunds against the stored card token and original
   * reference. The second sends the *refund_to_newcard option with no card reference.
   */
  public DOFIPayMessage startRefundPaymentRequest(FtCurrency amount, String storeNumber, String terminalNumber, DOPayCreditCard cardData, FtList<DOPaymentData> payDataList, String customerDevicePos) {

    if (!fIPay.isConnected()) {
      throw new ETCPTimeoutException();
    }

    // Decoded first because the branch test below reads RRN from it.
    DOFIPayCustomData customData = encodeCustomData(payDataList);

    // The token path needs all of these: at least one payment data entry, a non-empty card token,
    // and a non-empty RRN among those entries. If any is missing, the else branch is used.
    if (payDataList.getSize() > 0 && !cardData.TokenCode.isNull() && !cardData.TokenCode.getString().isEmpty() && !customData.RRN.isNull() && !customData.RRN.getString().isEmpty()) {

      fIPay.fireDispatchStatusMessage(CFG.getLang().Auth.RefunRequest.getText());

      lastReq = new DOFIPayMessage();

      lastReq.Header.Ix001_Cmd.setString("100");
      lastReq.Credit.Ix005_TimeOut.assign(settings.FIPayTimeout);

      // Card types GC and SV are sent as giftcard; every other type is sent as credit.
      if (cardData.CardType.isSameString("GC") || cardData.CardType.isSameString("SV")) {
        lastReq.Credit.Ix006_DebitCredit.setString("giftcard");
      } else {
        lastReq.Credit.Ix006_DebitCredit.setString("credit");
      }

      lastReq.Credit.Ix008_StoreNumber.setString(storeNumber);
      lastReq.Credit.Ix009_TerminalNumber.setString(terminalNumber);
      lastReq.Credit.Ix012_CardType.assign(cardData.CardType);
      lastReq.Credit.Ix010_TranType.setString("Refund");
      // Absolute value, so amounts of -1500 and 1500 both send 1500; the refund direction comes
      // from the transaction type, not the sign.
      lastReq.Credit.Ix016_Amount.setMoney(Math.abs(amount.getMoney()));
      lastReq.Credit.Ix017_Invoice.setString(generateInvoiceNumber());
      // The token goes into both the account and the token field.
      lastReq.Credit.Ix013_Account.assign(cardData.TokenCode);
      lastReq.Credit.Ix034_Token.assign(cardData.TokenCode);
      lastReq.Credit.Ix021_Options.setString("*NOSWIPE");
      // Carries the original RRN and RRNKey from the decoded custom data along with the customer
      // device position.
      lastReq.Credit.Ix074_SecDebitTermid.setString(createTag("ClientID", clientId) + createTag("DeviceIndicator", customerDevicePos) + createTag("RRN", customData.RRN.getString()) + createTag("RRNKey", customData.RRNKey.getString()) + createTag("CastID", CFG.getCurrUser().AccountCode.getString()));

      return fIPay.sendMsg(lastReq);
    } else {

      String operation = null;
      operation = "credit";

      lastReq = new DOFIPayMessage();

      lastReq.Header.Ix001_Cmd.setString("100");
      lastReq.Credit.Ix005_TimeOut.assign(settings.FIPayTimeout);
      lastReq.Credit.Ix006_DebitCredit.setString(operation);
      lastReq.Credit.Ix008_StoreNumber.setString(storeNumber);
      lastReq.Credit.Ix009_TerminalNumber.setString(terminalNumber);
      lastReq.Credit.Ix010_TranType.setString("Refund");
      lastReq.Credit.Ix016_Amount.setMoney(Math.abs(amount.getMoney()));
      lastReq.Credit.Ix017_Invoice.setString(generateInvoiceNumber());
      lastReq.Credit.Ix021_Options.setString("*refund_to_newcard");
      lastReq.Credit.Ix074_SecDebitTermid.setString(createTag("ClientID", clientId) + createTag("CastID", CFG.getCurrUser().AccountCode.getString()) + createTag("OrderID", lastReq.Credit.Ix017_Invoice.getString()));

      return fIPay.sendMsg(lastReq);

    }

  }

  /**
   * Void of an earlier credit or gift card transaction. It takes that transaction's store,
   * terminal, type and amount, puts the original invoice in the account field and uses a fresh
   * invoice for the request itself.
   */
  public DOFIPayMessage voidCreditGiftCardPaymentRequest(FtCurrency originalAmount, String originalStoreNumber, String originalTemerminalNumber, String originalTransType, String originalInvoice, String voidReason) {
    if (!fIPay.isConnected()) {
      throw new ETCPTimeoutException();
    }

    lastReq = new DOFIPayMessage();

    lastReq.Header.Ix001_Cmd.setString("100");
    lastReq.Credit.Ix005_TimeOut.assign(settings.FIPayTimeout);
    lastReq.Credit.Ix006_DebitCredit.setString("void");
    lastReq.Credit.Ix008_StoreNumber.setString(originalStoreNumber);
    lastReq.Credit.Ix009_TerminalNumber.setString(originalTemerminalNumber);
    lastReq.Credit.Ix010_TranType.setString(originalTransType);
    lastReq.Credit.Ix013_Account.setString(originalInvoice);
    lastReq.Credit.Ix016_Amount.setMoney(Math.abs(originalAmount.getMoney()));
    lastReq.Credit.Ix017_Invoice.setString(generateInvoiceNumber());
    lastReq.Credit.Ix074_SecDebitTermid.setString(createTag("ClientID", clientId) + createTag("VoidReason", voidReason) + createTag("CastID", CFG.getCurrUser().AccountCode.getString()));

    DOFIPayMessage voidResp = fIPay.sendMsg(lastReq);

    // On action code 3 the same lastReq is resent with command 111 and another fresh invoice;
    // every other reply is returned as is.
    if (voidResp.Credit.Ix004_ActionCode.isSameString("3")) {
      lastReq.Header.Ix001_Cmd.setString("111");
      lastReq.Credit.Ix017_Invoice.setString(generateInvoiceNumber());

      return fIPay.sendMsg(lastReq);
    } else {
      return voidResp;
    }
  }

  /**
   * Builds a separate message, so lastReq is not touched. It uses the caller's invoice for both
   * the invoice field and the OrderID tag and adds the *TO option.
   */
  public DOFIPayMessage getURL(String OperationType, FtCurrency amount, String storeNumber, String terminalNumber, String invoiceNumber) {
    DOFIPayMessage urlReq = new DOFIPayMessage();
    urlReq.Header.Ix001_Cmd.setString("100");
    urlReq.Credit.Ix005_TimeOut.assign(settings.FIPayTimeout);
    urlReq.Credit.Ix006_DebitCredit.setString(OperationType);
    urlReq.Credit.Ix008_StoreNumber.setString(storeNumber);
    urlReq.Credit.Ix009_TerminalNumber.setString(terminalNumber);
    urlReq.Credit.Ix010_TranType.setString("Sale");
    urlReq.Credit.Ix016_Amount.assign(amount);
    urlReq.Credit.Ix017_Invoice.setString(invoiceNumber);
    urlReq.Credit.Ix021_Options.setString("*TO");
    urlReq.Credit.Ix074_SecDebitTermid.setString(createTag("ClientID", clientId) + createTag("CastID", CFG.getCurrUser().AccountCode.getString()) + createTag("OrderID", invoiceNumber));
    return fIPay.sendMsg(urlReq);
  }

  /**
   * Same shape as getURL, but with transaction type RetrieveSession, no options field, and the
   * caller's session token appended as a SessionToken tag.
   */
  public DOFIPayMessage retrieveSession(String OperationType, FtCurrency amount, String storeNumber, String terminalNumber, String invoiceNumber, String sessionToken) {
    DOFIPayMessage urlReq = new DOFIPayMessage();
    urlReq.Header.Ix001_Cmd.setString("100");
    urlReq.Credit.Ix005_TimeOut.assign(settings.FIPayTimeout);
    urlReq.Credit.Ix006_DebitCredit.setString(OperationType);
    urlReq.Credit.Ix008_StoreNumber.setString(storeNumber);
    urlReq.Credit.Ix009_TerminalNumber.setString(terminalNumber);
    urlReq.Credit.Ix010_TranType.setString("RetrieveSession");
    urlReq.Credit.Ix016_Amount.assign(amount);
    urlReq.Credit.Ix017_Invoice.setString(invoiceNumber);
    urlReq.Credit.Ix074_SecDebitTermid.setString(createTag("ClientID", clientId) + createTag("CastID", CFG.getCurrUser().AccountCode.getString()) + createTag("OrderID", invoiceNumber) + createTag("SessionToken", sessionToken));
    return fIPay.sendMsg(urlReq);
  }

  /**
   * Gift card balance request with the amount fixed at zero and a fresh invoice; the device
   * position argument is not placed in the message.
   */
  public DOFIPayMessage giftCardBalanceInquery(String storeNumber, String terminalNumber, String devicePOS) {
    if (!fIPay.isConnected()) {
      throw new ETCPTimeoutException();
    }

    lastReq = new DOFIPayMessage();

    lastReq.Header.Ix001_Cmd.setString("100");

    lastReq.Gift.Ix005_TimeOut.assign(settings.FIPayTimeout);

    lastReq.Gift.Ix006_DebitCredit.setString("giftcard");
    lastReq.Gift.Ix008_StoreNumber.setString(storeNumber);
    lastReq.Gift.Ix009_TerminalNumber.setString(terminalNumber);
    lastReq.Gift.Ix010_TranType.setString("BalanceInquiry");
    // Zero is set explicitly rather than left at the field's default.
    lastReq.Gift.Ix016_Amount.setMoney(0L);
    lastReq.Gift.Ix017_Invoice.setString(generateInvoiceNumber());

    return fIPay.sendMsg(lastReq);
  }

  /**
   * Two sends. A card read runs on the customer device first. Then comes an Activate request that
   * copies the card type, swipe data and encrypted PAN and key fields from that read's reply and
   * tags the cashier device position.
   */
  public DOFIPayMessage giftCardActivate(FtCurrency amount, String storeNumber, String terminalNumber, String customerDevicePos, String cashierDevicePos) {

    if (!fIPay.isConnected()) {
      throw new ETCPTimeoutException();
    }

    // Status texts go out through the driver: one before the card read and another before the
    // activate request.
    fIPay.fireDispatchStatusMessage(CFG.getLang().Auth.SwipeGiftCard.getText());

    DOFIPayMessage gcSwipeResp = getInsertSwipe(storeNumber, terminalNumber, "", customerDevicePos);

    // A read reply whose IxField2 contains *ERROR* ends the flow with a RuntimeException carrying
    // that text; lastReq then still holds the read request.
    if (gcSwipeResp.GetInsertSwipe.IxField2.getString().contains("*ERROR*")) {
      throw new RuntimeException(gcSwipeResp.GetInsertSwipe.IxField2.getString());
    } else {

      fIPay.fireDispatchStatusMessage(CFG.getLang().Auth.WaitCustomer.getText());

      lastReq = new DOFIPayMessage();

      lastReq.Header.Ix001_Cmd.setString("100");

      lastReq.Gift.Ix005_TimeOut.assign(settings.FIPayTimeout);
      lastReq.Gift.Ix006_DebitCredit.setString("giftcard");
      lastReq.Gift.Ix008_StoreNumber.setString(storeNumber);
      lastReq.Gift.Ix009_TerminalNumber.setString(terminalNumber);
      lastReq.Gift.Ix010_TranType.setString("Activate");
      lastReq.Gift.Ix012_CardType.assign(gcSwipeResp.GetInsertSwipe.Ix06_CardType);
      lastReq.Gift.Ix015_Swipe.assign(gcSwipeResp.GetInsertSwipe.IxField3);
      lastReq.Gift.Ix016_Amount.assign(amount);
      lastReq.Gift.Ix017_Invoice.setString(generateInvoiceNumber());

      lastReq.Gift.Ix021_Options.setString("*E2EE");
      lastReq.Gift.Ix074_SecDebitTermid.setString(createTag("ClientID", clientId) + createTag("DeviceIndicator", cashierDevicePos));
      lastReq.Gift.Ix092_EncryptedPAN.assign(gcSwipeResp.GetInsertSwipe.IxField92);
      lastReq.Gift.Ix094_EncryptedKey.assign(gcSwipeResp.GetInsertSwipe.IxField94);

      return fIPay.sendMsg(lastReq);
    }
  }

  /**
   * Same two-step flow as giftCardActivate with transaction type Reload. Here the extension tag
   * holds only the cashier DeviceIndicator, with no ClientID.
   */
  public DOFIPayMessage giftCardReload(FtCurrency amount, String storeNumber, String terminalNumber, String customerDevicePos, String cashierDevicePos) {

    if (!fIPay.isConnected()) {
      throw new ETCPTimeoutException();
    }

    fIPay.fireDispatchStatusMessage(CFG.getLang().Auth.SwipeGiftCard.getText());

    DOFIPayMessage gcSwipeResp = getInsertSwipe(storeNumber, terminalNumber, "", customerDevicePos);

    if (gcSwipeResp.GetInsertSwipe.IxField2.getString().contains("*ERROR*")) {
      throw new RuntimeException(gcSwipeResp.GetInsertSwipe.IxField2.getString());
    } else {

      fIPay.fireDispatchStatusMessage(CFG.getLang().Auth.WaitCustomer.getText());

      lastReq = new DOFIPayMessage();

      lastReq.Header.Ix001_Cmd.setString("100");

      lastReq.Gift.Ix005_TimeOut.assign(settings.FIPayTimeout);
      lastReq.Gift.Ix006_DebitCredit.setString("giftcard");
      lastReq.Gift.Ix008_StoreNumber.setString(storeNumber);
      lastReq.Gift.Ix009_TerminalNumber.setString(terminalNumber);
      lastReq.Gift.Ix010_TranType.setString("Reload");
      lastReq.Gift.Ix012_CardType.assign(gcSwipeResp.GetInsertSwipe.Ix06_CardType);
      lastReq.Gift.Ix015_Swipe.assign(gcSwipeResp.GetInsertSwipe.IxField3);
      lastReq.Gift.Ix016_Amount.assign(amount);
      lastReq.Gift.Ix017_Invoice.setString(generateInvoiceNumber());

      lastReq.Gift.Ix021_Options.setString("*E2EE");
      lastReq.Gift.Ix074_SecDebitTermid.setString(createTag("DeviceIndicator", cashierDevicePos));
      lastReq.Gift.Ix092_EncryptedPAN.assign(gcSwipeResp.GetInsertSwipe.IxField92);
      lastReq.Gift.Ix094_EncryptedKey.assign(gcSwipeResp.GetInsertSwipe.IxField94);

      return fIPay.sendMsg(lastReq);
    }
  }

  /**
   * Gift card CashOut with no amount and no card read step; the device position argument is not
   * placed in the message.
   */
  public DOFIPayMessage giftCardCashout(String storeNumber, String terminalNumber, String devicePOS) {
    if (!fIPay.isConnected()) {
      throw new ETCPTimeoutException();
    }
    lastReq = new DOFIPayMessage();

    lastReq.Header.Ix001_Cmd.setString("100");
    lastReq.Gift.Ix005_TimeOut.assign(settings.FIPayTimeout);
    lastReq.Gift.Ix006_DebitCredit.setString("giftcard");
    lastReq.Gift.Ix008_StoreNumber.setString(storeNumber);
    lastReq.Gift.Ix009_TerminalNumber.setString(terminalNumber);
    lastReq.Gift.Ix010_TranType.setString("CashOut");
    lastReq.Gift.Ix017_Invoice.setString(generateInvoiceNumber());

    return fIPay.sendMsg(lastReq);
  }

  /**
   * Prompt request with the *SIGNATURE option. The device position always goes into Spare06 as a
   * DeviceIndicator tag.
   */
  public DOFIPayMessage captureSignature(String storeNumber, String terminalNumber, String deviceTranID, String devicePOS) {
    if (!fIPay.isConnected()) {
      throw new ETCPTimeoutException();
    }

    lastReq = new DOFIPayMessage();

    lastReq.Header.Ix001_Cmd.setString("150");

    lastReq.Prompt.Ix005_TimeOut.assign(settings.FIPayTimeout);
    lastReq.Prompt.Ix008_StoreNumber.setString(storeNumber);
    lastReq.Prompt.Ix009_TerminalNumber.setString(terminalNumber);
    lastReq.Prompt.Ix020_Spare06.setString(createTag("DeviceIndicator", devicePOS));

    // The DeviceTranID tag is appended only for a non-null, non-empty id. For example, position 1
    // with id 77 gives <DeviceIndicator>1</DeviceIndicator><DeviceTranID>77</DeviceTranID>.
    if (deviceTranID != null && !deviceTranID.isEmpty()) {
      lastReq.Prompt.Ix020_Spare06.setString(lastReq.Prompt.Ix020_Spare06.getString() + createTag("DeviceTranID", deviceTranID));
    }
    lastReq.Prompt.Ix021_Options.setString("*SIGNATURE");

    return fIPay.sendMsg(lastReq);
  }

  /**
   * Same prompt command as captureSignature, with the *CANCEL option and only the DeviceIndicator
   * tag.
   */
  public DOFIPayMessage cancelRequest(String storeNumber, String terminalNumber, String devicePOS) {

    if (!fIPay.isConnected()) {
      throw new ETCPTimeoutException();
    }
    lastReq = new DOFIPayMessage();

    lastReq.Header.Ix001_Cmd.setString("150");

    lastReq.Prompt.Ix005_TimeOut.assign(settings.FIPayTimeout);
    lastReq.Prompt.Ix008_StoreNumber.setString(storeNumber);
    lastReq.Prompt.Ix009_TerminalNumber.setString(terminalNumber);
    lastReq.Prompt.Ix020_Spare06.setString(createTag("DeviceIndicator", devicePOS));
    lastReq.Prompt.Ix021_Options.setString("*CANCEL");

    return fIPay.sendMsg(lastReq);
  }

  /**
   * Turns an earlier response into a new request in place. The caller's object becomes lastReq and
   * is changed: command 111, action code cleared and the force auth code set.
   */
  public DOFIPayMessage sendSAF(DOFIPayMessage originalResponse, String authCode) {
    if (!fIPay.isConnected()) {
      throw new ETCPTimeoutException();
    }

    lastReq = originalResponse;

    lastReq.Header.Ix001_Cmd.setString("111");
    lastReq.Credit.Ix004_ActionCode.setString("");
    lastReq.Credit.Ix019_ForceAuthCode.setString(authCode);
    // Appends after a space to the existing options. For example, *E2EE becomes "*E2EE TELAUTH",
    // and empty options become " TELAUTH".
    lastReq.Credit.Ix021_Options.setString(lastReq.Credit.Ix021_Options.getString() + " TELAUTH");

    return fIPay.sendMsg(lastReq);
  }

  /**
   * Decodes 4-byte records into points on an 800 by 480 image. Points form strokes separated by
   * marker records. Null or empty input throws a RuntimeException.
   */
  public SnpImg_BasicPoints prepareSignatureImage(byte[] b) {
    int width = 800;
    int height = 480;

    SnpImg_BasicPoints result = new SnpImg_BasicPoints(width, height);

    if (b != null && b.length >= 1) {
      boolean lineBreak = false;
      for (int i = 0; i < b.length; i = i + 4) {
        int x1 = b[i + 0];
        int x2 = b[i + 1];
        int y1 = b[i + 2];
        int y2 = b[i + 3];

        // Little-endian unsigned 16-bit values: bytes 0x20 then 0x03 give 3<<8 | 32 = 800. The
        // mask is needed because Java bytes are signed, so 0xC8 would otherwise read as -56
        // instead of 200.
        int x = (x2 & 0xff) << 8 | (x1 & 0xff); // make unsigned
        int y = (y2 & 0xff) << 8 | (y1 & 0xff); // make unsigned

        // a point outside the pad marks the end of a stroke
        if (x > width && y > height) {
          // A marker needs both coordinates beyond the pad, for example x 65535 and y 65535. A
          // point with x 900 and y 100 is still drawn.
          lineBreak = true;
        } else {
          // The first point after one or more markers starts a new stroke, so consecutive markers
          // collapse into a single break.
          if (lineBreak) {
            result.breakLine();
            result.addPoint(new Point(x, y));
            lineBreak = false;
          } else {
            result.addPoint(new Point(x, y));
          }
        }
      }
      // Closes the last stroke after the loop, even when the data ends with a marker.
      result.breakLine();

    } else {
      throw new RuntimeException("Empty image");
    }

    return result;
  }
}
