/*
 * Lists the backup files found by AccountBookUtil.listBackupFiles and imports the chosen one.
 * importFile picks the work by file extension. .abd and .csv files are read whole and split into
 * lines for AbdImportThread or CsvImportThread, .db goes to DbCopyThread, and .sdb goes to
 * SdbImportThread, each behind a non-cancellable progress dialog. showTransferDialog offers merge
 * or overwrite, and overwrite empties the records table before the thread starts. The threads and
 * this activity share importPath, lines, progressDialog and database as fields. importOldDatabase
 * converts rows of an older rec_table layout, and the two split helpers turn delimited lines into
 * field lists.
 */
package gpc.myweb.hinet.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * 資料備份
 */
public class Upgrade extends Activity
{
	//存取資料庫物件
	AccountDatabase database;
	//主Activity
	Activity activity = this;
	//欄位
	ListView listView;
	Button importButton;
	Button skipButton;
	ProgressDialog progressDialog;
	/**
	 * Saved under dontshow_upgrade; importOldDatabase sets it to true when it finishes.
	 */
	boolean dontShowAgain;
	/**
	 * A raw List of File objects, where row i of the list view shows backupFiles.get(i).
	 */
	List backupFiles;
	String importPath;
	/**
	 * Set by importFile only for .abd and .csv; .db and .sdb leave any earlier value in place.
	 */
	String[] lines;
	
	//點選監聽器
	View.OnClickListener clickListener = new UpgradeClickListener(this);
	
	/**
	 * Each import type is a single Thread object made with the activity, and Java allows a Thread
	 * to be started only once, so each type can run once per activity instance.
	 */
	Thread abdThread = new AbdImportThread(this);
	
	Thread dbThread = new DbCopyThread(this);
	
	Thread csvThread = new CsvImportThread(this);
	
	Thread sdbThread = new SdbImportThread(this);
	
	//以 * 分割欄位，相連的分隔符號之間為空欄位
	static List splitStarFields(String src)
	{
		// The tokenizer returns the * delimiters as tokens, and an empty field is added only
		// between two adjacent stars, so leading and trailing empties are dropped. Tracing
		// "a**b*": a is added, the * that follows a * adds "", and b is added, giving [a, "", b];
		// "*a" gives only [a].
		List list = new ArrayList();
		String previous = "";
		StringTokenizer tokenizer = new StringTokenizer(src, "*", true);
		
		while (tokenizer.hasMoreTokens())
		{
			String token = tokenizer.nextToken();
			
			if (previous.equals("*") && token.equals("*"))
			{
				list.add("");
			}
			
			if (!token.equals("*") && token!=null)
			{
				list.add(token);
			}
			
			previous = token;
		}
		
		return list;
	}
	
	//參數設定
	final void saveDontShowPreference()
	{
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("dontshow_upgrade", dontShowAgain).commit();
	}
	
	//選擇合併或覆蓋
	static void showTransferDialog(Upgrade upgrade, String filepath)
	{
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(upgrade.activity);
		alertBuilder.setTitle(upgrade.getString(R.string.transfer1));
		alertBuilder.setMessage(upgrade.getString(R.string.transfer3));
		
		// Merge is offered only for paths that do not end in .db, checked without regard to case.
		// A .db file can therefore only be overwritten or cancelled.
		if (!filepath.toLowerCase().endsWith(".db"))
		{
			alertBuilder.setPositiveButton(R.string.merge, new UpgradeMergeListener(upgrade, filepath));
		}
		
		alertBuilder.setNeutralButton(R.string.overwrite, new UpgradeOverwriteListener(upgrade, filepath));
		alertBuilder.setNegativeButton(R.string.cancel, new UpgradeNoopListener(upgrade));
		alertBuilder.show();
	}
	
