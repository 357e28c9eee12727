/*
 * Shows the payment sources from AccountBook.wayNames, without the first entry, as a single-choice
 * checked list. The save, close, help and reset-all buttons all share one click listener, and list
 * taps go to MethodNameItemClickListener. Data comes from the static AccountBook.dbHelper, which
 * is reopened here if needed, so this screen and the rest of the app hold one shared database
 * object. Resetting all sources first asks for confirmation in showResetAllDialog, and only then
 * does ResetWaysListener act.
 */
package gpc.myweb.hinet.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

public class MethodName extends Activity {
	/**
	 * Kept so that static helpers such as showResetAllDialog can build dialogs from the instance
	 * they are given.
	 */
	Activity activity = this;
	ListView listView;
	Button saveButton;
	Button closeButton;
	Button helpButton;
	Button resetAllButton;
	EditText nameEdit;
	EditText balanceEdit;
	String[] names;
	long[] offsets;
	AccountDatabase database;
	
	/**
	 * Both listeners are built during field initialisation, before onCreate, and receive this
	 * instance; the view fields they may touch stay null until onCreate has run.
	 */
	AdapterView.OnItemClickListener itemClickListener = new MethodNameItemClickListener(this);
	
	View.OnClickListener clickListener = new MethodNameClickListener(this);
	
	//重設所有來源的確認對話框
	static void showResetAllDialog(MethodName methodName)
	{
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(methodName.activity);
		alertBuilder.setTitle(R.string.reset_all_source);
		alertBuilder.setMessage(R.string.reset_all_source2);
		// The dialog cannot be cancelled, so it closes only through a button. OK hands off to
		// ResetWaysListener, and Cancel has no listener, so it just dismisses.
		alertBuilder.setCancelable(false);
		ResetWaysListener resetListener = new ResetWaysListener(methodName);
		alertBuilder.setPositiveButton(methodName.activity.getString(R.string.ok), resetListener);
		alertBuilder.setNegativeButton(methodName.activity.getString(R.string.cancel), null);
		alertBuilder.show();
	}

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);        
		
		// Reopens the shared database when it is missing or closed, so database always points
		// at a live AccountBook.dbHelper.
		if (AccountBook.dbHelper==null || AccountBook.dbHelper.isClosed()) AccountBook.reopenDatabase(MethodName.this.activity);
		database = AccountBook.dbHelper;
        
        setContentView(R.layout.method_name);
        
        listView = (ListView) findViewById(R.id.ListView01);
        saveButton = (Button) findViewById(R.id.Button01);
        closeButton = (Button) findViewById(R.id.Button02);
        helpButton = (Button) findViewById(R.id.Button03);
        resetAllButton = (Button) findViewById(R.id.Button05);
        nameEdit = (EditText) findViewById(R.id.EditText01);
        balanceEdit = (EditText) findViewById(R.id.EditText02);
		
		// The help button label is set in code to a plain question mark, which overrides the
		// layout text.
		helpButton.setText("?");
		
		//數據初始化
		int x = AccountBook.wayNames.length;
		
		if (x>0)
		{
			// Skips the first entry of wayNames and wayOffsets. With 5 names, names and offsets each
			// hold 4 entries, and offsets[i] belongs to names[i].
			names = new String[x-1];
			System.arraycopy(AccountBook.wayNames, 1, names, 0, names.length);
			x = x-1;
			offsets = new long[x];
			System.arraycopy(AccountBook.wayOffsets, 1, offsets, 0, offsets.length);
		}
		else
		{
			// With no entries in wayNames the screen closes at once, and the return skips adapter
			// and listener setup. With exactly one entry the copy still runs and yields empty
			// arrays and an empty list.
			finish();
			return;
		}
		
		// Adapter rows follow the order of names, so a list position can index offsets directly.
		ArrayAdapter adapter = new ArrayAdapter(activity, android.R.layout.simple_list_item_checked, names);
		listView.setAdapter(adapter);
		// Single choice mode keeps at most one row checked, which matches the checked-item row
		// layout.
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		
		//監聽器
		listView.setOnItemClickListener(itemClickListener);
		
		saveButton.setOnClickListener(clickListener);
		closeButton.setOnClickListener(clickListener);
		resetAllButton.setOnClickListener(clickListener);
		helpButton.setOnClickListener(clickListener);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}
