/*
 * Callback contract for receiving a batch of Message2 replies at once. An implementation may
 * signal failure by throwing ApiException.
 */
package org.ixsavo.client.core.net.api.handler;

import com.welvatra.sdk.base.framework.runtime.exceptions.ApiException;
import com.welvatra.sdk.client.api.message.Message2;

public abstract interface ResponseHandler
{
  public abstract void handleResponses(Message2[] messages)
    throws ApiException;
}
