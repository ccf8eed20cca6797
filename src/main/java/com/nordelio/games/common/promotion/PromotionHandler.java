package com.nordelio.games.common.promotion;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.nordelio.games.common.CommonConst;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the list of promoted games from assets/promotion/promotion.xml into
 * mPromotionXml.mMsgInfo.mMsgInfoList, in file order: entry i goes with the icon
 * CommonResource.TEXTURE.PROMOTION_RESOURCE[i]. Each {@code <item>} carries the game's attributes
 * and one {@code <msg lang title context>} per language.
 */
public class PromotionHandler {
	public static final String PROMOTION_XML = "promotion/promotion.xml";

	public static class PromotionXml {
		public PromotionMsgInfo mMsgInfo = new PromotionMsgInfo();
	}

	public static class PromotionMsgInfo {
		public List<PromotionElementEntity> mMsgInfoList = new ArrayList<PromotionElementEntity>();
	}

	public PromotionXml mPromotionXml = new PromotionXml();

	public PromotionHandler(Context pContext) {
		try {
			InputStream in = pContext.getAssets().open(PROMOTION_XML);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			PromotionElementEntity entity = null;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				if ("item".equals(parser.getName())) {
					entity = new PromotionElementEntity();
					entity.mPromotionId = attribute(parser, "promotionId");
					entity.mGameKey = attribute(parser, "gameKey");
					entity.mChanelId = attribute(parser, "chanelId");
					entity.mActionName = attribute(parser, "actionName");
					entity.mDataInfo = attribute(parser, "dataInfo");
					entity.mExtraInfo = attribute(parser, "extraInfo");
					entity.mAppstoreClassName = attribute(parser, "appstoreClassName");
					entity.mVesionCode = attribute(parser, "versionCode");
					entity.mIsNewGame = Boolean.parseBoolean(attribute(parser, "newGame"));
					mPromotionXml.mMsgInfo.mMsgInfoList.add(entity);
				} else if ("msg".equals(parser.getName())) {
					PromotionElementEntity.MsgText text = new PromotionElementEntity.MsgText();
					text.mMsgTitle = attribute(parser, "title");
					text.mMsgContext = attribute(parser, "context");
					entity.mMsgInfo.put(CommonConst.ENUM_LANGUAGE_TYPE.valueOf(attribute(parser, "lang")), text);
				}
			}
			in.close();
		} catch (Exception e) {
			// The list stays as far as it was read.
			Log.e("PromotionHandler", "reading " + PROMOTION_XML + ": " + e);
		}
	}

	/** An attribute's value, "" when it is absent. */
	private static String attribute(XmlPullParser pParser, String pName) {
		String value = pParser.getAttributeValue(null, pName);
		return value == null ? "" : value;
	}
}
