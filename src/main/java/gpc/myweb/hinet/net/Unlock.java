/*
 * Encrypts or decrypts the account database file, choosing the direction by which file exists
 * under the db_path folder. A readable, non-empty ab2012.db sets mode 1 (encrypt); failing that, a
 * readable, non-empty ab2012.db.encrypt sets mode 2 (decrypt); with neither, the activity
 * finishes. The password comes from the field, or from the value saved under in_pwd2 when the
 * field shows the placeholder. startCrypt shows a progress dialog and hands the password to
 * UnlockTaskThread, and isDatabaseValid checks a database file by its row count. In auto mode with
 * a saved password, the panel is hidden and encryption starts from onCreate.
 */
package gpc.myweb.hinet.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import java.io.File;

/**
 * Encrypt/decrypt toggle
 */
public class Unlock extends Activity
{
	Context context = this;
	/**
	 * 0 means nothing can run, 1 encrypt and 2 decrypt. It is set once in onCreate and read by
	 * startCrypt.
	 */
	int mode = 0;
	RelativeLayout passwordPanel;
	EditText passwordEdit;
	Button button1; //encrypt or decrypt
	Button button2;
	Button button3;
	ImageButton imageButton;
	CheckBox autoEncryptCheckBox;
	/**
	 * onCreate loads this from in_pwd2, with empty as the default. startCrypt replaces it with
	 * CipherUtil.encrypt of any newly typed text.
	 */
	String savedPassword;
	boolean autoEncryptWhenExit;
	boolean autoMode;
	String dbPath, encryptedDbPath;
	File dbFile, encryptedDbFile;
	ProgressDialog progressDialog;
	int attemptLimit = 3;
	int attemptCount = 0;
	
	CompoundButton.OnCheckedChangeListener checkedChangeListener = new AutoEncryptCheckListener(this);
	
	View.OnClickListener clickListener = new UnlockClickListener(this);
	
	Handler handler = new UnlockHandler(this);

	final void startCrypt()
	{
		String input = passwordEdit.getText().toString();
		
		// The licence check applies only to encrypting: unverified, unlicensed users get the paid
		// dialog and nothing runs. Decrypting needs only a non-empty field, and an empty field
		// does nothing at all.
		if (!AccountBookUtil.isVerified(context) && !AccountBook.isLicensed && mode==1) //encrypting
		{
			AccountBookUtil.showPaidDialog(context); // 顯示訊息
		}
		else if (input!=null && input.length()>0)
		{
			//輸入框顯示的是佔位文字時，沿用已儲存的密碼
			if (!"?;{]i)\rHaVE@p".equals(input))
			{
				savedPassword = CipherUtil.encrypt(input);
			}
			
			// Read after the optional update, so a freshly typed password reaches the thread in
			// its CipherUtil.encrypt form.
			String password = savedPassword;
			progressDialog = null;
						
			// Any failure building or showing the dialog is swallowed, which can leave
			// progressDialog null or unshown; the thread starts either way.
			try
			{
				progressDialog = new ProgressDialog(context); 
				
				if (mode==1)
				{
					progressDialog.setTitle(context.getString(R.string.encrypting));
				}
				else
				{
					progressDialog.setTitle(context.getString(R.string.decrypting));
				}
				progressDialog.setMessage(context.getString(R.string.rebuild2));
				progressDialog.setCancelable(false); 
				progressDialog.show();
			}
			catch (Exception ex) {}
			
			new UnlockTaskThread(this, password).start();			
		}
	}	
	
	static void savePassword(Unlock unlock, String password)
	{
		// commit writes synchronously, so the value is stored by the time this returns.
		PreferenceManager.getDefaultSharedPreferences(unlock.context).edit().putString("in_pwd2", password).commit();
	}
	