	@SuppressWarnings("deprecation")
	final boolean importFile(String filepath, boolean overwrite)
	{
		//讀取檔案資料
		File file = new File(filepath);
		
		// A missing, unreadable or empty file counts as done. The method returns true on every
		// path, read errors included, so the caller never sees a failure.
		if (!file.exists() || !file.canRead() || file.length()<=0) //檔案不存在，不可讀取，或容量小於1時，略過
		{
			return true;
		}
		
		if (filepath.toLowerCase().endsWith(".abd"))
		{
			try
			{
				//讀入檔案資料
				FileInputStream fis = new FileInputStream(file);
				byte[] shortBytes = new byte[fis.available()];
				fis.read(shortBytes);
				fis.close();
				
				// .abd text is decoded with the platform default charset, whereas .csv is decoded
				// as BIG5.
				String src = new String(shortBytes);
				
				//解析檔案資料行數
				lines = src.split("\r\n");
				
				//存檔路徑
				importPath = filepath;
				
				//顯示進度
				progressDialog = new ProgressDialog(activity); 
				progressDialog.setTitle(activity.getString(R.string.transfer1));
				progressDialog.setMessage(activity.getString(R.string.transfer2));
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setCancelable(false);
				// setMax uses the line count, so one unit on the bar is one line.
				progressDialog.setMax(lines.length);
				progressDialog.show();
				
				//決定是否覆蓋原表格中資料
				if (overwrite)
				{
					// Overwrite empties records here on the UI thread, before the import thread
					// starts.
					database.clearTable("records");
				}
				
				//執行匯入資料
				abdThread.start();
			}
			catch (IOException ex) //讀入錯誤時略過
			{
			}				
		}
		else if (filepath.toLowerCase().endsWith(".csv"))
		{
			try
			{
				//讀入檔案資料
				FileInputStream fis = new FileInputStream(file);
				byte[] shortBytes = new byte[fis.available()];
				fis.read(shortBytes);
				fis.close();
				
				String src = new String(shortBytes, "BIG5");
				// Removes the header line, which ends in a bare \n, before the \r\n split. For
				// "ab2012_csv_database\nA,1\r\nB,2" the lines become "A,1" and "B,2".
				src = src.replace("ab2012_csv_database\n", "");
				
				//解析檔案資料行數
				lines = src.split("\r\n");
				
				//存檔路徑
				importPath = filepath;
				
				//顯示進度
				progressDialog = new ProgressDialog(activity); 
				progressDialog.setTitle(activity.getString(R.string.transfer1));
				progressDialog.setMessage(activity.getString(R.string.transfer2));
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setCancelable(false);
				progressDialog.setMax(lines.length);
				progressDialog.show();
				
				//決定是否覆蓋原表格中資料
				if (overwrite)
				{
					database.clearTable("records");
				}
				
				//執行匯入資料
				csvThread.start();
			}
			catch (Exception ex) //讀入錯誤時略過
			{
			}				
		}
		else if (filepath.toLowerCase().endsWith(".db"))
		{
			try
			{
				//存檔路徑
				importPath = filepath;
				
				//顯示進度
				progressDialog = new ProgressDialog(activity); 
				progressDialog.setTitle(activity.getString(R.string.transfer1));
				progressDialog.setMessage(activity.getString(R.string.transfer2));
				// .db uses a spinner with no maximum and does not clear records in this method.
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setCancelable(false);
				progressDialog.show();
				
				//執行匯入資料
				dbThread.start();
			}
			catch (Exception ex) //讀入錯誤時略過
			{
			}	
		}
		else if (filepath.toLowerCase().endsWith(".sdb"))
		{
			try
			{
				//存檔路徑
				importPath = filepath;
				
				//顯示進度
				progressDialog = new ProgressDialog(activity);
				progressDialog.setTitle(activity.getString(R.string.transfer1));
				progressDialog.setMessage(activity.getString(R.string.transfer2));
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setCancelable(false);
				// .sdb uses a horizontal bar but sets no maximum here.
				progressDialog.show();
				
				//決定是否覆蓋原表格中資料
				if (overwrite)
				{
					database.clearTable("records");
				}
				
				//執行匯入資料
				sdbThread.start();
			}
			catch (Exception ex) //讀入錯誤時略過
			{
			}
		}
		
		return true;
	}
	
