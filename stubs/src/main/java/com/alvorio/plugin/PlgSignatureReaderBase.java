/* Stand-in for the host program that loads the plug-ins (not part of the plug-ins). */
package com.alvorio.plugin;

import com.alvorio.cl.IvHR;
import com.alvorio.ticket.lookup.LkSNPluginType;

import java.awt.image.BufferedImage;

public abstract class PlgSignatureReaderBase extends PluginBase {
    public PlgSignatureReaderBase(IvHR owner, String classAlias, LkSNPluginType pluginType, String description,
            String hint, Class<?>[] interfaces) {
        super(owner, classAlias, pluginType, description, hint, interfaces);
    }

    /** The customer's signature, or null when there is none. */
    public abstract BufferedImage askSignature(String message);
}
