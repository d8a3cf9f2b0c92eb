/* Stand-in for the host program that loads the plug-ins (not part of the plug-ins). */
package com.alvorio.cl;

public class EUserException extends RuntimeException {
    public EUserException(String message) {
        super(message);
    }
}
