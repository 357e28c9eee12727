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
	int wayIndex=1; //資金流向
	String notes=""; //備註
	int categoryIndex=1; //分類
	int subCategoryIndex=1; //子分類
	String tickets=""; //發票號碼
	String pictureName="non.jpg"; //照片檔名
	String location="0"; //位置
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
