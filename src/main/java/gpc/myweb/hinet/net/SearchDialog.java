/*
 * Activity that only hosts a non-cancellable AlertDialog with a search text field; its two buttons
 * go to SearchOkListener and SearchCancelListener with this instance. startSearch forwards input
 * and the searchAll flag to AccountBook in a new task, or just closes when input is still null.
 */
package gpc.myweb.hinet.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

/**
 * Search dialog
 */
public class SearchDialog extends Activity
{
	Context context = this;
	/**
	 * While this stays null, startSearch launches nothing and only closes the activity.
	 */
	String input = null;
	EditText searchEditText;	
	boolean searchAll = false;
	
	//將搜尋條件交給主畫面後關閉
	static void startSearch(SearchDialog dialog)
	{
		if (dialog.input!=null)
		{
			Intent intent = new Intent(dialog.context, AccountBook.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle bundle = new Bundle();
			bundle.putInt("default_action", 1);
			bundle.putBoolean("search_all", dialog.searchAll);
			bundle.putString("search_input", dialog.input);
			intent.putExtras(bundle);
			dialog.context.startActivity(intent);
		}
		
		// Finishes whether or not a search was started.
		dialog.finish();
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
		// Only API levels above GINGERBREAD_MR1 get the Holo dialog theme, set before
		// super.onCreate; older levels keep the default theme.
		if (Integer.valueOf(Build.VERSION.SDK) > Build.VERSION_CODES.GINGERBREAD_MR1) setTheme(android.R.style.Theme_Holo_Dialog);
		
        super.onCreate(savedInstanceState);
		
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View view = layoutInflater.inflate(R.layout.popup6, null);
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setView(view);
		alertBuilder.setTitle(getString(R.string.choice6));
		alertBuilder.setCancelable(false);
		
		searchEditText = (EditText) view.findViewById(R.id.EditText10);
		// input is still null on first creation, so the field starts empty.
		searchEditText.setText(input);
		
		alertBuilder.setPositiveButton(R.string.search_all, new SearchOkListener(this));
		alertBuilder.setNegativeButton(R.string.cancel, new SearchCancelListener(this));
		
		alertBuilder.show();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}
