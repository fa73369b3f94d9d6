package com.vivo.unionsdk.component;

/** A named manifest component (service, provider, permission). */
public class ManifestItem {
    private final String name;

    public ManifestItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
