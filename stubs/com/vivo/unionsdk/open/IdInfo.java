// Stand-in for the device vendor's device-identifier service result (OAID/VAID).
package com.vivo.unionsdk.open;

public class IdInfo {
    private final String vaid;

    public IdInfo(String vaid) {
        this.vaid = vaid;
    }

    public String getVaid() {
        return vaid;
    }
}
