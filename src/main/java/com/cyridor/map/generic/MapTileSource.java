package com.cyridor.map.generic;

/**
 * Where the map takes its tiles from. NONE: no tile layer, the map shows a plain background under
 * its markers and lines.
 */
public enum MapTileSource {
	NONE
}