	//以逗號分割欄位，相連的分隔符號之間為空欄位
	static List splitCommaFields(String src)
	{
		// Follows the same rules as splitStarFields, with a comma as the delimiter: "x,,y" gives
		// [x, "", y], while ",x," gives only [x]. Quotes get no special treatment.
		List list = new ArrayList();
		String previous = "";
		StringTokenizer tokenizer = new StringTokenizer(src, ",", true);
		
		while (tokenizer.hasMoreTokens())
		{
			String token = tokenizer.nextToken();
			
			if (previous.equals(",") && token.equals(","))
			{
				list.add("");
			}
			
			if (!token.equals(",") && token!=null)
			{
				list.add(token);
			}
			
			previous = token;
		}
		
		return list;
	}
	
	static void openDatabase(Upgrade upgrade)
	{
		// Reuses the shared AccountBook.dbHelper, reopening it first when it is missing or closed.
		if (AccountBook.dbHelper==null || AccountBook.dbHelper.isClosed()) AccountBook.reopenDatabase(upgrade.activity);
		upgrade.database = AccountBook.dbHelper;
	}
	
	//從舊版資料庫的 rec_table 匯入紀錄
	static void importOldDatabase(Upgrade upgrade, String path)
	{
		String kindsText = "";
		
		try
		{
			// Locales whose name contains zh read kinds.txt, and all others read kinds_en.txt. If
			// the asset cannot be read, kindsText stays empty and kinds becomes a single empty
			// line, so every row fails its kind lookup and is skipped.
			String kindsFile = Locale.getDefault().toString().contains("zh") ? "kinds.txt" : "kinds_en.txt";
			InputStream is = upgrade.getAssets().open(kindsFile);
			byte[] bytes = new byte[is.available()];
			is.read(bytes);
			is.close();
			kindsText = new String(bytes);
		}
		catch (Exception ex) {}
		
		String[] kinds = kindsText.split("\r\n");
		// Opening is outside any try, so a file SQLite cannot open throws to the caller. The kinds
		// null check cannot fail, because split always returns an array.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
		
		if (db!=null && db.isOpen() && kinds!=null)
		{
			Cursor cursor = db.rawQuery("SELECT * FROM rec_table", null);
			
			try
			{
				Calendar calendar = Calendar.getInstance();
				// Milliseconds are zeroed once, and the six-argument set below leaves them alone,
				// so each record's time is its date at 06:00:00.000.
				calendar.set(Calendar.MILLISECOND, 0);
				// The id goes up by one for each row that gets past parsing, so the first is
				// 20000001; a row that fails after the increment leaves a gap.
				long recordId = 20000000L;
				
				if (cursor!=null && cursor.getCount()>0)
				{
					if (upgrade.progressDialog!=null)
					{
						upgrade.progressDialog.setMax(cursor.getCount());
						recordId = 20000000L;
					}
					
					while (cursor.moveToNext())
					{
						if (upgrade.progressDialog!=null)
						{
							// Progress shows the zero-based position of the current row.
							upgrade.progressDialog.setProgress(cursor.getPosition());
						}
						
						// A row that fails to read or insert is logged and skipped, so the rest
						// still import.
						try
						{
							//日期格式為 年/月/日
							String[] date = cursor.getString(2).split("/");
							// Column 2 holds year/month/day; for "2012/3/5" the month is set to 2,
							// the zero-based value for March.
							calendar.set(Integer.valueOf(date[0]), Integer.valueOf(date[1])-1, Integer.valueOf(date[2]), 6, 0, 0);
							// Column 4 is a one-based index into the kinds lines, each split into
							// name, cat1 and cat2, so index 1 reads kinds[0].
							String[] kind = kinds[Integer.parseInt(cursor.getString(4))-1].split(",");
							String name = kind[0];
							String valueText = cursor.getString(1);
							// A column 9 value of 2 negates the amount, so "150" becomes -150.0;
							// any other value keeps it positive.
							double value = Integer.parseInt(cursor.getString(9))==2 ? Double.parseDouble("-"+valueText) : Double.parseDouble(valueText);
							int from = Integer.parseInt(cursor.getString(5));
							String memo = cursor.getString(6).replace("*", " ");
							String imgText = cursor.getString(10);
							// An empty or null image name falls back to non.jpg, and an empty or
							// null gps value below falls back to "0".
							String img = imgText!=null && imgText.length()!=0 ? imgText : "non.jpg";
							String ticket = cursor.getString(11);
							String gps = cursor.getString(13);
							
							if (gps==null || gps.length()==0)
							{
								gps = "0";
							}
							
							recordId++;
							
							ContentValues values = new ContentValues();
							values.put("data_uid", recordId);
							values.put("data_time", calendar.getTimeInMillis());
							values.put("data_name", name);
							values.put("data_value", value);
							// Column 5 indexes paymentTypeMap, so a value outside 0 to 7 throws
							// and the row is skipped.
							values.put("data_from", upgrade.paymentTypeMap[from]);
							values.put("data_memo", memo);
							values.put("data_cat1", Integer.valueOf(kind[1]));
							values.put("data_cat2", Integer.valueOf(kind[2]));
							values.put("data_ticket", ticket);
							values.put("data_img", img);
							values.put("data_gps", gps);
							values.put("data_ex1", "");
							values.put("data_ex2", "");
							values.put("data_ex3", "");
							values.put("data_ex4", "");
							values.put("data_ex5", "");
							values.put("data_ex6", "");
							values.put("data_ex7", "");
							values.put("data_ex8", "");
							values.put("data_ex9", "");
							values.put("data_ex10", "");
							values.put("data_bitmap", (byte[]) null);
							values.put("data_bitmap2", (byte[]) null);
							upgrade.database.insertRow("records", values);
						}
						catch (Exception ex)
						{
							ex.printStackTrace();
						}
					}
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			
			// Failures inside the loop are caught above, so closing is reached unless rawQuery
			// itself failed.
			cursor.close();
			db.close();
		}
		
		if (upgrade.progressDialog!=null)
		{
			upgrade.progressDialog.dismiss();
		}
		
		// Whether or not any row was imported, the upgrade prompt is marked not to show again.
		upgrade.dontShowAgain = true;
		upgrade.saveDontShowPreference();
		AccountBookUtil.isVerified(upgrade.activity);
	}
	
	/**
	 * Maps each old source index, 0 to 7, to the new data_from value; indexes 0 and 1 both give 1.
	 */
	int[] paymentTypeMap = { 1, 1, 6, 6, 3, 2, 5, 5 };	
	int[] categoryMap = { 1, 1, 3, 4, 3, 6, 5, 9, 10, 10, 10 };
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
		
		//讀入參數
		Intent intent = getIntent();
		
		// hide_button hides the skip button, and stays false when the intent or the extra is
		// absent.
		boolean hideButton = false;
		
		if (intent!=null)
		{
			hideButton =intent.getBooleanExtra("hide_button", false);
		}
		
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
		dontShowAgain = pref.getBoolean("dontshow_upgrade", false);
		
		//可匯入的備份檔案
		backupFiles = AccountBookUtil.listBackupFiles(activity);
        
        setContentView(R.layout.upgrade);
        
        //欄位
        listView = (ListView) findViewById(R.id.ListView01);
        importButton = (Button) findViewById(R.id.Button01);
        skipButton = (Button) findViewById(R.id.Button02);

		//可選擇的檔案列表
		String[] fileItems = new String[backupFiles.size()];
		
		for (int i=0; i<backupFiles.size(); i++)
		{
			File file = (File) backupFiles.get(i);
			// Each row shows "[name] (sizeKB)" above the parent folder. The size uses integer
			// division, so 1536 bytes shows as 1KB and anything under 1024 bytes as 0KB.
			fileItems[i] = "["+file.getName()+"]"+" ("+(file.length()/1024)+"KB)"+"\r\n"+file.getParent(); 
		}
		
		ArrayAdapter adapter = new ArrayAdapter(activity, android.R.layout.simple_list_item_checked, fileItems);
		listView.setAdapter(adapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setSelection(0);
		// Row 0 starts checked.
		listView.setItemChecked(0, true);
		
		//監聽器
		importButton.setOnClickListener(clickListener);
		skipButton.setOnClickListener(clickListener);
		
		//隱藏第二個按鈕
		if (hideButton)
		{
			skipButton.setVisibility(View.GONE);
		}
		
		if (backupFiles.size()==0)
		{
			// finish comes after the whole setup, so an empty list closes the screen only once
			// onCreate returns.
			finish();
		}
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

	@Override
	protected void onResume() {
		super.onResume();
	}
}
