package com.vivo.mobilead.parser;

/**
 * Base of the parsers that turn the ad server's JSON answers into results.
 */
public abstract class BaseParser {

    /** Which network served an ad. */
    public enum AdSourceType {
        DEFAULT, GDT, TT, VIVO
    }
}
