/*
 * Stand-in for JLibrary of the MSA device-identifier SDK (com.bun.miitmdid), which no registry
 * serves. Loads nothing: this build obtains no OAID.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
