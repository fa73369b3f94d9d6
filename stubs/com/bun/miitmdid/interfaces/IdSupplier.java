// Stand-in for the MSA device-id SDK (com.bun.miitmdid, a vendor AAR not served): the ids it supplies.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();

    String getVAID();
}
