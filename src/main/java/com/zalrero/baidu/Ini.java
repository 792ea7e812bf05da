/*
 * Parses UTF-8 key=value lines into a flat map once, at construction, and answers lookups from
 * that map. Sections are ignored, so keys in different sections share one namespace.
 */
package com.zalrero.baidu;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * Reads "key=value" lines. Blank lines, comments (";" or "#") and "[section]" headers are passed over.
 */
public class Ini {
	private HashMap<String, String> mValues = new HashMap<String, String>();

	public Ini(String strPath) throws IOException {
		InputStream is = new FileInputStream(strPath);
		try {
			load(is);
		} finally {
			// Closes the stream it opened even when parsing throws. The InputStream constructor
			// leaves closing to its caller.
			is.close();
		}
	}

	public Ini(InputStream is) throws IOException {
		load(is);
	}

	private void load(InputStream is) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		String strLine;
		while ((strLine = reader.readLine()) != null) {
			strLine = strLine.trim();
			int nIndex = strLine.indexOf('=');
			if (nIndex < 0 || strLine.startsWith(";") || strLine.startsWith("#") || strLine.startsWith("[")) {
				continue;
			}
			// Splits at the first '=', so "a = b=c" stores key "a" with value "b=c". A repeated
			// key keeps its last value.
			mValues.put(strLine.substring(0, nIndex).trim(), strLine.substring(nIndex + 1).trim());
		}
	}

	/**
	 * @return the value of the key, null when it is missing
	 */
	public String getValue(String strKey) {
		return mValues.get(strKey);
	}
}
