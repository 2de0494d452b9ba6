// Stand-in for the MSA device identifier SDK (com.bun.miitmdid, vendor-only, not on the registry).
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

/** Receives the SDK's answer: whether the device supports the ids, and their supplier. */
public interface IIdentifierListener {
    void OnSupport(boolean idSupport, IdSupplier idSupplier);
}
