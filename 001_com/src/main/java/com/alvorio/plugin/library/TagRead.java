/*
 * Receives the results of TagReader's polling loop: tag batches and error text.
 */
package com.alvorio.plugin.library;

public interface TagRead
{
    /**
     * Both arrays are parallel, one entry per tag; TagReader calls this only when a scan finds
     * tags.
     */
    public void tagChanged (String[] tagType, String[] serialNumber);

    public void lastError (String error);
}
