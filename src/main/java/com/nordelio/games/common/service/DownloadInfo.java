/*
 * Holds one download record as nine strings, and toRow gives them back in the constructor's
 * parameter order, so a row it writes can rebuild the same record.
 */
package com.nordelio.games.common.service;

/**
 * A promoted game queued for the background download service (not part of this build).
 */
public class DownloadInfo {
	public String msgId, chanelId, gameKey, fromApk, status, isShowMsg, apkPath, downloadUrl,
			updateTime;

	public DownloadInfo(String pMsgId, String pChanelId, String pGameKey, String pFromApk,
			String pStatus, String pIsShowMsg, String pApkPath, String pDownloadUrl,
			String pUpdateTime) {
		this.msgId = pMsgId;
		this.chanelId = pChanelId;
		this.gameKey = pGameKey;
		this.fromApk = pFromApk;
		this.status = pStatus;
		this.isShowMsg = pIsShowMsg;
		this.apkPath = pApkPath;
		this.downloadUrl = pDownloadUrl;
		this.updateTime = pUpdateTime;
	}

	/**
	 * The field order must match the constructor's, because DownloadInfoTable.load rebuilds
	 * records by position from r[0] to r[8].
	 */
	String[] toRow() {
		return new String[] { msgId, chanelId, gameKey, fromApk, status, isShowMsg, apkPath,
				downloadUrl, updateTime };
	}
}
