/*
 * Holds the custom-data section of a pay message as a flat document of 25 string fields. Each
 * field is constructed with this document passed as its owner. The class has no behaviour beyond
 * its two constructors: DOFIPayMessage builds one with itself as parent, and callers set and read
 * values through the public final fields.
 */
package com.alvorio.dataobject;

import com.alvorio.cl.document.FtString;
import com.alvorio.cl.document.JvDocument;
import com.alvorio.cl.document.JvNode;

public class DOFIPayCustomData extends JvDocument {

	public final FtString DeviceTranID = new FtString(this);
	public final FtString RRN = new FtString(this);
	public final FtString RRNKey = new FtString(this);
	public final FtString InvoiceNumber = new FtString(this);
	public final FtString ReceiptImage = new FtString(this);
	public final FtString SignatureImage = new FtString(this);
	public final FtString MBPinHash = new FtString(this);
	public final FtString MBKeys = new FtString(this);
	public final FtString MBID = new FtString(this);
	public final FtString UID = new FtString(this);
	public final FtString VisualID = new FtString(this);
	public final FtString LongRangeID = new FtString(this);
	public final FtString ConversationId = new FtString(this);
	public final FtString SessionURL = new FtString(this);
	public final FtString SessionToken = new FtString(this);
	/**
	 * Time-to-live and effective timestamp are held as strings, not as the integer or timestamp
	 * field types used elsewhere, so any arithmetic on them needs parsing by the caller.
	 */
	public final FtString SessionTokenTimeToLive = new FtString(this);
	public final FtString SessionTokenEffectiveTs = new FtString(this);
	public final FtString SessionStatus = new FtString(this);
	public final FtString PinpadSerialNumber = new FtString(this);
	public final FtString AddlText = new FtString(this);

	public final FtString APPMaskAcct = new FtString(this);
	public final FtString TokenVault = new FtString(this);
	public final FtString StatusCode = new FtString(this);
	public final FtString APPTranID = new FtString(this);
	public final FtString Offline = new FtString(this);

	/**
	 * Java runs the field initializers only after super(parent) has returned, and in declaration
	 * order, so each field receives this once the parent has been handed to JvDocument.
	 */
	public DOFIPayCustomData(JvNode parent) {
		super(parent);
	}

	/**
	 * Implicitly calls JvDocument's no-argument constructor; the fields are still created, each
	 * given this as owner, only no parent is passed on.
	 */
	public DOFIPayCustomData() {

	}

}
