/*
 * Reads a whole file into a buffer sized from its length, looping because read may return fewer
 * bytes than asked.
 */
package com.cyridor.app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

	/**
	 * The whole file as UTF-8 text.
	 */
	public static String readFile(String path) throws IOException {
		File file = new File(path);
		byte[] data = new byte[(int) file.length()];
		InputStream in = new FileInputStream(file);
		try {
			int off = 0;
			while (off < data.length) {
				int n = in.read(data, off, data.length - off);
				// A file shorter than its reported length ends the loop early; only the off bytes
				// read are decoded.
				if (n < 0) {
					break;
				}
				off += n;
			}
			return new String(data, 0, off, "UTF-8");
		} finally {
			in.close();
		}
	}
}
