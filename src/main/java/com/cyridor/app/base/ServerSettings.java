package com.cyridor.app.base;

/**
 * Host name and port of the taxi server, read by Jackson from server_settings.json.
 */
public class ServerSettings {
	public String url;
	public int port;

	public ServerSettings() {
	}

	public ServerSettings(String url, int port) {
		this.url = url;
		this.port = port;
	}
}
