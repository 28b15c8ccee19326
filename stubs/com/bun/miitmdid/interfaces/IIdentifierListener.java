/*
 * Stand-in for IIdentifierListener of the MSA device-identifier SDK (com.bun.miitmdid), which no
 * registry serves: receives whether the device supports the identifiers, and their supplier.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
