/*
 * Static helpers shared across the account book app: image downsampling, asset text with
 * per-locale sections, toasts and dialogs, license and donation checks, database validation,
 * backup-file discovery, and several ways to restart or leave the app. Every restart and exit
 * helper first closes and nulls the shared AccountBook.dbHelper and then ends the process, so the
 * next AccountBook start reopens the database from scratch. showChangelog and showPaidDialog load
 * their text through readAssetText, so those assets may carry locale sections. isVerified reads
 * the "verify" preference and sets the static oldVersion flag as a side effect.
 */
package gpc.myweb.hinet.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import gpc.myweb.hinet.net.SmartDialTW.SmartDialTW;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class AccountBookUtil {
	/**
	 * Rewritten by every isVerified call: true only when the stored verify text began with "OLD".
	 */
	public static boolean oldVersion = false;
	/**
	 * Decodes in two passes: the first reads only the bounds, the second decodes with a sample
	 * size equal to the longer side divided by samplesize. For a 4000x3000 file and samplesize
	 * 1000 the factor is 4, giving 1000x750; an image smaller than samplesize gets factor 1.
	 */
	public static Bitmap decodeSampledBitmap(String filename, int samplesize) {  
		BitmapFactory.Options options = new BitmapFactory.Options();  
		// With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
		// allocated.
		options.inJustDecodeBounds = true;  
		BitmapFactory.decodeFile(filename, options);  
		int width = options.outHeight > options.outWidth ? options.outHeight : options.outWidth;  
		int inSampleSize = width / samplesize;  
		if (inSampleSize <= 0) {  
			inSampleSize = 1;  
		}  
		// A fresh Options object leaves inJustDecodeBounds false for the real decode.
		BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
		decodeOptions.inSampleSize = inSampleSize;
		return BitmapFactory.decodeFile(filename, decodeOptions);  
	}  

	
	public static String getSdcardPath() {
		String state = Environment.getExternalStorageState();

		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		// Falls back to the filesystem root when storage is not mounted read-write, so callers
		// always get a non-null path.
		return "/";
	}
	
	/**
	 * Text may be split by the marker LOCALE. With two sections, the second serves locales
	 * containing "zh" and the first all others. With three, the third serves "ru", the second "zh"
	 * and the first all others. Any other section count keeps the full text, markers included.
	 * Carriage returns are stripped, and a failure to open or read returns null.
	 */
	public static String readAssetText(String name, String encode, Context context) {
		String text = null;
		try {
			InputStream in = context.getAssets().open(name);
			byte[] buffer = new byte[in.available()];
			in.read(buffer);
			in.close();
			text = new String(buffer, encode);
			if (text.contains("LOCALE")) {
				String array[] = text.split("LOCALE");
				if (array != null) {
					if (array.length == 2) {
						// Locale.toString() gives forms such as zh_TW, so every Chinese variant
						// matches.
						if (Locale.getDefault().toString().contains("zh")) {
							text = array[1];
						} else {
							text = array[0];
						}
					} else if (array.length == 3) {
						String selector = Locale.getDefault().toString();
						if (selector.contains("ru")) {
							text = array[2];
						} else if (selector.contains("zh")) {
							text = array[1];
						} else {
							text = array[0];
						}
					}
				}
			}
			text = text.replaceAll("\r", "");
		} catch (Exception e) { e.printStackTrace(); }		
		return text;		
	}	
	
	
	/**
	 * Finishes the caller before starting AccountBook. restartActivity does the same with start
	 * and finish swapped, and restartApp does not finish the caller at all.
	 */
	public static void restartAccountBook(Activity activity) {
		// The helper is closed first because killing the process skips any normal shutdown.
		if (AccountBook.dbHelper != null) {
			AccountBook.dbHelper.close();
			AccountBook.dbHelper = null;
		}
		activity.finish();
		Intent intent = new Intent();
		intent.setClass(activity, AccountBook.class);
		// CLEAR_TOP drops activities above an existing AccountBook, and NEW_TASK lets the start
		// proceed in a task of its own.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		
		// Ends the process at once, so static fields such as dbHelper start over when AccountBook
		// launches again.
		Process.killProcess(Process.myPid());
	}

	/**
	 * Shows a non-cancelable dialog built from string resources that only the OK button closes.
	 * Any exception is swallowed, so nothing appears.
	 */
	public static void showAlert(Context context, int title_rid, int msg_rid) {
		try {
        	AlertDialog.Builder alert = new AlertDialog.Builder(context);
        	alert.setTitle(title_rid);
        	alert.setMessage(msg_rid);
        	alert.setCancelable(false);
        	alert.setPositiveButton(context.getString(R.string.ok), new DismissDialogListener());
        	alert.show();
		} catch (Exception e) {} 
	}

	/**
	 * The context must be an Activity, because the cast that reads the display height sits outside
	 * the try block.
	 */
	public static void showToast(Context context, String text, boolean long_duration) {
		int duration = long_duration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
		int height = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();

		try {
			Toast toast = Toast.makeText(context, text, duration);		
			// Anchored at the top with a y offset of half the screen height minus 32 px. On an 800
			// px screen that is 368 px down, just above the middle.
			toast.setGravity(Gravity.TOP, 0, height / 2 - 32);
			// Replaces the default toast view with the show_toast layout and writes the text into
			// its EditText01 view.
			View view = LayoutInflater.from(context).inflate(R.layout.show_toast, null);
			TextView tv = (TextView) view.findViewById(R.id.EditText01);
			tv.setText(text);
			toast.setView(view);
			toast.show();
		} catch (Exception e) {} 
	}	

	/**
	 * Resolves the string resource and delegates to the String overload.
	 */
	public static void showToast(Context context, int text_rid, boolean long_duration) {
		showToast(context, context.getString(text_rid), long_duration);	
	}

	/**
	 * Same close-and-kill sequence as restartAccountBook, except AccountBook is started from the
	 * given context before the activity is finished.
	 */
	public static void restartActivity(Context context, Activity activity) {
		if (AccountBook.dbHelper != null) {
			AccountBook.dbHelper.close();
			AccountBook.dbHelper = null;
		}
		Intent intent = new Intent();
		intent.setClass(context, AccountBook.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		activity.finish();
		Process.killProcess(Process.myPid());
	}

	/**
	 * Reads "verify" (default "0") and passes it to SmartDialTW.getCode. A null code fails, and
	 * the text must also be longer than six characters.
	 */
	public static boolean isVerified(Context context) {
		String result_text = null;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		result_text = prefs.getString("verify", "0");
		// The OLD prefix is removed before decoding and recorded in oldVersion, which is reset
		// when the prefix is absent.
		if (result_text.startsWith("OLD")) {
			result_text = result_text.substring(3);
			oldVersion = true;
		} else oldVersion = false;
		String code = SmartDialTW.getCode(result_text, "", context, 3);
		if (code != null) {
			// The stored text must be the hex form followed by the octal form of the decoded value
			String base_key = Long.toHexString(Long.valueOf(code)) + Long.toOctalString(Long.valueOf(code)); 
			// For a code of 1000000, "f4240" + "3641100" gives "f42403641100", 12 characters, so
			// the length test passes. A code of 255 gives "ff377", which is too short.
			return base_key.length() > 6 && base_key.equals(result_text);
		} else return false;
	}


	/**
	 * Opens the file read-only and sums the row counts of the cat and way tables. The file is
	 * accepted only if that sum is at least 30, for example 20 + 12 = 32. A missing table or
	 * unreadable file throws and yields false.
	 */
	public static boolean isValidDatabase(String db_path) {
		int totrec = 0;
		try {
			SQLiteDatabase db = SQLiteDatabase.openDatabase(db_path, null, SQLiteDatabase.OPEN_READONLY);
			if (db != null) {
				if (db.isOpen()) {
					Cursor c = db.rawQuery("SELECT * FROM cat", null);
					totrec += c.getCount();
					c.close();

					c = db.rawQuery("SELECT * FROM way", null);
					totrec += c.getCount();
					c.close();
				}
				db.close();
				return totrec >= 30;
			} else return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}		
	}

	/**
	 * Returns 0, 1 or 2. The donation-key package must be installed and its first signing
	 * certificate must equal this app's. If so, versionCode 5 gives 2 and any other version gives
	 * 1. A missing package throws, and that or a different signer gives 0.
	 */
	public static int getDonationLevel(Context context) {
		String signature2 = "gpc.myweb.hinet.net.AccountBookDonationKey";
		try {
			PackageInfo sig2 = context.getPackageManager().getPackageInfo(signature2, PackageManager.GET_SIGNATURES);
			byte[] lego = sig2.signatures[0].toByteArray();
			PackageInfo sig1 = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (Arrays.equals(sig1.signatures[0].toByteArray(), lego)) {
				if (sig2.versionCode == 5) return 2;
				else return 1;
			}
		} catch (Exception e) {}		
		return 0;
	}

	/**
	 * Closes the shared helper before System.exit, which ends the VM without finishing any
	 * activities.
	 */
	public static void exitApp() {
		if (AccountBook.dbHelper != null) {
			AccountBook.dbHelper.close();
			AccountBook.dbHelper = null;
		}		
		System.exit(0);
	}
	
	/**
	 * Shows the locale-picked changelog.txt in a non-cancelable dialog whose OK button only closes
	 * it. The layout's myWebView1 view is cast to TextView, so it must be one.
	 */
	public static void showChangelog(Context context) {
		LayoutInflater li = LayoutInflater.from(context);
		View view = li.inflate(R.layout.webview, null);
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setView(view);
		alert.setTitle(context.getString(R.string.news0));
		String changelog = AccountBookUtil.readAssetText("changelog.txt", "utf-8", context);
		TextView tv = (TextView) view.findViewById(R.id.myWebView1); 
		tv.setText(changelog);
		alert.setCancelable(false);
		alert.setNegativeButton(context.getString(R.string.ok), null);
		alert.show();			
	}

	/**
	 * Shows paid.txt with three buttons: the positive one searches the store for the donation-key
	 * package, the neutral one opens the donation web page, and cancel closes the dialog.
	 */
	public static void showPaidDialog(Context context) {
		String donationInfo = AccountBookUtil.readAssetText("paid.txt", "utf-8", context);
		LayoutInflater li = LayoutInflater.from(context);
		View view = li.inflate(R.layout.webview, null);
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setView(view);
		alert.setTitle(context.getString(R.string.ab_version_buy_donation));
		TextView tv = (TextView) view.findViewById(R.id.myWebView1); 
		tv.setText(donationInfo);
		alert.setCancelable(false);
		alert.setPositiveButton("Market", new DonationMarketListener(context));     
		alert.setNeutralButton("Paypal", new DonationPaypalListener(context));
		alert.setNegativeButton(context.getString(R.string.cancel), null);
		alert.show();							
	}

	/**
	 * Leaves the current activity unfinished; killProcess ends it along with the rest of the
	 * process.
	 */
	public static void restartApp(Context context) {
		if (AccountBook.dbHelper != null) {
			AccountBook.dbHelper.close();
			AccountBook.dbHelper = null;
		}
		
        Intent intent = new Intent();
        intent.setClass(context, AccountBook.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        Process.killProcess(Process.myPid());	
	}
	
	/**
	 * Checks <db_path>/ab2012.db.encrypt, where db_path defaults to the app's files directory. The
	 * result is true only if that file exists, is readable and is non-empty.
	 */
	public static boolean hasEncryptedDb(Context context) {
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String dbPath = prefs.getString("db_path", context.getFilesDir().getAbsolutePath());
        String dbname = dbPath + "/ab2012.db";
        
        File dbFile = new File(dbname + ".encrypt");
        return dbFile.exists() && dbFile.canRead() && dbFile.length() > 0;
    } 		

    /**
     * Collects files accepted by DbFileFilter from a fixed list of storage roots. Each root is
     * searched itself and in its accountbook and cwmoney/backup subfolders.
     */
    @SuppressWarnings({ "unchecked", "deprecation" })
	public static List listBackupFiles(Context context) {
    	List<File> arrFiles = new ArrayList<File>();
    	// Build.VERSION.SDK is the API level as a string, hence the parse and the deprecation
    	// suppression.
    	int version = Integer.valueOf(Build.VERSION.SDK).intValue();
    	// Slot 0 is the app's files directory. The last slot is /mnt/sdcard from FROYO (API 8)
    	// onward and /sdcard before it.
    	String sdcardPaths[] = new String[] { context.getFilesDir().getAbsolutePath(), 
                "/mnt/sdcard/_external",
                "/mnt/sdcard/_ExternalSD",
                "/mnt/sdcard/external_sd", 
                "/mnt/sdcard-ext",
                "/mnt/sdcard/extStorages/SdCard",
                "/emmc",
                "/Removable/MicroSD",                
                "/mnt/Removable/MicroSD",
                "/mnt/external1",
				"/disk", 
				"/sdcard2", 
                "/mnt/sdcard/ext_sd",
				"/mnt/extSdCard",
				"/storage/sdcard0",
				"/storage/sdcard1",
				"/storage/UsbDriveA",
				(version >= Build.VERSION_CODES.FROYO ? "/mnt/sdcard" : "/sdcard")};
		
    	// From JELLY_BEAN (API 16) the last slot is replaced, so /mnt/sdcard drops out, and slot
    	// 13 changes from /mnt/extSdCard to /storage/extSdCard.
    	if (version >= Build.VERSION_CODES.JELLY_BEAN) {
    		sdcardPaths[sdcardPaths.length - 1] = "/disable_for_test";
    		sdcardPaths[13] = "/storage/extSdCard";
   		}
       
    	// Scanning starts at index 1, so the files directory in slot 0 is not searched.
    	for (int i = 1; i < sdcardPaths.length; i++) {
    		File sdCard = new File(sdcardPaths[i]);
    		if (sdCard.exists() && sdCard.isDirectory()) {
    			File files[] = sdCard.listFiles(new DbFileFilter());
    			// listFiles returns null on an I/O error, hence the guard.
    			if (files != null)
    				for (File file: files) arrFiles.add(file);
    		}

    		File sdCard2 = new File(sdcardPaths[i] + "/accountbook");
    		if (sdCard2.exists() && sdCard2.isDirectory()) {
    			File files2[] = sdCard2.listFiles(new DbFileFilter());
    			if (files2 != null)
    				for (File file: files2) arrFiles.add(file);
    		}                

    		sdCard2 = new File(sdcardPaths[i] + "/cwmoney/backup");
    		if (sdCard2.exists() && sdCard2.isDirectory()) {
    			File files2[] = sdCard2.listFiles(new DbFileFilter());
    			if (files2 != null)
    				for (File file: files2) arrFiles.add(file);
    		}                
    	}    
    	return arrFiles;
    }
}
