/*
 * Holds receipt details for a pay message in 11 string fields: transaction figures, then a
 * merchant name and address block, each constructed with this document as its owner.
 */
package com.alvorio.dataobject;

import com.alvorio.cl.document.FtString;
import com.alvorio.cl.document.JvDocument;
import com.alvorio.cl.document.JvNode;

public class DOFIPayCustomReceiptData extends JvDocument {

	public final FtString mrTranNo = new FtString(this);
	/**
	 * Taxes, fees and subtotal are string fields rather than currency fields, so they carry
	 * whatever text the producer writes.
	 */
	public final FtString mrTaxes = new FtString(this);
	public final FtString mrFees = new FtString(this);
	public final FtString mrSubtotal = new FtString(this);

	public final FtString mrTranAmountCurrency = new FtString(this);

	// MERCHANT INFORMATION
	public final FtString mrMerchantName = new FtString(this);
	public final FtString mrStreetAddress = new FtString(this);
	public final FtString mrMerchantCity = new FtString(this);
	public final FtString mrMerchantState = new FtString(this);
	public final FtString mrMerchantCountry = new FtString(this);
	public final FtString mrZip = new FtString(this);

	public DOFIPayCustomReceiptData(JvNode parent) {
		super(parent);
	}

	public DOFIPayCustomReceiptData() {

	}
}
