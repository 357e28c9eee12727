/*
 * Offers a list of folders where the database may live. It probes a fixed set of candidate paths
 * and keeps those that exist, or can be created, as readable folders. It then checks the one saved
 * under the db_path preference. The dbPath field is seeded from that preference here, and
 * saveDbPath writes whatever it holds back through a synchronous commit.
 */
package gpc.myweb.hinet.net;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

// 選取資料庫路徑程式
public class LocationSelect extends Activity {
	ListView pathList;
	Button useFolderButton;
	Button cancelButton;
	List<String> pathNames;
	Activity activity = this;
	String dbPath;
	View.OnClickListener clickListener = new LocationSelectClickListener(this);

	// 儲存選取的資料庫路徑
	static void saveDbPath(LocationSelect select) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(select.activity).edit();
		editor.putString("db_path", select.dbPath);
		editor.commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Build.VERSION.SDK is a string, so it is parsed once and reused for both the theme and
		// the path choices.
		int androidSDK = Integer.valueOf(Build.VERSION.SDK);
		// 設定目前主題
		if (androidSDK >= Build.VERSION_CODES.LOLLIPOP)
			this.setTheme(android.R.style.Theme_Material);
		else if (androidSDK > Build.VERSION_CODES.GINGERBREAD_MR1)
			this.setTheme(android.R.style.Theme_Holo);
		else
			this.setTheme(android.R.style.Theme_Black);
		super.onCreate(savedInstanceState);
		// 外接 SD 卡可能出現的位置
		String[] poss = new String[19];
		// Entry 0, the app's internal files folder, is the only one left without the accountbook
		// suffix, and it matches the default dbPath.
		poss[0] = activity.getFilesDir().getAbsolutePath();
		poss[1] = "/mnt/sdcard/_external";
		poss[2] = "/mnt/sdcard/_ExternalSD";
		poss[3] = "/mnt/sdcard/external_sd";
		poss[4] = "/mnt/sdcard-ext";
		poss[5] = "/mnt/sdcard/extStorages/SdCard";
		poss[6] = "/emmc";
		poss[7] = "/Removable/MicroSD";
		poss[8] = "/mnt/Removable/MicroSD";
		poss[9] = "/mnt/external1";
		poss[10] = "/disk";
		poss[11] = "/sdcard2";
		poss[12] = "/mnt/sdcard/ext_sd";
		poss[13] = "/mnt/extSdCard";
		poss[14] = "/storage/sdcard0";
		poss[15] = "/storage/sdcard1";
		poss[16] = "/storage/UsbDriveA";
		if (androidSDK >= Build.VERSION_CODES.FROYO)
			poss[17] = "/mnt/sdcard";
		else
			poss[17] = "/sdcard";
		// From Jelly Bean on, entry 17 is replaced with a placeholder path and entry 13 moves
		// under /storage.
		if (androidSDK >= Build.VERSION_CODES.JELLY_BEAN) {
			// 停用常用位置
			poss[17] = "/disable_for_test";
			poss[13] = "/storage/extSdCard";
		}
		poss[18] = "/storage/emulated/0/Android/data/" + activity.getPackageName() + "/files";
		// Entries 1 to 18 get the suffix; for example, "/sdcard2" becomes "/sdcard2/accountbook".
		for (int j = 1; j <= 18; j++) {
			// 自動在路徑最後加上 accountbook
			poss[j] += "/accountbook";
		}

		// 讀出設定值
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
		// Falls back to the internal files folder, the same string as entry 0, so when no path has
		// been saved that row is preselected.
		dbPath = sharedPrefs.getString("db_path", activity.getFilesDir().getAbsolutePath());
		Log.i("gpc", "current database path = " + dbPath);

		setContentView(R.layout.location_select);
		pathList = (ListView)findViewById(R.id.ListView01);
		useFolderButton = (Button)findViewById(R.id.Button01);
		cancelButton = (Button)findViewById(R.id.Button02);

		// 檢查各個路徑
		pathNames = new ArrayList<String>();
		for (int i = 0; i < poss.length; i++) {
			File target = new File(poss[i]);
			// 如果資料夾存在
			if (target.exists() && target.canRead() && target.isDirectory()) {
				// 此路徑可用
				pathNames.add(poss[i]);
			} else {
				// 嘗試建立資料夾
				target.mkdirs();
				// 如果資料夾存在
				if (target.exists() && target.canRead() && target.isDirectory()) {
					// The probe folder is removed again; delete removes only the last folder, so
					// any parents created by mkdirs remain.
					target.delete();
					pathNames.add(poss[i]);
				}
			}
		}
		// 顯示
		ArrayAdapter<String> pathAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_single_choice, pathNames);
		// Gives -1 when the saved path is not among the usable ones.
		int current = pathNames.indexOf(dbPath);
		pathList.setAdapter(pathAdapter);
		pathList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		pathList.setSelection(current);
		pathList.setItemChecked(current, true);
		useFolderButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
