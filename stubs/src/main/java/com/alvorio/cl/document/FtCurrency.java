/* Stand-in for the host program that loads the plug-ins (not part of the plug-ins). */
package com.alvorio.cl.document;

import java.math.BigDecimal;

/** Money held as a long with four implied decimals: 12.99 is 129900. */
public class FtCurrency extends JvFieldNode {
    public FtCurrency(JvDocument owner) {
        super(owner);
    }

    @Override
    protected Object parse(String text) {
        return text.isBlank() ? null : new BigDecimal(text.trim()).movePointRight(4).longValue();
    }

    @Override
    public String getString() {
        return value == null ? null : BigDecimal.valueOf(getMoney(), 4).toPlainString();
    }
}
