package com.milelia.gameplatform.view;

/**
 * Receives the option chosen in an options popup.
 */
public interface OptionSelectListener {
    void onSelect(String option);
}
