/*
 * Callback with no-op defaults; the two-argument result forwards to the one-argument form, so
 * subclasses may override either one.
 */
package com.dorrafen.micropay.payplugin.network;

import com.welvatra.sdk.client.api.message.Message2;

public class LoadCallback {
    public void onLoadResult(boolean succ)
    {
    }
    public void onLoadResult(boolean succ, Message2 msg)
    {
        onLoadResult(succ);
    }
}
