/*
 * Keeps download records in a map keyed by message id, and moves them to and from one table file
 * through Utils. load replaces the map's contents with the file's rows, and write saves every
 * record now in the map, one row each.
 */
package com.nordelio.games.common.service;

import android.content.Context;

import com.nordelio.games.common.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Download records keyed by message id, saved in the app's private storage as a text table (see
 * Utils.readTable).
 */
public class DownloadInfoTable {
	public static final String FILE_NAME = "downloadinfo.txt";

	public Map<String, DownloadInfo> serviceInfo = new HashMap<String, DownloadInfo>();

	public DownloadInfoTable(Context pContext) {
	}

	public void load(Context pContext) {
		// Clearing first leaves only what the file holds, so records added in memory but never
		// written are dropped.
		serviceInfo.clear();
		for (String[] r : Utils.readTable(pContext, FILE_NAME)) {
			// The first field is the key, so a later row with the same message id replaces an
			// earlier one. Rows are read up to r[8], so each needs nine fields.
			serviceInfo.put(r[0], new DownloadInfo(r[0], r[1], r[2], r[3], r[4], r[5], r[6], r[7], r[8]));
		}
	}

	public void write(Context pContext) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (DownloadInfo info : serviceInfo.values()) {
			rows.add(info.toRow());
		}
		Utils.writeTable(pContext, FILE_NAME, rows);
	}
}
