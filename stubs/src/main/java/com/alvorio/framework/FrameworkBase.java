/* Stand-in for the host program that loads the plug-ins (not part of the plug-ins). */
package com.alvorio.framework;

import com.alvorio.HostApplication;
import com.alvorio.cl.IvHR;
import com.alvorio.cl.JvHRObject;

import java.util.ArrayList;

/**
 * A framework of files (libraries, native files) that plug-ins need. This stand-in loads no file:
 * it records them, and tryLoadFramework marks the framework as loaded.
 */
public class FrameworkBase extends JvHRObject {
    private final ArrayList<String> files = new ArrayList<>();
    private String fmwName;
    private volatile boolean loaded = false;

    public FrameworkBase(IvHR application) {
        super(application);
    }

    protected void addFile(String name, String path, String extension, String fileName, String group,
            boolean optional, boolean nativeFile) {
        files.add(fileName);
    }

    protected void prepareFramework(String name) {
        fmwName = name;
    }

    public void tryLoadFramework() {
        if (!loaded) {
            loaded = true;
            HostApplication.report(fmwName, "framework loaded, files " + files);
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public String getFmwName() {
        return fmwName;
    }
}
