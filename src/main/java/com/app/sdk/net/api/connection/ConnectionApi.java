/*
 * Adds nothing to AbstractConnection and gives the same contract a second name.
 */
package com.app.sdk.net.api.connection;

public interface ConnectionApi extends AbstractConnection {
}
