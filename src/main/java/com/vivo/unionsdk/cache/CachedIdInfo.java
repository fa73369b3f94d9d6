package com.vivo.unionsdk.cache;

import com.vivo.unionsdk.open.IdInfo;

/** Device ids kept from an earlier read, with the id the servers know the device by. */
public class CachedIdInfo extends IdInfo {
    private final String id;

    public CachedIdInfo(String vaid, String id) {
        super(vaid);
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getCachedId() {
        return id;
    }
}
