package com.nordelio.games.common.loginfo;

/**
 * One promoted game's click record; status is a row of flags merged by Utils.getLogStatus and
 * updateTime the last change in milliseconds.
 */
public class LogInfo {
	public String msgId, chanelId, gameName, from, status, updateTime, remark;

	public LogInfo(String pMsgId, String pChanelId, String pGameName, String pFrom,
			String pStatus, String pUpdateTime, String pRemark) {
		this.msgId = pMsgId;
		this.chanelId = pChanelId;
		this.gameName = pGameName;
		this.from = pFrom;
		this.status = pStatus;
		this.updateTime = pUpdateTime;
		this.remark = pRemark;
	}

	String[] toRow(String pKey) {
		return new String[] { pKey, msgId, chanelId, gameName, from, status, updateTime, remark };
	}
}
