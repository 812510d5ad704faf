/*
 * Init reports back through one of these two methods: success with the usable gateway, or failure.
 */
package com.cyridor.app.payment.gateway;

/**
 * Result of PaymentGateway.init.
 */
public interface GatewayInitCallback {

	public void gatewayInitialized(PaymentGateway gateway);

	public void gatewayFailedToInitialize();
}
