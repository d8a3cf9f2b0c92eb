/*
 * Holds one prompt message as a JvDocument with a fixed list of typed public final slots indexed
 * 002 to 021. Callers read and write them through the field objects, and the class has no logic
 * beyond its two constructors.
 */
package com.alvorio.dataobject;

import com.alvorio.cl.document.FtInteger;
import com.alvorio.cl.document.FtString;
import com.alvorio.cl.document.JvDocument;
import com.alvorio.cl.document.JvNode;


public class DOFIPayMessagePrompt extends JvDocument {
	
	
    public final FtString Ix002_MultiLayeredSTAN = new FtString(this);
    public final FtString Ix003_Spare01 = new FtString(this);
    public final FtString Ix004_ActionCode = new FtString(this);
    public final FtInteger Ix005_TimeOut = new FtInteger(this);
    public final FtInteger Ix006_Spare03 = new FtInteger(this);
    /**
     * Ix006_Spare03 and Ix007_EncryptedBlob are FtInteger here, unlike the FtString slots at the
     * same indexes in DOFIPayMessageGift.
     */
    public final FtInteger Ix007_EncryptedBlob = new FtInteger(this);
    public final FtString Ix008_StoreNumber = new FtString(this);
    public final FtString Ix009_TerminalNumber = new FtString(this);
    public final FtString Ix010_TranType = new FtString(this);
    public final FtString Ix011_Language = new FtString(this);
    public final FtString Ix012_PromptID = new FtString(this);
    public final FtString Ix013_PromptText = new FtString(this);
    public final FtString Ix014_ValidKeys = new FtString(this);
    /**
     * MinLength and MaxLength are both FtInteger, and nothing in this class checks that the
     * minimum stays at or below the maximum.
     */
    public final FtInteger Ix015_MinLength = new FtInteger(this);
    public final FtInteger Ix016_MaxLength = new FtInteger(this);
    public final FtString Ix017_PromptData = new FtString(this);
    public final FtString Ix018_Spare04 = new FtString(this);
    public final FtString Ix019_Spare05 = new FtString(this);
    public final FtString Ix020_Spare06 = new FtString(this);
    public final FtString Ix021_Options = new FtString(this);


	public DOFIPayMessagePrompt() {
	}

	
	public DOFIPayMessagePrompt(JvNode parentNode) {
		super(parentNode);
	}
	
	
}
