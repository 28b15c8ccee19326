package com.milelia.gameplatform.util;

/**
 * Keeps a value for a dialog across its openings, e.g. the comment text typed but not yet sent.
 */
public interface ValueHolder {
    String getValue();

    void setValue(String value);
}
