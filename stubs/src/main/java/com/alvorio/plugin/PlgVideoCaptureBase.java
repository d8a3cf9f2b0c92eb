/* Stand-in for the host program that loads the plug-ins (not part of the plug-ins). */
package com.alvorio.plugin;

import com.alvorio.cl.IvHR;
import com.alvorio.ticket.lookup.LkSNPluginType;

import java.awt.Component;
import java.awt.image.BufferedImage;

public abstract class PlgVideoCaptureBase extends PluginBase {
    public PlgVideoCaptureBase(IvHR owner, String classAlias, LkSNPluginType pluginType, String description,
            String hint) {
        super(owner, classAlias, pluginType, description, hint);
    }

    /** The component the host shows the stream in. */
    public abstract Component getVideoComponent();

    public abstract void startVideo();

    public abstract void stopVideo();

    public abstract BufferedImage getImage();

    public abstract String getPluginInstanceDesc();
}
