/* Stand-in for the host program that loads the plug-ins (not part of the plug-ins). */
package com.alvorio.cl.document;

import com.alvorio.cl.JvDate2;
import com.alvorio.cl.JvString;

import java.lang.reflect.Field;

/** A typed value of a document; null until set. */
public abstract class JvFieldNode extends JvNode {
    private final JvDocument owner;
    private String nodeName;
    protected Object value;

    protected JvFieldNode(JvDocument owner) {
        super(owner);
        this.owner = owner;
        if (owner != null) {
            owner.addField(this);
        }
    }

    /** Turns text into this field's value; empty text gives null for all but text fields. */
    protected abstract Object parse(String text);

    public boolean isNull() {
        return value == null;
    }

    public String getString() {
        return value == null ? null : value.toString();
    }

    /** The text of the value, or "" when it is null. */
    public String getEmptyString() {
        return value == null ? "" : getString();
    }

    public void setString(String text) {
        value = text == null ? null : parse(text);
    }

    public boolean isSameString(String text) {
        return JvString.isSameString(getString(), text);
    }

    public int getInt() {
        return value instanceof Number ? ((Number) value).intValue() : JvString.strToIntDef(getString(), 0);
    }

    public void setInt(int number) {
        setString(Integer.toString(number));
    }

    public boolean getBoolean() {
        return Boolean.TRUE.equals(value);
    }

    /** Money: a long with four implied decimals. */
    public long getMoney() {
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public void setMoney(long money) {
        value = money;
    }

    public JvDate2 getDate2() {
        return (JvDate2) value;
    }

    public void setDate2(JvDate2 date) {
        value = date;
    }

    public void assign(JvFieldNode source) {
        if (source.getClass() == getClass()) {
            value = source.value;
        } else {
            setString(source.getString());
        }
    }

    /** The field's Java name in its document. */
    public String getNodeName() {
        if (nodeName == null && owner != null) {
            for (Class<?> c = owner.getClass(); nodeName == null && c != JvDocument.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    try {
                        f.setAccessible(true);
                        if (f.get(owner) == this) {
                            nodeName = f.getName();
                            break;
                        }
                    } catch (ReflectiveOperationException | RuntimeException e) {
                        // not a field of this document
                    }
                }
            }
        }
        return nodeName;
    }
}
