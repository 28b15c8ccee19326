/*
 * Payment option row: label and icon resource ids plus a selected flag.
 */
package com.milelia.gameplatform.module.crowdfunding.model;

public class LocalPayData {
    public int nameRes;
    public int drawableRes;
    public boolean choose;
}
