/*
 * Marker type with no methods; BankIconCache keeps instances of it in its watchers list.
 */
package com.dorrafen.micropay.payplugin.network;

public interface BankIconWatcher {

}
