package org.ixsavo.client.core.net.api.handler;

/**
 * Implementors receive a batch of packets and may fail the whole batch with ApiException.
 */
public abstract interface ResponseHandler
{
  public abstract void handleResponses(Packet[] paramArrayOfPacket)
    throws ApiException;
}
