package com.nordelio.games.common.loginfo;

import android.content.Context;

import com.nordelio.games.common.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The promotion click log, saved in the app's private storage as a text table (see
 * Utils.readTable): one row per entry, its key first.
 */
public class LogInfoTable {
	public static final String FILE_NAME = "loginfo.txt";

	public Map<String, LogInfo> LogInfoList = new HashMap<String, LogInfo>();

	public void load(Context pContext) {
		LogInfoList.clear();
		for (String[] row : Utils.readTable(pContext, FILE_NAME)) {
			LogInfoList.put(row[0], new LogInfo(row[1], row[2], row[3], row[4], row[5], row[6], row[7]));
		}
	}

	public void write(Context pContext) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (Map.Entry<String, LogInfo> entry : LogInfoList.entrySet()) {
			rows.add(entry.getValue().toRow(entry.getKey()));
		}
		Utils.writeTable(pContext, FILE_NAME, rows);
	}
}
