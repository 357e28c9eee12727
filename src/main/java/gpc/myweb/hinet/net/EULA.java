/*
 * Shows the license text from the eula.html asset in a WebView with accept and decline buttons,
 * whose listeners receive this activity. openAccountBook closes this screen and starts AccountBook
 * in a new task.
 */
package gpc.myweb.hinet.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;

// 使用者授權說明程式
public class EULA extends Activity {
    Context context = this;

	// 關閉授權頁並開啟電子記帳本
	static void openAccountBook(EULA eula) {
		eula.finish();
		Intent intent = new Intent();
		intent.setClass(eula.context, AccountBook.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		eula.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate and setContentView so the inflated views
		// use it; SDK levels above 10 get Holo.
		if (Integer.valueOf(Build.VERSION.SDK) > Build.VERSION_CODES.GINGERBREAD_MR1)
			this.setTheme(android.R.style.Theme_Holo);
		else
			this.setTheme(android.R.style.Theme_Black);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_and_two_button);
		
		try {
			WebView webpage = (WebView)findViewById(R.id.TextView01);
			// If reading the asset fails, the exception is caught before the listeners are
			// attached, and both buttons do nothing.
			String eulaString = AccountBookUtil.readAssetText("eula.html", "utf-8", context);
			webpage.loadDataWithBaseURL(null, eulaString, "text/html", "utf-8", null);
			// 按鈕
			Button acceptButton = (Button)findViewById(R.id.Button01);
			Button declineButton = (Button)findViewById(R.id.Button02);
			acceptButton.setOnClickListener(new EulaAcceptListener(this));
			declineButton.setOnClickListener(new EulaDeclineListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
