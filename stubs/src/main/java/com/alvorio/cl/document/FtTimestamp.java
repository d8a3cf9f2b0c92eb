/* Stand-in for the host program that loads the plug-ins (not part of the plug-ins). */
package com.alvorio.cl.document;

import com.alvorio.cl.JvDate2;

import java.time.LocalDateTime;

public class FtTimestamp extends JvFieldNode {
    public FtTimestamp(JvDocument owner) {
        super(owner);
    }

    @Override
    protected Object parse(String text) {
        return text.isBlank() ? null : new JvDate2(LocalDateTime.parse(text.trim().replace(' ', 'T')));
    }

    @Override
    public String getString() {
        return value == null ? null : getDate2().format("yyyy-MM-dd HH:mm:ss");
    }
}
