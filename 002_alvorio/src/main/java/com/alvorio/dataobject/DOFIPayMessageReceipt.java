/*
 * Holds receipt text as a JvDocument with one string slot, Ix002_Text, laid out like
 * DOFIPayMessageInfo.
 */
package com.alvorio.dataobject;

import com.alvorio.cl.document.FtString;
import com.alvorio.cl.document.JvDocument;
import com.alvorio.cl.document.JvNode;


public class DOFIPayMessageReceipt extends JvDocument {
	
	

    public final FtString Ix002_Text = new FtString(this);


	public DOFIPayMessageReceipt() {
	}

	
	public DOFIPayMessageReceipt(JvNode parentNode) {
		super(parentNode);
	}
	
	
}
