/* Stand-in for the host program that loads the plug-ins (not part of the plug-ins). */
package com.alvorio.cl.document;

import com.alvorio.cl.JvDate2;

import java.time.LocalDate;

public class FtDate extends JvFieldNode {
    public FtDate(JvDocument owner) {
        super(owner);
    }

    @Override
    protected Object parse(String text) {
        return text.isBlank() ? null : new JvDate2(LocalDate.parse(text.trim()).atStartOfDay());
    }

    @Override
    public String getString() {
        return value == null ? null : getDate2().format("yyyy-MM-dd");
    }
}
