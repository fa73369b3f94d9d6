/*
 * JumpType constants travel by their name() strings, so renaming one changes the value that is
 * sent.
 */
package com.vivo.unionsdk.open;

public class VivoConstants {

    public enum JumpType {
        FORUM,
        SECRETARY
    }
}
