/*
 * Wraps one boolean, isTip, which the constructor sets and the accessor pair reads or replaces;
 * toString prints it.
 */
package com.milelia.gameplatform.model.eventbus.user;

public class DialyPlayTipNotify {

    public DialyPlayTipNotify(boolean isTip) {
        this.isTip = isTip;
    }

    /**
     * Has no initializer, so its value always comes from the constructor argument.
     */
    private boolean isTip;

    public boolean isTip() {
        return isTip;
    }

    public void setTip(boolean tip) {
        isTip = tip;
    }

    @Override
    public String toString() {
        return "DialyPlayTipNotify{" +
                "isTip=" + isTip +
                '}';
    }
}
