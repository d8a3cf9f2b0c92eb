/* Stand-in for the host program that loads the plug-ins (not part of the plug-ins). */
package com.alvorio.cl.document;

import com.alvorio.cl.JvUtils;

import java.util.ArrayList;
import java.util.Iterator;

/** A list of documents of one class. */
public class FtList<T extends JvDocument> extends JvNode implements Iterable<T> {
    private final Class<T> itemClass;
    private final ArrayList<T> items = new ArrayList<>();

    public FtList(JvNode parent, Class<T> itemClass) {
        super(parent);
        this.itemClass = itemClass;
    }

    /** Appends a new, empty item and returns it. */
    public T add() {
        try {
            T item = itemClass.getDeclaredConstructor().newInstance();
            items.add(item);
            return item;
        } catch (ReflectiveOperationException e) {
            JvUtils.rethrow(e);
            return null;
        }
    }

    public int getSize() {
        return items.size();
    }

    @Override
    public Iterator<T> iterator() {
        return items.iterator();
    }
}
