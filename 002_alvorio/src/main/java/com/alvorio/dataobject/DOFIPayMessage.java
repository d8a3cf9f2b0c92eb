/*
 * Assembles one pay message from nine child documents: a header, one section per message kind and
 * two custom-data sections, each constructed with this message as parent. Every section exists in
 * every instance, whichever one a caller actually fills.
 */
package com.alvorio.dataobject;

import com.alvorio.cl.annotation.VgsComment;
import com.alvorio.cl.document.FtString;
import com.alvorio.cl.document.JvDocument;
import com.alvorio.cl.document.JvNode;

public class DOFIPayMessage extends JvDocument {

	/**
	 * Non-static inner class, so it can only be created with an enclosing DOFIPayMessage instance;
	 * it holds a single string field.
	 */
	public class DOFIPayMessageHeader extends JvDocument {
		public final FtString Ix001_Cmd = new FtString(this);

		public DOFIPayMessageHeader(JvNode parent) {
			super(parent);
		}

		public DOFIPayMessageHeader() {
		}

	}

	public final DOFIPayMessageHeader Header = new DOFIPayMessageHeader(this);

	@VgsComment("100 Credit/Debit/Gift card message")
	public final DOFIPayMessageCredit Credit = new DOFIPayMessageCredit(this);

	public final DOFIPayMessageGift Gift = new DOFIPayMessageGift(this);

	@VgsComment("102 103 Receipt message")
	public final DOFIPayMessageReceipt Receipt = new DOFIPayMessageReceipt(this);

	@VgsComment("105 Info message to display")
	public final DOFIPayMessageInfo Info = new DOFIPayMessageInfo(this);

	@VgsComment("107 Get/Insert/Swipe message")
	public final DOFIPayMessageGet GetInsertSwipe = new DOFIPayMessageGet(this);

	@VgsComment("150 Pinpad Prompt")
	public final DOFIPayMessagePrompt Prompt = new DOFIPayMessagePrompt(this);

	public final DOFIPayCustomData CustomData = new DOFIPayCustomData(this);
	public final DOFIPayCustomReceiptData CustomReceiptData = new DOFIPayCustomReceiptData(this);


	public DOFIPayMessage(JvNode parent) {
		super(parent);
	}

	public DOFIPayMessage() {
	}

}
