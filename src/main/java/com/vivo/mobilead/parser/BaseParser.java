package com.vivo.mobilead.parser;

/**
 * Base of the parsers that turn the ad server's JSON answers into results.
 */
public abstract class BaseParser {
}
