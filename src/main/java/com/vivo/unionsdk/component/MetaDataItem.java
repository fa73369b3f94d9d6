/*
 * A manifest meta-data entry: the name kept by ManifestItem plus a fixed string value.
 */
package com.vivo.unionsdk.component;

public class MetaDataItem extends ManifestItem {
    private final String value;

    public MetaDataItem(String name, String value) {
        super(name);
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
