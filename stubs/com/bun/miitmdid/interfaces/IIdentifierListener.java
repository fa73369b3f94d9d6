// Stand-in for the MSA device-id SDK (com.bun.miitmdid, a vendor AAR not served): told whether the
// device supports the ids, with their supplier.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(boolean supported, IdSupplier supplier);
}
