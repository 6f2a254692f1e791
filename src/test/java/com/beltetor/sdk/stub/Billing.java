package com.beltetor.sdk.stub;

import java.io.IOException;

/** Test-only switch of the server stand-in's purchases between unpaid (its default) and paid. */
public class Billing {
	public static SdkServer set(boolean paid) throws IOException {
		SdkServer server = SdkServer.start();
		server.paid = paid;
		return server;
	}
}
