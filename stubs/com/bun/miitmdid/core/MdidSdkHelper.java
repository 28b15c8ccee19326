/*
 * Stand-in for MdidSdkHelper of the MSA device-identifier SDK (com.bun.miitmdid), which no registry
 * serves. This build obtains no identifiers: the listener is told at once that the device is not
 * supported, with a supplier whose ids are all null.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {
    /**
     * Returns 0: the request was handled (the answer has already gone to the listener).
     */
    public static int InitSdk(Context context, boolean isDebug, IIdentifierListener listener) {
        listener.OnSupport(false, new IdSupplier() {
            @Override
            public String getOAID() {
                return null;
            }

            @Override
            public String getVAID() {
                return null;
            }

            @Override
            public String getAAID() {
                return null;
            }
        });
        return 0;
    }
}
