/*
 * Lays out the body of the GetInsertSwipe section of DOFIPayMessage as 94 string fields whose name
 * numbers run from 2 to 95 in declaration order, continuing after the header's command field. Only
 * a few fields carry a descriptive name; the rest are numbered fields or spare placeholders, so
 * every number in the range has a field. Every field is constructed with this document as owner,
 * and the class adds no logic beyond its two constructors.
 */
package com.alvorio.dataobject;

import com.alvorio.cl.document.FtString;
import com.alvorio.cl.document.JvDocument;
import com.alvorio.cl.document.JvNode;

public class DOFIPayMessageGet extends JvDocument {

	/**
	 * Numbered fields without descriptive names; adding or removing one here breaks the match
	 * between each name's number and its place in the declaration order.
	 */
	public final FtString IxField2 = new FtString(this);
	public final FtString IxField3 = new FtString(this);
	public final FtString IxField4 = new FtString(this);
	public final FtString IxField5 = new FtString(this);
	/**
	 * Uses a two-digit Ix06 form, while the card type in DOFIPayMessageCredit is a different
	 * instance named with three digits.
	 */
	public final FtString Ix06_CardType = new FtString(this);
	public final FtString IxField7 = new FtString(this);
	public final FtString IxField8 = new FtString(this);
	public final FtString IxField9 = new FtString(this);
	/**
	 * Spare placeholders are ordinary string fields like the named ones; they differ only in name.
	 */
	public final FtString IxSpare10 = new FtString(this);
	public final FtString IxSpare11 = new FtString(this);
	public final FtString IxSpare12 = new FtString(this);
	public final FtString IxSpare13 = new FtString(this);
	public final FtString IxSpare14 = new FtString(this);
	public final FtString IxSpare15 = new FtString(this);
	public final FtString IxSpare16 = new FtString(this);
	public final FtString IxSpare17 = new FtString(this);
	public final FtString IxSpare18 = new FtString(this);
	public final FtString IxSpare19 = new FtString(this);
	public final FtString IxSpare20 = new FtString(this);
	/**
	 * Field 21 sits alone between runs of spares, as do fields 33 and 34 further down.
	 */
	public final FtString IxField21 = new FtString(this);
	public final FtString IxSpare22 = new FtString(this);
	public final FtString IxSpare23 = new FtString(this);
	public final FtString IxSpare24 = new FtString(this);
	public final FtString IxSpare25 = new FtString(this);
	public final FtString IxSpare26 = new FtString(this);
	public final FtString IxSpare27 = new FtString(this);
	public final FtString IxSpare28 = new FtString(this);
	public final FtString IxSpare29 = new FtString(this);
	public final FtString IxSpare30 = new FtString(this);
	public final FtString IxSpare31 = new FtString(this);
	public final FtString IxSpare32 = new FtString(this);
	public final FtString IxField33 = new FtString(this);
	public final FtString IxField34 = new FtString(this);
	public final FtString IxSpare35 = new FtString(this);
	public final FtString IxSpare36 = new FtString(this);
	public final FtString IxSpare37 = new FtString(this);
	public final FtString IxSpare38 = new FtString(this);
	public final FtString IxSpare39 = new FtString(this);
	public final FtString IxSpare40 = new FtString(this);
	public final FtString IxSpare41 = new FtString(this);
	public final FtString IxSpare42 = new FtString(this);
	public final FtString IxSpare43 = new FtString(this);
	public final FtString IxSpare44 = new FtString(this);
	public final FtString IxSpare45 = new FtString(this);
	public final FtString IxSpare46 = new FtString(this);
	public final FtString IxSpare47 = new FtString(this);
	public final FtString IxSpare48 = new FtString(this);
	public final FtString IxSpare49 = new FtString(this);
	public final FtString IxSpare50 = new FtString(this);
	public final FtString IxSpare51 = new FtString(this);
	public final FtString IxSpare52 = new FtString(this);
	public final FtString IxSpare53 = new FtString(this);
	public final FtString IxSpare54 = new FtString(this);
	public final FtString IxSpare55 = new FtString(this);
	public final FtString IxSpare56 = new FtString(this);
	public final FtString IxSpare57 = new FtString(this);
	public final FtString IxSpare58 = new FtString(this);
	public final FtString IxSpare59 = new FtString(this);
	public final FtString IxSpare60 = new FtString(this);
	public final FtString IxSpare61 = new FtString(this);
	public final FtString IxSpare62 = new FtString(this);
	public final FtString IxSpare63 = new FtString(this);
	public final FtString IxSpare64 = new FtString(this);
	public final FtString IxSpare65 = new FtString(this);
	public final FtString IxSpare66 = new FtString(this);
	public final FtString IxSpare67 = new FtString(this);
	public final FtString IxSpare68 = new FtString(this);
	public final FtString IxSpare69 = new FtString(this);
	public final FtString IxSpare70 = new FtString(this);
	public final FtString IxSpare71 = new FtString(this);
	public final FtString IxSpare72 = new FtString(this);
	public final FtString IxSpare73 = new FtString(this);
	/**
	 * One of three descriptively named fields; the others are the card type and the PIN block.
	 */
	public final FtString Ix74_APPTransData = new FtString(this);
	public final FtString IxSpare75 = new FtString(this);
	public final FtString IxSpare76 = new FtString(this);
	public final FtString IxSpare77 = new FtString(this);
	public final FtString IxSpare78 = new FtString(this);
	public final FtString IxSpare79 = new FtString(this);
	public final FtString IxSpare80 = new FtString(this);
	public final FtString IxSpare81 = new FtString(this);
	public final FtString IxSpare82 = new FtString(this);
	public final FtString IxSpare83 = new FtString(this);
	public final FtString IxSpare84 = new FtString(this);
	/**
	 * Uses the three-digit form and the same number 85 as the credit section's field of the same
	 * name, but it is a separate instance owned by this section.
	 */
	public final FtString Ix085_PINBlock = new FtString(this);
	public final FtString IxSpare86 = new FtString(this);
	public final FtString IxSpare87 = new FtString(this);
	public final FtString IxSpare88 = new FtString(this);
	public final FtString IxSpare89 = new FtString(this);
	public final FtString IxSpare90 = new FtString(this);
	/**
	 * Fields 91 to 95 close the layout; a field appended after them would take number 96 to keep
	 * the sequence unbroken.
	 */
	public final FtString IxField91 = new FtString(this);
	public final FtString IxField92 = new FtString(this);
	public final FtString IxField93 = new FtString(this);
	public final FtString IxField94 = new FtString(this);
	public final FtString IxField95 = new FtString(this);

	/**
	 * super(parent) runs before any field initializer, then the 94 fields are built in declaration
	 * order, each passing this.
	 */
	public DOFIPayMessageGet(JvNode parent) {
		super(parent);
	}

	/**
	 * Implicitly calls JvDocument's no-argument constructor; the fields are still created against
	 * this instance.
	 */
	public DOFIPayMessageGet() {
	}

}
