/*
 * Callback that hands a clicked panel's value to the listener as a string.
 */
package com.calvolix.dpboss.Utils;

public interface OnPanelClickListener {
    void onPanelClick(String panelValue);
}
