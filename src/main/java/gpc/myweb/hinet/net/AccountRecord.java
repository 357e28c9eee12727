package gpc.myweb.hinet.net;

import java.util.Calendar;

/**
 * 交易紀錄結構
 */
public final class AccountRecord {
	/**
	 * Both timestamps start at the moment of creation, in milliseconds.
	 */
	long createdTime=0; //建立時間
	long updatedTime=0; //更新時間
	String note=""; //摘要說明
	double amount=0.0; //金額
	int type=1; //資金流向
	String category=""; //分類
	int status=1; //狀態
	int flag=1; //標記
	String memo=""; //詳細資料
	String pictureName="non.jpg"; //照片檔名
	String tag="0";
	byte[] picture=null; //照片
	byte[] thumbnail=null; //縮圖

	/**
	 * 交易紀錄初始化
	 */
	public AccountRecord(){ //紀錄初始化
		Calendar theTime=Calendar.getInstance();
		createdTime=theTime.getTimeInMillis();
		updatedTime=theTime.getTimeInMillis();
	}
}
