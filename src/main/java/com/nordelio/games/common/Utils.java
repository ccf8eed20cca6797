package com.nordelio.games.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.nordelio.games.common.store.data.TablePath;
import com.nordelio.games.stub.analytics.AnalyticsTracker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.opengl.font.Font;

public class Utils {
	private static final String TAG = "Utils";
	// Labels of the setGoogleAnalytics events, by event number.
	private static final String[] GAME_EVENTS = { "ReplayFromPause", "MenuFromPause",
			"LevelPassed", "LevelFailed" };

	public static boolean checkSDCardEnable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** The SIM's country code (ISO 3166, lower case; empty without a SIM). */
	public static String getSimCountry(Context pContext) {
		return ((TelephonyManager) pContext.getSystemService(Context.TELEPHONY_SERVICE))
				.getSimCountryIso();
	}

	/** Word-wraps pText to pMaxWidth pixels of pFont. The last two arguments are not used. */
	public static String getAutoLine(Font pFont, String pText, int pMaxWidth, boolean pFlag,
			int pValue) {
		return wrap(pFont, pText, pMaxWidth);
	}

	/** Word-wraps pText to pMaxWidth pixels of pFont. */
	public static String getSplitString(float pMaxWidth, Font pFont, String pText) {
		return wrap(pFont, pText, pMaxWidth);
	}

	/** Pixel width of the widest line of pText. */
	public static int getMaxCharacterLens(Font pFont, String pText) {
		return pFont.getStringWidth(pText);
	}

	/**
	 * Breaks each line of pText at spaces so that no line is wider than pMaxWidth. Existing line
	 * breaks stay; a single word wider than the limit gets a line of its own.
	 */
	private static String wrap(Font pFont, String pText, float pMaxWidth) {
		StringBuilder out = new StringBuilder();
		String[] paragraphs = pText.split("\n", -1);
		for (int p = 0; p < paragraphs.length; p++) {
			if (p > 0) {
				out.append('\n');
			}
			String line = "";
			for (String word : paragraphs[p].split(" ")) {
				String next = line.length() == 0 ? word : line + " " + word;
				if (line.length() > 0 && pFont.getStringWidth(next) > pMaxWidth) {
					out.append(line).append('\n');
					line = word;
				} else {
					line = next;
				}
			}
			out.append(line);
		}
		return out.toString();
	}

	/**
	 * A log status is a row of flags that starts as "1000000"; status code n sets the flag at
	 * n + 1. Codes outside the row (such as "-1") leave it as it is.
	 */
	public static String getLogStatus(String pNewStatus, String pOldStatus) {
		int index = Integer.parseInt(pNewStatus) + 1;
		if (index <= 0 || index >= pOldStatus.length()) {
			return pOldStatus;
		}
		return pOldStatus.substring(0, index) + "1" + pOldStatus.substring(index + 1);
	}

	/**
	 * Opens a promoted game's store page: pExtraValue is the page's URL (http or
	 * market://details?id=...). The action defaults to ACTION_VIEW; the store class name and extra
	 * key are not used, the system picks the app that shows the URL.
	 */
	public static void goAppStore(Context pContext, String pActionName,
			String pAppstoreClassName, String pExtraInfoKey, String pExtraValue) {
		String action = TextUtils.isEmpty(pActionName) ? Intent.ACTION_VIEW : pActionName;
		pContext.startActivity(new Intent(action, Uri.parse(pExtraValue)));
	}

	public static void link(Context pContext, String pUrl) {
		pContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pUrl)));
	}

	/** Opens a social page: 0 Facebook, 1 Twitter, 2 Sina Weibo, 3 Renren. */
	public static void gotoSns(Context pContext, int pWhich) {
		link(pContext, CommonConst.SNS_URLS[pWhich]);
	}

	/**
	 * Game events: 0 replay from the pause menu, 1 back to the menu from it, 2 level passed, 3
	 * level failed.
	 */
	public static void setGoogleAnalytics(Context pContext, int pEvent, int pScore, int pMeter) {
		AnalyticsTracker.track("game", "/" + GAME_EVENTS[pEvent], "score=" + pScore + ",meter="
				+ pMeter);
	}

	public static void writeCommonGoogleAnalytics(Context pContext, String pCategory, String pPath) {
		AnalyticsTracker.track(pCategory, pPath, null);
	}

	/**
	 * Reads a table saved by writeTable from the app's private storage: rows split by
	 * TablePath.SEPARATOR_ROW, fields by SEPARATOR_ITEM_0. A file not saved yet gives no rows.
	 */
	public static List<String[]> readTable(Context pContext, String pFileName) {
		List<String[]> rows = new ArrayList<String[]>();
		try {
			InputStream in = pContext.openFileInput(pFileName);
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] bytes = new byte[1024];
			for (int n; (n = in.read(bytes)) > 0;) {
				buffer.write(bytes, 0, n);
			}
			in.close();
			for (String row : buffer.toString("UTF-8").split(TablePath.SEPARATOR_ROW)) {
				if (row.length() > 0) {
					rows.add(row.split(TablePath.SEPARATOR_ITEM_0, -1));
				}
			}
		} catch (IOException e) {
			Log.i(TAG, pFileName + " not read: " + e);
		}
		return rows;
	}

	public static void writeTable(Context pContext, String pFileName, List<String[]> pRows)
			throws IOException {
		StringBuilder text = new StringBuilder();
		for (String[] row : pRows) {
			text.append(TextUtils.join(TablePath.SEPARATOR_ITEM_0, row)).append(
					TablePath.SEPARATOR_ROW);
		}
		OutputStream out = pContext.openFileOutput(pFileName, Context.MODE_PRIVATE);
		out.write(text.toString().getBytes("UTF-8"));
		out.close();
	}
}
