/* Stand-in for the host program that loads the plug-ins (not part of the plug-ins). */
package com.alvorio.framework;

import com.alvorio.cl.EUserException;
import com.alvorio.cl.IvHR;
import com.alvorio.cl.JvUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/** Keeps one instance per framework class. */
public class FrameworkManager {
    private static final Map<Class<?>, FrameworkBase> frameworks = new LinkedHashMap<>();

    public static synchronized FrameworkBase registerFramework(Class<? extends FrameworkBase> frameworkClass) {
        FrameworkBase framework = frameworks.get(frameworkClass);
        if (framework == null) {
            try {
                framework = frameworkClass.getConstructor(IvHR.class).newInstance((IvHR) null);
            } catch (ReflectiveOperationException e) {
                JvUtils.rethrow(e);
            }
            frameworks.put(frameworkClass, framework);
        }
        return framework;
    }

    /** Returns once every named framework is loaded; throws when one is not registered or loaded. */
    public static synchronized void waitForFrameworks(String[] names) {
        for (String name : names) {
            boolean found = false;
            for (FrameworkBase framework : frameworks.values()) {
                found |= name.equals(framework.getFmwName()) && framework.isLoaded();
            }
            if (!found) {
                throw new EUserException("Framework not loaded: " + name);
            }
        }
    }
}
