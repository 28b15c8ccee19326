/*
 * Stand-in for IdSupplier of the MSA device-identifier SDK (com.bun.miitmdid), which no registry
 * serves: hands out the device's OAID, VAID and AAID.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
