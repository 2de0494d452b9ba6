// Stand-in for the MSA device identifier SDK (com.bun.miitmdid, vendor-only, not on the registry).
package com.bun.miitmdid.supplier;

/** The device's identifiers, as the SDK hands them over. */
public interface IdSupplier {
    String getOAID();
}
