package com.nordelio.games.motorcycle.level;

import android.content.Context;

import com.badlogic.gdx.math.Vector2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * A ground polyline read from a .data asset: one point a line, "x,y" in map pixels with y up from
 * the map's bottom; blank lines are skipped.
 */
public class DataInfo {
	private final List<Vector2> mPoints = new ArrayList<Vector2>();

	public List<Vector2> getPoints() {
		return mPoints;
	}

	public List<Vector2> readDataFromFile(Context pContext, String pPath) {
		mPoints.clear();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(pContext.getAssets().open(pPath), "UTF-8"));
			try {
				for (String line; (line = reader.readLine()) != null;) {
					if (line.trim().length() > 0) {
						String[] xy = line.split(",");
						mPoints.add(new Vector2(Float.parseFloat(xy[0].trim()), Float.parseFloat(xy[1].trim())));
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			android.util.Log.e("DataInfo", pPath + ": " + e);
		}
		return mPoints;
	}
}
