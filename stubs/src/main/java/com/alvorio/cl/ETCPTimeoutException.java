/* Stand-in for the host program that loads the plug-ins (not part of the plug-ins). */
package com.alvorio.cl;

public class ETCPTimeoutException extends RuntimeException {
    public ETCPTimeoutException() {
        super("TCP timeout");
    }
}
