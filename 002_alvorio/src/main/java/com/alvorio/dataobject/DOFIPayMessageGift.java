/*
 * Holds one gift message as a JvDocument whose content is a fixed list of public final typed
 * fields, each named with a three-digit Ix index from 002 to 138 in declaration order. Each field
 * is built with the document as its constructor argument. The class defines no accessors or logic,
 * so callers read and write values directly through these field objects. Most slots are FtString.
 * Only the amount slots 016, 020 and 052 are FtCurrency, 005 is FtInteger, 048 and 050 are FtDate,
 * and 051 is FtTimestamp.
 */
package com.alvorio.dataobject;

import com.alvorio.cl.document.FtCurrency;
import com.alvorio.cl.document.FtDate;
import com.alvorio.cl.document.FtInteger;
import com.alvorio.cl.document.FtString;
import com.alvorio.cl.document.FtTimestamp;
import com.alvorio.cl.document.JvDocument;
import com.alvorio.cl.document.JvNode;


public class DOFIPayMessageGift extends JvDocument {
	
	
    /**
     * Slots 002 to 005 have the same names and types as the first four fields of
     * DOFIPayMessagePrompt, so a change to one of them should be weighed against that class.
     */
    public final FtString Ix002_MultiLayeredSTAN = new FtString(this);
    public final FtString Ix003_Spare01 = new FtString(this);
    public final FtString Ix004_ActionCode = new FtString(this);
    /**
     * TimeOut is the only FtInteger slot here, and apart from the three currency slots every
     * numeric-looking value such as store or terminal number is kept as text.
     */
    public final FtInteger Ix005_TimeOut = new FtInteger(this);
    public final FtString Ix006_DebitCredit = new FtString(this);
    public final FtString Ix007_Termid = new FtString(this);
    public final FtString Ix008_StoreNumber = new FtString(this);
    public final FtString Ix009_TerminalNumber = new FtString(this);
    public final FtString Ix010_TranType = new FtString(this);
    /**
     * The number after Spare does not follow the Ix index (Ix011 is Spare02, Ix019 is Spare04), so
     * refer to spare slots by their Ix prefix.
     */
    public final FtString Ix011_Spare02 = new FtString(this);
    public final FtString Ix012_CardType = new FtString(this);
    public final FtString Ix013_Account = new FtString(this);
    public final FtString Ix014_ExpDate = new FtString(this);
    public final FtString Ix015_Swipe = new FtString(this);
    /**
     * This is one of only three FtCurrency slots, with Ix020_OrgAmount and Ix052_DepositData.
     * Ix105_Fees, Ix106_Total and Ix107_ExtAmt are plain FtString, so code moving values between
     * them must convert between the two field types.
     */
    public final FtCurrency Ix016_Amount = new FtCurrency(this);
    /**
     * This is the only field whose FtString constructor gets a second argument, 10. Every other
     * string slot uses the one-argument form, so copying this declaration to another field changes
     * how that field is built.
     */
    public final FtString Ix017_Invoice = new FtString(this, 10);
    public final FtString Ix018_TranLanguage = new FtString(this);
    public final FtString Ix019_Spare04 = new FtString(this);
    public final FtCurrency Ix020_OrgAmount = new FtCurrency(this);
    public final FtString Ix021_Options = new FtString(this);
    public final FtString Ix022_BankUserData = new FtString(this);
    public final FtString Ix023_Spare05 = new FtString(this);
    public final FtString Ix024_Operator = new FtString(this);
    public final FtString Ix025_IssueNumber = new FtString(this);
    public final FtString Ix026_Spare06 = new FtString(this);
    public final FtString Ix027_Spare07 = new FtString(this);
    public final FtString Ix028_Spare08 = new FtString(this);
    public final FtString Ix029_Spare09 = new FtString(this);
    public final FtString Ix030_Spare10 = new FtString(this);
    public final FtString Ix031_MailOrderAVSData = new FtString(this);
    public final FtString Ix032_StoreAddress = new FtString(this);
    public final FtString Ix033_StoreAddress1 = new FtString(this);
    public final FtString Ix034_Token = new FtString(this);
    public final FtString Ix035_Spare11 = new FtString(this);
    public final FtString Ix036_SpdhCode = new FtString(this);
    public final FtString Ix037_AuthCode = new FtString(this);
    public final FtString Ix038_ReceiptDisplay = new FtString(this);
    public final FtString Ix039_Spare12 = new FtString(this);
    public final FtString Ix040_Spare13 = new FtString(this);
    public final FtString Ix041_Spare14 = new FtString(this);
    public final FtString Ix042_Spare15 = new FtString(this);
    public final FtString Ix043_Spare16 = new FtString(this);
    public final FtString Ix044_PS2000 = new FtString(this);
    public final FtString Ix045_RefNumber = new FtString(this);
    public final FtString Ix046_SeqNumber = new FtString(this);
    public final FtString Ix047_BatchNumber = new FtString(this);
    /**
     * Ix048_PostingDate and Ix050_Date are FtDate while Ix051_Time is an FtTimestamp, so the
     * message keeps date and time in separate fields of different types.
     */
    public final FtDate Ix048_PostingDate = new FtDate(this);
    public final FtString Ix049_Language = new FtString(this);
    public final FtDate Ix050_Date = new FtDate(this);
    public final FtTimestamp Ix051_Time = new FtTimestamp(this);
    public final FtCurrency Ix052_DepositData = new FtCurrency(this);
    public final FtString Ix053_IsoResp = new FtString(this);
    public final FtString Ix054_BankNodeID = new FtString(this);
    public final FtString Ix055_AuthResponseTime = new FtString(this);
    public final FtString Ix056_ProductInfo = new FtString(this);
    public final FtString Ix057_Spare17 = new FtString(this);
    public final FtString Ix058_DebitComBaudRate = new FtString(this);
    public final FtString Ix059_Spare18 = new FtString(this);
    public final FtString Ix060_Spare19 = new FtString(this);
    public final FtString Ix061_AdditionalMesg = new FtString(this);
    public final FtString Ix062_Spare20 = new FtString(this);
    /**
     * ResponseTimeMilliSeconds and ResponseDateTimeMilli are held as text, not as FtInteger or
     * FtTimestamp, so any arithmetic or comparison on them needs parsing first.
     */
    public final FtString Ix063_ResponseTimeMilliSeconds = new FtString(this);
    public final FtString Ix064_ResponseDateTimeMilli = new FtString(this);
    public final FtString Ix065_Spare21 = new FtString(this);
    public final FtString Ix066_Spare22 = new FtString(this);
    public final FtString Ix067_Spare23 = new FtString(this);
    public final FtString Ix068_Spare24 = new FtString(this);
    public final FtString Ix069_Spare25 = new FtString(this);
    public final FtString Ix070_Spare26 = new FtString(this);
    public final FtString Ix071_Spare27 = new FtString(this);
    public final FtString Ix072_Spare28 = new FtString(this);
    public final FtString Ix073_Spare29 = new FtString(this);
    public final FtString Ix074_SecDebitTermid = new FtString(this);
    public final FtString Ix075_Spare31 = new FtString(this);
    public final FtString Ix076_MaxTry = new FtString(this);
    public final FtString Ix077_CurrentTry = new FtString(this);
    public final FtString Ix078_Spare32 = new FtString(this);
    public final FtString Ix079_MatchTran = new FtString(this);
    public final FtString Ix080_NeedsReversal = new FtString(this);
    public final FtString Ix081_Spare33 = new FtString(this);
    public final FtString Ix082_PrnFile = new FtString(this);
    public final FtString Ix083_Spare34 = new FtString(this);
    public final FtString Ix084_Spare35 = new FtString(this);
    public final FtString Ix085_PINBlock = new FtString(this);
    public final FtString Ix086_MACField = new FtString(this);
    public final FtString Ix087_TranTypeDec = new FtString(this);
    public final FtString Ix088_DispTranType = new FtString(this);
    public final FtString Ix089_Spare36 = new FtString(this);
    public final FtString Ix090_Spare37 = new FtString(this);
    public final FtString Ix091_Spare38 = new FtString(this);
    public final FtString Ix092_EncryptedPAN = new FtString(this);
    public final FtString Ix093_Spare39 = new FtString(this);
    public final FtString Ix094_EncryptedKey = new FtString(this);
    public final FtString Ix095_Spare40 = new FtString(this);
    public final FtString Ix096_FunctionCode = new FtString(this);
    /**
     * The name carries two index prefixes and is used as it stands; its slot position in the
     * sequence is 097.
     */
    public final FtString Ix097_Ix000_DocNumber = new FtString(this);
    public final FtString Ix098_AuthFlag = new FtString(this);
    public final FtString Ix099_Spare41 = new FtString(this);
    public final FtString Ix100_Spare42 = new FtString(this);
    public final FtString Ix101_Spare43 = new FtString(this);
    public final FtString Ix102_Spare44 = new FtString(this);
    public final FtString Ix103_Spare45 = new FtString(this);
    public final FtString Ix104_Spare46 = new FtString(this);
    public final FtString Ix105_Fees = new FtString(this);
    public final FtString Ix106_Total = new FtString(this);
    public final FtString Ix107_ExtAmt = new FtString(this);
    public final FtString Ix108_Spare47 = new FtString(this);
    public final FtString Ix109_Spare48 = new FtString(this);
    public final FtString Ix110_Spare49 = new FtString(this);
    public final FtString Ix111_Spare50 = new FtString(this);
    public final FtString Ix112_Spare51 = new FtString(this);
    public final FtString Ix113_Spare52 = new FtString(this);
    public final FtString Ix114_Spare53 = new FtString(this);
    public final FtString Ix115_Spare54 = new FtString(this);
    public final FtString Ix116_Spare55 = new FtString(this);
    public final FtString Ix117_MiscType = new FtString(this);
    public final FtString Ix118_CustReceipt2 = new FtString(this);
    public final FtString Ix119_Product = new FtString(this);
    public final FtString Ix120_Spare56 = new FtString(this);
    public final FtString Ix121_Spare50 = new FtString(this);
    public final FtString Ix122_Spare51 = new FtString(this);
    public final FtString Ix123_Spare52 = new FtString(this);
    public final FtString Ix124_Spare60 = new FtString(this);
    public final FtString Ix125_Spare61 = new FtString(this);
    public final FtString Ix126_Spare62 = new FtString(this);
    public final FtString Ix127_Spare63 = new FtString(this);
    public final FtString Ix128_Spare64 = new FtString(this);
    public final FtString Ix129_Spare65 = new FtString(this);
    public final FtString Ix130_Spare66 = new FtString(this);
    public final FtString Ix131_Spare67 = new FtString(this);
    public final FtString Ix132_Spare68 = new FtString(this);
    public final FtString Ix133_Spare69 = new FtString(this);
    public final FtString Ix134_Spare70 = new FtString(this);
    public final FtString Ix135_Spare71 = new FtString(this);
    public final FtString Ix136_Spare72 = new FtString(this);
    public final FtString Ix137_Spare73 = new FtString(this);
    public final FtString Ix138_Spare74 = new FtString(this);


	/**
	 * Builds a free-standing message. Java runs the field initializers above only after the
	 * JvDocument constructor returns, so that constructor cannot see them, but none of them is
	 * null once this constructor finishes.
	 */
	public DOFIPayMessageGift() {
	}

	
	/**
	 * Attaches the message under parentNode by passing it to the JvDocument constructor. As with
	 * the no-argument form, the fields are created only after that call returns.
	 */
	public DOFIPayMessageGift(JvNode parentNode) {
		super(parentNode);
	}
	
	
}
