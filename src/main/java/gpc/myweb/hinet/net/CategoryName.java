/*
 * Lets the user edit the categories held in AccountBook's shared static tables: names, type flag,
 * icon and sub-item names. The category list shows AccountBook.categoryNames from index 1, so list
 * position p maps to table index p + 1 in both showCategory and onActivityResult. Clicks go to
 * separate listener objects that receive this activity. Changes are persisted by rebuildDatabase
 * on a SaveCategoryThread behind a blocking progress dialog. confirmResetAllCategories and
 * loadDefaultIcon are static helpers that take the activity as a parameter.
 */
package gpc.myweb.hinet.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import java.io.InputStream;

// 類別名稱編輯程式
public class CategoryName extends Activity {
	ListView categoryList;
	ListView subCategoryList;
	Button saveButton;
	Button closeButton;
	Button defaultIconButton;
	Button pickIconButton;
	Button resetAllButton;
	CheckBox checkBox;
	ImageButton iconButton;
	EditText nameEdit;
	EditText subNameEdit;

	/**
	 * Private copies of the shared name arrays, used to back the two list adapters.
	 */
	String[] categoryNames;
	String[] subCategoryNames;
	ProgressDialog progressDialog;
	/**
	 * Set in onCreate, after the database has been reopened if it was missing or closed.
	 */
	AccountDatabase database;
	Activity activity = this;
	/**
	 * The listener objects are built during field initialization with this activity, but they are
	 * attached only in the non-empty branch of onCreate.
	 */
	AdapterView.OnItemClickListener categoryClickListener = new CategoryListClickListener(this);
	AdapterView.OnItemClickListener subCategoryClickListener = new CategoryItemClickListener(this);
	View.OnClickListener buttonClickListener = new CategoryButtonListener(this);

