package com.nordelio.games.common;

import android.content.Context;
import android.content.Intent;

import com.nordelio.games.framework.R;

/**
 * The "invite a friend" mail: an ACTION_SEND intent that names the game and links its store page.
 */
public class F2FMailSender {
	public static final int SEND_IN_MAINMENU = 0;

	public static void setMail(Context pContext, int pFrom) {
		String name = pContext.getString(R.string.app_name);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_SUBJECT, name);
		intent.putExtra(Intent.EXTRA_TEXT, name + " " + CommonConst.MARKET_URL
				+ pContext.getPackageName());
		pContext.startActivity(intent);
		Utils.writeCommonGoogleAnalytics(pContext, "mail", "/mail/" + pFrom);
	}
}
