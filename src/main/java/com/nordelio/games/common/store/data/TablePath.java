package com.nordelio.games.common.store.data;

/**
 * Separators and file names of the plain text tables kept in the app's private storage.
 */
public class TablePath {
	/**
	 * Splits the fields of a row, and the star levels of a TMX map. String.split reads it as a
	 * regex, so it must stay a character with no regex meaning.
	 */
	public static String SEPARATOR_ITEM_0 = ",";
	public static String SEPARATOR_ROW = "\n";
	/** The saved progress (GameInfo). */
	public static String GAME_INFO = "gameinfo.txt";
}
