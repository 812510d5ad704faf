/*
 * The two request kinds that a JSONLiveInterface.Method carries.
 */
package com.cyridor.devicetracker.protocol.json;

public enum JSONMethodType {
    GET,
    POST
}