	/**
	 * Returns true only when the file opens read-only and its cat table has at least two rows, so
	 * one row gives false and two give true. A missing cat table is caught inside and counts as
	 * zero rows. A file that fails to open ends in the outer catch, and both cases give false.
	 */
	static boolean isDatabaseValid(String dbPath)
	{
		SQLiteDatabase db = null;
		
		try
		{
			db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
			
			if (db==null || !db.isOpen()) return false;
			
			int totalCursorCount = 0;
			
			try
			{
				Cursor cursor = db.rawQuery("SELECT * FROM cat", null);
				totalCursorCount += cursor.getCount();
				cursor.close();
			}
			catch (Exception in)
			{
			}
			
			boolean rs = (totalCursorCount>1); //假設category表格有兩筆紀錄以上，解密正確
			
			db.close();
			// Asks SQLite to free the memory it can after the check.
			SQLiteDatabase.releaseMemory();
			
			return rs;
		}
		catch (Exception ex) {}
		
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		if (Integer.valueOf(Build.VERSION.SDK) > Build.VERSION_CODES.GINGERBREAD_MR1) setTheme(android.R.style.Theme_Holo_Dialog);
		
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		
		if (intent!=null)
		{
			autoMode = intent.getBooleanExtra("auto_mode", false);
		}
		
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		// An empty saved password takes the plain-entry branch below.
		savedPassword = pref.getString("in_pwd2", "");
		autoEncryptWhenExit = pref.getBoolean("auto_encrypt_when_exit", true);
		
		setContentView(R.layout.unlock_screen);
		
		passwordPanel = (RelativeLayout) findViewById(R.id.password_panel);
        button1 = (Button) findViewById(R.id.button1);
        button2 = (Button) findViewById(R.id.button2);
		button3 = (Button) findViewById(R.id.button3);
        imageButton = (ImageButton) findViewById(R.id.ImageButton01);
		passwordEdit = (EditText) findViewById(R.id.EditText01);
        autoEncryptCheckBox = (CheckBox) findViewById(R.id.checkBox1);
		
		button1.setOnClickListener(clickListener);
		button2.setOnClickListener(clickListener);
		button3.setOnClickListener(clickListener);
        imageButton.setOnClickListener(clickListener);
        autoEncryptCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        
        // The listener is already attached, so this call reaches AutoEncryptCheckListener whenever
        // it changes the box's state.
        autoEncryptCheckBox.setChecked(autoEncryptWhenExit);
		
		// db_path defaults to the app's files directory, and both file names under it are fixed.
		String path = PreferenceManager.getDefaultSharedPreferences(context).getString("db_path", context.getFilesDir().getAbsolutePath());
		dbPath = path+"/ab2012.db";
		encryptedDbPath = path+"/ab2012.db.encrypt";
		dbFile = new File(dbPath);
		encryptedDbFile = new File(encryptedDbPath);
		
		if (dbFile.exists() && dbFile.canRead() && dbFile.length()>0) //檔案存在，可讀取，且容量大於0
		{
			mode = 1; //encrypt
			autoEncryptCheckBox.setVisibility(View.VISIBLE);
			button1.setText(R.string.encrypt_short);			
			
			if (savedPassword!=null && savedPassword.length()>0)
			{
				// The disabled field holds the placeholder, which startCrypt recognises and keeps
				// the stored password; button3 is visible only in this case.
				passwordEdit.setEnabled(false);
				//已有儲存的密碼，顯示佔位文字
				passwordEdit.setText("?;{]i)\rHaVE@p");
				button3.setVisibility(View.VISIBLE);
				
				if (autoMode)
				{
					passwordPanel.setVisibility(View.GONE);
					// Auto mode needs no user input: encryption starts during onCreate with the
					// placeholder still in the field.
					startCrypt();
				}
			}
			else
			{
				passwordEdit.setInputType(144); //InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
				button3.setVisibility(View.GONE);
			}
			
			setTitle(R.string.encrypt1);			
		}
		else if (encryptedDbFile.exists() && encryptedDbFile.canRead() && encryptedDbFile.length()>0) //檔案存在，可讀取，且容量大於0
		{
			mode = 2; //decrypt
			autoEncryptCheckBox.setVisibility(View.GONE);
			button3.setVisibility(View.GONE);
			setTitle(R.string.decrypt1);
		}
		else //沒有可用的資料庫檔案時離開此畫面
		{
			mode = 0;
			// mode 0 only records that nothing can run; finish closes the screen after onCreate
			// returns.
			finish();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// Every destroy clears AccountDatabase.databaseDisabled, whatever mode ran and whether it
		// succeeded.
		AccountDatabase.databaseDisabled = false;
	}
}
