/*
 * Callback with no arguments, called after the source and target languages are swapped.
 */
package com.talrito.wnfanyi.microsoftControl;

public interface RefreshChangeMethod {
    public void refreshMethod();
}
