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

/**
 * Screen listing every source except the first entry of AccountBook.wayNames, each shown as a
 * checked row with single choice.
 */
public class MethodName extends Activity {
	Activity activity = this;
	ListView listView;
	Button button1;
	Button button2;
	Button button3;
	Button button5;
	EditText editText1;
	EditText editText2;
	String[] names;
	long[] ids;
	AccountDatabase accountBook;
	
	AdapterView.OnItemClickListener itemClickListener = new MethodNameItemClickListener(this);
	
	View.OnClickListener clickListener = new MethodNameClickListener(this);
	
	//重設所有來源的確認對話框
	static void showResetAllDialog(MethodName methodName)
	{
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(methodName.activity);
		alertBuilder.setTitle(R.string.reset_all_source);
		alertBuilder.setMessage(R.string.reset_all_source2);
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
		
		// Reopens the shared database when it is missing or closed, so accountBook always points
		// at a live AccountBook.dbHelper.
		if (AccountBook.dbHelper==null || AccountBook.dbHelper.isClosed()) AccountBook.reopenDatabase(MethodName.this.activity);
		accountBook = AccountBook.dbHelper;
        
        setContentView(R.layout.method_name);
        
        listView = (ListView) findViewById(R.id.ListView01);
        button1 = (Button) findViewById(R.id.Button01);
        button2 = (Button) findViewById(R.id.Button02);
        button3 = (Button) findViewById(R.id.Button03);
        button5 = (Button) findViewById(R.id.Button05);
        editText1 = (EditText) findViewById(R.id.EditText01);
        editText2 = (EditText) findViewById(R.id.EditText02);
		
		button3.setText("?");
		
		//數據初始化
		int x = AccountBook.wayNames.length;
		
		if (x>0)
		{
			// Skips the first entry of wayNames and wayOffsets. With 5 names, names and ids each
			// hold 4 entries, and ids[i] belongs to names[i].
			names = new String[x-1];
			System.arraycopy(AccountBook.wayNames, 1, names, 0, names.length);
			x = x-1;
			ids = new long[x];
			System.arraycopy(AccountBook.wayOffsets, 1, ids, 0, ids.length);
		}
		else
		{
			// With no sources at all the screen closes before the layout's list is filled or any
			// listener is attached.
			finish();
			return;
		}
		
		// Adapter rows follow the order of names, so a list position can index ids directly.
		ArrayAdapter adapter = new ArrayAdapter(activity, android.R.layout.simple_list_item_checked, names);
		listView.setAdapter(adapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		
		//監聽器
		listView.setOnItemClickListener(itemClickListener);
		
		button1.setOnClickListener(clickListener);
		button2.setOnClickListener(clickListener);
		button5.setOnClickListener(clickListener);
		button3.setOnClickListener(clickListener);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}
