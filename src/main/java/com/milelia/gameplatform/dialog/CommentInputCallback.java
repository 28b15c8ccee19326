package com.milelia.gameplatform.dialog;

/**
 * Implemented by the screen that opens a comment input: the input keeps its unsent text in the
 * screen between openings and uses the screen's input layout.
 */
public interface CommentInputCallback {
    String getInputText();

    void setInputText(String text);

    int getInputLayoutId();
}