	// 顯示分類與細項清單
	final void showCategory()
	{
		// Returns INVALID_POSITION (-1) when nothing is checked, which falls through to the help
		// icon and an empty sub-item list.
		int selected = categoryList.getCheckedItemPosition();
		if (selected >= 0) {
			// A type value of exactly 1 checks the box; any other value clears it.
			checkBox.setChecked((AccountBook.categoryTypes[selected + 1] == 1));
			iconButton.setImageBitmap(AccountBook.categoryIcons[selected + 1]);
			String[] sourceNames = AccountBook.categorySubNames.get(selected + 1);
			// The sub-item names are copied, so the adapter works on this activity's array rather
			// than the shared one.
			subCategoryNames = new String[sourceNames.length];
			System.arraycopy(sourceNames, 0, subCategoryNames, 0, sourceNames.length);
			// 顯示
			ArrayAdapter<String> itemAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_checked, subCategoryNames);
			subCategoryList.setAdapter(itemAdapter);
			subCategoryList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		} else {
			iconButton.setImageResource(R.drawable.ic_menu_help);
			subCategoryList.setAdapter(null);
		}
	}

	// 從 assets 載入預設的分類圖示
	static void loadDefaultIcon(CategoryName name, int index) {
		try {
			// Index 3, for example, reads the asset "3.png"; the stream is taken in a single read
			// sized by available().
			InputStream stream = name.activity.getAssets().open(index + ".png");
			byte[] buffer = new byte[stream.available()];
			stream.read(buffer);
			stream.close();
			Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
			// A failed open or read leaves the previous icon in place, while a file that cannot be
			// decoded stores null.
			AccountBook.categoryIcons[index] = bitmap;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 重新寫入資料庫
	final void rebuildDatabase() {
		// Not cancelable, so the user cannot leave while SaveCategoryThread writes; that thread is
		// expected to dismiss progressDialog.
		progressDialog = ProgressDialog.show(activity, activity.getString(R.string.save), activity.getString(R.string.rebuild2), false);
		progressDialog.setCancelable(false);
		progressDialog.show();
		// 把資料寫入電子帳本內
		new SaveCategoryThread(this).start();
	}

	// 詢問是否重設全部分類
	static void confirmResetAllCategories(CategoryName name) {
		// The dialog is not cancelable: only OK runs ResetCategoriesListener, while Cancel just
		// closes it.
		AlertDialog.Builder builder = new AlertDialog.Builder(name.activity);
		builder.setTitle(R.string.reset_all_category);
		builder.setMessage(R.string.reset_all_category2);
		builder.setCancelable(false);
		ResetCategoriesListener resetListener = new ResetCategoriesListener(name);
		builder.setPositiveButton(name.activity.getString(R.string.ok), resetListener);
		builder.setNegativeButton(name.activity.getString(R.string.cancel), null);
		builder.show();
	}

	// 從相簿選取結束後執行
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result code is ignored, leaving the icon and the database unchanged.
		if (resultCode == RESULT_OK) {
			try {
				// 取出影像檔案透過 content provider
				Uri selectedImage = data.getData();
				if (selectedImage != null) {
					Cursor cursor = getContentResolver().query(
							// 取出影像
							selectedImage, new String[] { MediaStore.Images.Media.DATA },
							null, null, null);
					// Assumes the query returned a cursor with at least one row; a null cursor or
					// empty result throws and is caught below.
					cursor.moveToFirst();
					// 取得影像的路徑
					String filePath = cursor.getString(0);
					cursor.close();
					// 圖檔讀入縮小尺寸版記憶體
					Bitmap smallBitmap = AccountBookUtil.decodeSampledBitmap(filePath, 72);
					
					// The request code is taken as the category's list position, so the picked
					// image lands in the same p + 1 slot that showCategory reads.
					AccountBook.categoryIcons[requestCode + 1] = smallBitmap;
					// 把資料寫入電子帳本內
					rebuildDatabase();
					// This may run while the save thread is still writing; it only redraws from
					// the in-memory tables updated above.
					showCategory();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 如果資料庫不存在或無法使用
		if (AccountBook.dbHelper == null || AccountBook.dbHelper.isClosed()) {
			// Reopen before setContentView so database is set before any listener can use it.
			AccountBook.reopenDatabase(activity);
		}
		// 取出資料庫物件
		database = AccountBook.dbHelper;
		setContentView(R.layout.category_name);

		categoryList = (ListView)findViewById(R.id.ListView01);
		subCategoryList = (ListView)findViewById(R.id.ListView02);
		saveButton = (Button)findViewById(R.id.Button01);
		closeButton = (Button)findViewById(R.id.Button02);
		defaultIconButton = (Button)findViewById(R.id.Button03);
		pickIconButton = (Button)findViewById(R.id.Button04);
		resetAllButton = (Button)findViewById(R.id.Button05);
		nameEdit = (EditText)findViewById(R.id.EditText01);
		subNameEdit = (EditText)findViewById(R.id.EditText02);
		iconButton = (ImageButton)findViewById(R.id.ImageButton01);
		checkBox = (CheckBox)findViewById(R.id.checkBox1);

		// Entry 0 of the shared table is never listed. For example, a table of three names gives a
		// two-row list, and an empty table closes the activity at once.
		if (AccountBook.categoryNames.length > 0) {
			// 複製分類清單到此程式
			categoryNames = new String[AccountBook.categoryNames.length - 1];
			System.arraycopy(AccountBook.categoryNames, 1, categoryNames, 0, categoryNames.length);
			ArrayAdapter<String> itemAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_checked, categoryNames);
			categoryList.setAdapter(itemAdapter);
			categoryList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			// 顯示分類與細項清單
			showCategory();
			// 設定清單點選事件
			categoryList.setOnItemClickListener(categoryClickListener);
			subCategoryList.setOnItemClickListener(subCategoryClickListener);
			// 加入按鈕事件
			saveButton.setOnClickListener(buttonClickListener);
			closeButton.setOnClickListener(buttonClickListener);
			defaultIconButton.setOnClickListener(buttonClickListener);
			pickIconButton.setOnClickListener(buttonClickListener);
			resetAllButton.setOnClickListener(buttonClickListener);
			iconButton.setOnClickListener(buttonClickListener);
			checkBox.setOnClickListener(buttonClickListener);
		} else
			finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
