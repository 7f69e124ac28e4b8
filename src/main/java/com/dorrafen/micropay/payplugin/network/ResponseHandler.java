/*
 * Bridges ResultHandler to PayerApi: every message given to onResult is passed unchanged to the
 * owning instance's handleResponse.
 */
package com.dorrafen.micropay.payplugin.network;

import com.welvatra.sdk.client.api.message.Message2;

final class ResponseHandler extends ResultHandler {
	private PayerApi payerApi;

	ResponseHandler(PayerApi payerApi) {
		this.payerApi = payerApi;
	}

	@Override
	protected final void onResult(Message2 message) {
		payerApi.handleResponse(message);
	}
}
