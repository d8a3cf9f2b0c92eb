/*
 * Lays out the body of the Credit section of DOFIPayMessage as 137 typed fields, numbered from 002
 * on because the header carries 001. Each field is constructed with this document as owner. Most
 * are strings; integer, currency, date and timestamp types are used only for the timeout, three
 * amounts, two dates and one time. The class has no logic, so code that builds or parses the
 * message sets and reads values directly through its public final fields.
 */
package com.alvorio.dataobject;

import com.alvorio.cl.document.FtCurrency;
import com.alvorio.cl.document.FtDate;
import com.alvorio.cl.document.FtInteger;
import com.alvorio.cl.document.FtString;
import com.alvorio.cl.document.FtTimestamp;
import com.alvorio.cl.document.JvDocument;
import com.alvorio.cl.document.JvNode;

public class DOFIPayMessageCredit extends JvDocument {

	/**
	 * Numbering continues from the header's Ix001 command field, so this is the first body field
	 * of the section.
	 */
	public final FtString Ix002_MultiLayeredSTAN = new FtString(this);
	/**
	 * Spare fields are ordinary string slots with no descriptive name; they are declared like the
	 * rest, so removing one shifts the declaration order of every later field.
	 */
	public final FtString Ix003_Spare01 = new FtString(this);
	public final FtString Ix004_ActionCode = new FtString(this);
	/**
	 * Only integer-typed field in this section; the default timeout further down is a string, so
	 * the two are not interchangeable without conversion.
	 */
	public final FtInteger Ix005_TimeOut = new FtInteger(this);
	public final FtString Ix006_DebitCredit = new FtString(this);
	public final FtString Ix007_Termid = new FtString(this);
	public final FtString Ix008_StoreNumber = new FtString(this);
	public final FtString Ix009_TerminalNumber = new FtString(this);
	public final FtString Ix010_TranType = new FtString(this);
	public final FtString Ix011_Spare02 = new FtString(this);
	public final FtString Ix012_CardType = new FtString(this);
	public final FtString Ix013_Account = new FtString(this);
	public final FtString Ix014_ExpDate = new FtString(this);
	public final FtString Ix015_Swipe = new FtString(this);
	/**
	 * Currency-typed, unlike the fee, total and extended amount fields near the end, which are
	 * plain strings.
	 */
	public final FtCurrency Ix016_Amount = new FtCurrency(this);
	/**
	 * The only field here built with a second constructor argument; every other field takes just
	 * the owning document, so copying this line for a new field carries that argument along.
	 */
	public final FtString Ix017_Invoice = new FtString(this, 10);
	public final FtString Ix018_TranLanguage = new FtString(this);
	public final FtString Ix019_ForceAuthCode = new FtString(this);
	/**
	 * Currency-typed like the main amount, so both are handled by the same FtCurrency class.
	 */
	public final FtCurrency Ix020_OrgAmount = new FtCurrency(this);
	public final FtString Ix021_Options = new FtString(this);
	public final FtString Ix022_BankUserData = new FtString(this);
	public final FtString Ix023_PinPadID = new FtString(this);
	public final FtString Ix024_Operator = new FtString(this);
	public final FtString Ix025_IssueNumber = new FtString(this);
	/**
	 * Held as a string although it names an amount, so none of FtCurrency's handling applies to
	 * it.
	 */
	public final FtString Ix026_TotalSalesTaxAmount = new FtString(this);
	public final FtString Ix027_ChequeType = new FtString(this);
	public final FtString Ix028_ChequeProvince = new FtString(this);
	public final FtString Ix029_ChequeDriverLic = new FtString(this);
	public final FtString Ix030_ChequeDateOfBirth = new FtString(this);
	public final FtString Ix031_MailOrderAVSData = new FtString(this);
	public final FtString Ix032_StoreAddress = new FtString(this);
	public final FtString Ix033_StoreAddress1 = new FtString(this);
	public final FtString Ix034_Token = new FtString(this);
	public final FtString Ix035_Spare03 = new FtString(this);
	public final FtString Ix036_SpdhCode = new FtString(this);
	public final FtString Ix037_AuthCode = new FtString(this);
	public final FtString Ix038_ReceiptDisplay = new FtString(this);
	public final FtString Ix039_CrMerchant = new FtString(this);
	public final FtString Ix040_DbMerchant = new FtString(this);
	public final FtString Ix041_DefaultTimeout = new FtString(this);
	public final FtString Ix042_DraftCapture = new FtString(this);
	public final FtString Ix043_RetCode = new FtString(this);
	public final FtString Ix044_PS2000 = new FtString(this);
	public final FtString Ix045_RefNumber = new FtString(this);
	public final FtString Ix046_SeqNumber = new FtString(this);
	public final FtString Ix047_BatchNumber = new FtString(this);
	/**
	 * One of two date-typed fields, alongside the plain date below; the time that follows is a
	 * separate timestamp field rather than part of either.
	 */
	public final FtDate Ix048_PostingDate = new FtDate(this);
	public final FtString Ix049_Language = new FtString(this);
	public final FtDate Ix050_Date = new FtDate(this);
	/**
	 * The only timestamp-typed field in this section.
	 */
	public final FtTimestamp Ix051_Time_051 = new FtTimestamp(this);
	/**
	 * Currency-typed, whereas the bank deposit data further down is a string.
	 */
	public final FtCurrency Ix052_DepositData = new FtCurrency(this);
	public final FtString Ix053_IsoResp = new FtString(this);
	public final FtString Ix054_BankNodeID = new FtString(this);
	public final FtString Ix055_AuthResponseTime = new FtString(this);
	public final FtString Ix056_ProductInfo = new FtString(this);
	public final FtString Ix057_DebitComLink = new FtString(this);
	public final FtString Ix058_Spare04 = new FtString(this);
	public final FtString Ix059_DebitAccount = new FtString(this);
	public final FtString Ix060_PinPadDisplay = new FtString(this);
	public final FtString Ix061_AdditionalMesg = new FtString(this);
	public final FtString Ix062_Phone = new FtString(this);
	/**
	 * Response time and response date-time are strings, not timestamp or integer fields.
	 */
	public final FtString Ix063_ResponseTimeMilliSeconds = new FtString(this);
	public final FtString Ix064_ResponseDateTimeMilli = new FtString(this);
	public final FtString Ix065_Spare05 = new FtString(this);
	public final FtString Ix066_Spare06 = new FtString(this);
	public final FtString Ix067_ChequeDetails = new FtString(this);
	public final FtString Ix068_Spare07 = new FtString(this);
	public final FtString Ix069_Spare08 = new FtString(this);
	public final FtString Ix070_Spare09 = new FtString(this);
	public final FtString Ix071_PrimeCreditTermid = new FtString(this);
	public final FtString Ix072_Spare105 = new FtString(this);
	public final FtString Ix073_SecCreditTermid = new FtString(this);
	public final FtString Ix074_SecDebitTermid = new FtString(this);
	public final FtString Ix075_BankDepositData = new FtString(this);
	public final FtString Ix076_MaxTry = new FtString(this);
	public final FtString Ix077_Spare11 = new FtString(this);
	public final FtString Ix078_Spare12 = new FtString(this);
	public final FtString Ix079_Spare13 = new FtString(this);
	public final FtString Ix080_NeedsReversal = new FtString(this);
	public final FtString Ix081_ACKMessage = new FtString(this);
	public final FtString Ix082_PrnFile = new FtString(this);
	public final FtString Ix083_IsVoided = new FtString(this);
	public final FtString Ix084_Spare14 = new FtString(this);
	/**
	 * Same name as a field in DOFIPayMessageGet; the two are separate instances owned by different
	 * sections.
	 */
	public final FtString Ix085_PINBlock = new FtString(this);
	public final FtString Ix086_MACField = new FtString(this);
	public final FtString Ix087_TranTypeDec = new FtString(this);
	public final FtString Ix088_Spare15 = new FtString(this);
	public final FtString Ix089_IsSAFable = new FtString(this);
	/**
	 * Supervisor IDs and passwords are four plain string fields, split by credit and debit.
	 */
	public final FtString Ix090_DefCreditSupervisorID = new FtString(this);
	public final FtString Ix091_DefDebitSupervisorID = new FtString(this);
	public final FtString Ix092_DefCreditSupervisorPwd = new FtString(this);
	public final FtString Ix093_DefDebitSupervisorPwd = new FtString(this);
	public final FtString Ix094_SuperPinBlock = new FtString(this);
	public final FtString Ix095_ClerkNumber = new FtString(this);
	public final FtString Ix096_FunctionCode = new FtString(this);
	public final FtString Ix097_Spare16 = new FtString(this);
	public final FtString Ix098_Spare17 = new FtString(this);
	public final FtString Ix099_Spare18 = new FtString(this);
	public final FtString Ix100_TenderType = new FtString(this);
	public final FtString Ix101_ReversalType = new FtString(this);
	public final FtString Ix102_Spare19 = new FtString(this);
	public final FtString Ix103_Spare20 = new FtString(this);
	public final FtString Ix104_Spare21 = new FtString(this);
	/**
	 * Fees, total, extended amount and quantity are strings, so totals must be computed outside
	 * this class.
	 */
	public final FtString Ix105_Fees = new FtString(this);
	public final FtString Ix106_Total = new FtString(this);
	public final FtString Ix107_ExtAmt = new FtString(this);
	public final FtString Ix108_Quantity = new FtString(this);
	public final FtString Ix109_TaxCertNumber = new FtString(this);
	public final FtString Ix110_Spare22 = new FtString(this);
	public final FtString Ix111_Vehicle = new FtString(this);
	public final FtString Ix112_Odometer = new FtString(this);
	public final FtString Ix113_Driver = new FtString(this);
	public final FtString Ix114_Spare23 = new FtString(this);
	public final FtString Ix115_Spare24 = new FtString(this);
	public final FtString Ix116_Spare25 = new FtString(this);
	public final FtString Ix117_Spare26 = new FtString(this);
	public final FtString Ix118_Spare27 = new FtString(this);
	public final FtString Ix129_Product = new FtString(this);
	public final FtString Ix120_Spare28 = new FtString(this);
	public final FtString Ix121_Spare29 = new FtString(this);
	public final FtString Ix122_Spare30 = new FtString(this);
	public final FtString Ix123_Spare31 = new FtString(this);
	public final FtString Ix124_Spare32 = new FtString(this);
	public final FtString Ix125_Spare33 = new FtString(this);
	public final FtString Ix126_Spare34 = new FtString(this);
	public final FtString Ix127_Spare35 = new FtString(this);
	/**
	 * A separate string from the receipt display field near the top; neither is derived from the
	 * other in this class.
	 */
	public final FtString Ix128_ReceiptDisplayEx = new FtString(this);
	public final FtString Ix129_Spare36 = new FtString(this);
	public final FtString Ix130_Spare37 = new FtString(this);
	public final FtString Ix131_Spare38 = new FtString(this);
	public final FtString Ix132_FleetInfo = new FtString(this);
	public final FtString Ix133_Spare39 = new FtString(this);
	public final FtString Ix134_Spare40 = new FtString(this);
	public final FtString Ix135_Spare41 = new FtString(this);
	public final FtString Ix136_Spare42 = new FtString(this);
	public final FtString Ix137_Spare43 = new FtString(this);
	public final FtString Ix138_Spare44 = new FtString(this);

	/**
	 * The super(parent) call runs first, then every field initializer in declaration order, each
	 * passing this.
	 */
	public DOFIPayMessageCredit(JvNode parent) {
		super(parent);
	}

	/**
	 * No parent is passed here; the fields are still created against this instance.
	 */
	public DOFIPayMessageCredit() {
	}

}
