/*
 * Constants shared by the driver for the comma-separated message protocol: the field separator,
 * receipt line width, command codes, result and entry-mode codes, operation and transaction type
 * names, card type codes and a retry limit. The command codes do double duty, since encodeMessage
 * and decodeMessage both branch on them to pick which section of a DOFIPayMessage is written or
 * filled.
 */
package com.alvorio.plugin.library;

public class FIPayDef {

	/**
	 * encodeMessage writes this after every field, the last one included, so an encoded request
	 * ends with a comma. decodeMessage splits on it, so a value that itself contains a comma
	 * becomes two values; only receipt text is joined back together.
	 */
	public static final String SEPARATOR = ",";
	/**
	 * formatReceipt cuts lines at width - 1, so each printed line holds at most 41 characters.
	 */
	public static final int RECEIPT_WIDTH = 42;

	/**
	 * Codes carried as the first field of every message. 107 and 111 are used both as request and
	 * reply, so sendMsg waits for the same code it sent.
	 */
	static public class Command {
		public static final String CMD_CREDIT_GIFT_REQUEST = "100";
		public static final String CMD_CREDIT_GIFT_RESPONSE = "101";
		public static final String CMD_CUSTOMER_RECEIPT = "102";
		public static final String CMD_MERCHANT_RECEIPT = "103";
		public static final String CMD_RECAP_RECEIPT = "104";
		public static final String CMD_STATUS = "105";
		public static final String CMD_GETSWIPE_REQUEST_RESPONSE = "107";
		public static final String CMD_SAF_REQUEST_RESPONSE = "111";
		public static final String CMD_PROMPT_REQUEST = "150";
		public static final String CMD_PROMPT_RESPONSE = "151";
	}

	/**
	 * Result codes read from Ix004_ActionCode; the driver tests only AUTHORIZED, and anything else
	 * counts as not approved or not allowed.
	 */
	static public class ActionCode {
		public static final String AUTHORIZED = "0";
		public static final String DECLINED = "1";
		public static final String CALL_AUTH = "2";
		public static final String BANK_DOWN = "3";
		public static final String LINE_ISSUE = "5";
		public static final String REPORT_ERROR = "6";
		public static final String TRY_LATER = "8";
		public static final String TIMES_OUT = "10";
		public static final String APPROVED_ADMINISTRATION = "12";
		public static final String MAC_FAILURE = "14";

		/**
		 * These entry-mode values reuse the strings "0", "1" and "2" from the result codes above,
		 * so a value only has meaning together with the field it came from.
		 */
		public static final String MANUAL_ENTRY = "0";
		public static final String TRACK1 = "1";
		public static final String TRACK2 = "2";
		public static final String TRACK1_TRACK2 = "4";
	}

	static public class Operation {
		public static final String CREDIT = "credit";
		public static final String DEBIT = "debit";
		public static final String GIFTCARD = "giftcard";
		public static final String VOID = "void";
	}

	/**
	 * Values for Ix010_TranType, sent exactly as written, case included; two contain a space or a
	 * hyphen. encodeMessage sends the Gift section of a 100 request only when Gift's TranType is
	 * set.
	 */
	static public class TransType {
		public static final String SALE = "Sale";
		public static final String REFUND = "Refund";
		public static final String RETURN = "Return";
		public static final String RETRIEVESESSION = "RetrieveSession";
		public static final String VOIDSALE = "VoidSale";
		public static final String VOIDREFUND = "VoidRefund";
		public static final String VOIDPAYACCOUNT = "VoidPayAccount";
		public static final String FORCE = "Force";
		public static final String PREAUTH = "PreAuth";
		public static final String PREAUTHCOMP = "PreAuthComp";
		public static final String EOD = "EOD";
		public static final String BALANCE_INQUIRY = "BalanceInquiry";
		public static final String ACTIVATE = "Activate";
		public static final String VALIDATE = "Validate";
		public static final String PHONELOOKUP = "PhoneLookUp";
		public static final String EXCHANGE = "Exchange";
		public static final String CLOCK_IN = "Clock-IN";
		public static final String PAYACCOUNT = "PayAccount";
		public static final String CARD_VERIFICATION = "Card Verification";
		public static final String AUTHINQUIRY = "AuthInquiry";
		public static final String GETKEY = "GetKey";
		public static final String GETTOKEN = "GetToken";
		public static final String GETACCT = "GetAcct";
		public static final String BALANCEADJUSTMENT = "BalanceAdjustment";
		public static final String BALANCETRANSFER = "BalanceTransfer";
		public static final String CANCEL = "Cancel";
		public static final String CARDINQUIRY = "CardInquiry";
		public static final String CASHBACK = "CashBack";
		public static final String CASHOUT = "CashOut";
		public static final String CLOSEACCOUNT = "CloseAccount";
		public static final String DEACTIVATE = "Deactivate";
		public static final String EODTRIAL = "EODTrial";
		public static final String FUNDANDACTIVATE = "FundAndActivate";
		public static final String FUNDANDACTIVATECOMMIT = "FundAndActivateCommit";
		public static final String FUNDCOMMIT = "FundCommit";
		public static final String FUNDINITIATE = "FundInitiate";
		public static final String FUNDONLY = "FundOnly";
		public static final String INITDEBIT = "InitDebit";
		public static final String FUNDANDACTIVATEINITIATE = "FundAndActivateInitiate";
		public static final String ISSUE = "Issue";
		public static final String MINISTATEMENT = "MiniStatement";
		public static final String REDEEM = "Redeem";
		public static final String RELOAD = "Reload";
		public static final String RELOADWITHOUTCARD = "ReloadWithoutCard";
		public static final String REPLACEMENT = "Replacement";
		public static final String REMOVEVOIDLOCK = "RemoveVoidLock";
		public static final String TRANSACTIONHISTORY = "TransactionHistory";
		public static final String VOIDACTIVATE = "VoidActivate";
		public static final String VOIDCASHBACK = "VoidCashBack";
		public static final String VOIDCASHOUT = "VoidCashOut";
		public static final String VOIDCLOSEACCOUNT = "VoidCloseAccount";
		public static final String VOIDFUND = "VoidFund";
		public static final String VOIDISSUE = "VoidIssue";
		public static final String VOIDREDEEM = "VoidRedeem";
		public static final String VOIDRELOAD = "VoidReload";
		public static final String VOIDTRIAL = "VoidTrial";
		public static final String VOIDBALANCEADJUSTMENT = "VoidBalanceAdjustment";
		public static final String ACTIVATEVIRTUALCARD = "ActivateVirtualCard";
		public static final String BALANCEMERGE = "BalanceMerge";
		public static final String ENABLEPHYSICALCARD = "EnablePhysicalCard";
	}

	/**
	 * Two-letter card type codes, kept apart from the longer Operation names.
	 */
	static public class CardType {
		public static final String GIFTCARD = "GC";
		public static final String REWARDCARD = "SV";
	}

	public static final int MAX_RETRIES = 1;

}
