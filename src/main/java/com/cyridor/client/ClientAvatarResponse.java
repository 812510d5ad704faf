package com.cyridor.client;

/**
 * The avatar picture of one passenger of a shared ride.
 */
public class ClientAvatarResponse {

	public long client_id;
	public String url;

	public ClientAvatarResponse(long client_id, String url) {
		this.client_id = client_id;
		this.url = url;
	}
}
