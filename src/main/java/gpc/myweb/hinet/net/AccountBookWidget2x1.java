package gpc.myweb.hinet.net;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import java.text.DecimalFormat;

// 2x1 電子記帳本桌面小工具主程式
public class AccountBookWidget2x1 extends AppWidgetProvider {
	/**
	 * Shared by every 2x1 widget instance and lost when the process dies, so the mode falls back
	 * to 0 after a restart.
	 */
	private static int displayMode = 0;

	/**
	 * Returns null for any btn other than 1 to 4; only 1, 2 and 4 are wired to views in this
	 * widget.
	 */
	private static PendingIntent buildPendingIntent(Context context, int btn){
		PendingIntent ret = null;
		switch (btn) {
		case 1: // 電子記帳本
		{
			Intent active = new Intent(context, Viewer.class);
			// Each button gets its own data URI so the PendingIntents differ in filterEquals; with
			// the same request code 0, FLAG_CANCEL_CURRENT would otherwise cancel one button's
			// intent when another is built.
			active.setData(Uri.parse("a2x1_a1"));
			active.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			Bundle bundle = new Bundle();
			// recindex -1 with readonly false asks Viewer for a new, editable record rather than
			// an existing one.
			bundle.putLong("recindex", -1L);
			bundle.putBoolean("readonly", false);
			bundle.putBoolean("fromWidget", true);
			active.putExtras(bundle);
			ret = PendingIntent.getActivity(context, 0, active, PendingIntent.FLAG_CANCEL_CURRENT);
			break;
		}
		case 2: // 帳務統計表
		{
			Intent active = new Intent(context, AccountBook.class);
			active.setData(Uri.parse("a2x1_a2"));
			active.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			ret = PendingIntent.getActivity(context, 0, active, PendingIntent.FLAG_CANCEL_CURRENT);
			break;
		}
		case 3: // 資料查詢
		{
			Intent active = new Intent(context, SearchDialog.class);
			active.setData(Uri.parse("a2x1_3"));
			active.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			ret = PendingIntent.getActivity(context, 0, active, PendingIntent.FLAG_CANCEL_CURRENT);
			break;
		}
		case 4: // 切換顯示模式
		{
			// Must match the action tested in onReceive, or tapping the text refreshes without
			// switching mode.
			String actionString = "gpc.myweb.hinet.net.AccountBook.SWITCH_WIDGET_DISPLAY";
			Intent active = new Intent(actionString);
			ret = PendingIntent.getBroadcast(context, 0, active, PendingIntent.FLAG_CANCEL_CURRENT);
			break;
		}
		default:
			break;
		}

		return ret;
	}

	// 更新桌面小工具顯示
	private static void refreshWidget(Context context, boolean toggleDisplay) {
		// 如果資料庫不存在或無法使用
		if (AccountBook.dbHelper == null || AccountBook.dbHelper.isClosed()) {
			Log.i("gpc", "SO SAD! We never find our SQLDB, we have to create a new one.");
			// Every widget refresh can reopen the shared database, so the widget works even when
			// the app's activities were never started.
			AccountBook.reopenDatabase(context);
		}
		// 取出資料庫物件
		AccountDatabase cache = AccountBook.dbHelper;

		// 取得摘要資料
		String display = "";
		if (cache != null) {
			// 如果摘要資料不存在
			if (cache.summaryTotals == null) {
				// 初始化本週與本月合計和
				double[] weeklyTotals = new double[7 * 10];
				int[] weeklyCounts = new int[7 * 10];
				for (int index = 0; index < 7 * 10; index++) {
					weeklyTotals[index] = 0;
					weeklyCounts[index] = 0;
				}
				
				// 計算本週與本月合計和
				Log.i("gpc", "SO SAD AGAIN! We cannot find the cache, update by ourself.");
				// computeSummary is expected to fill cache.summaryTotals; the local arrays are 70
				// zeroed slots and are discarded afterwards.
				cache.computeSummary(weeklyCounts, weeklyTotals);
			}
			
			// 檢查摘要資料
			double[] summaryTotals = cache.summaryTotals;
			DecimalFormat df = new DecimalFormat("0.00");
			// 是否要遞增顯示模式
			if (toggleDisplay)
				displayMode = (displayMode + 1) % 3;
			
			if (summaryTotals != null) {
				// switch 顯示模式
				switch (displayMode % 3) {
				case 0:
				{
					// 顯示模式 0, 支出 x, 本週 y, 上週 z
					display = "";
					// Totals are stored with expenses negative, so multiplying by -1 shows
					// spending as a positive figure, e.g. -1234.5 prints as 1234.50.
					display += context.getString(R.string.week_panel7) + ":" + df.format(summaryTotals[0] * -1) + "\n";
					display += context.getString(R.string.widget_this_week) + ":" + df.format(summaryTotals[1] * -1) + "\n";
					display += context.getString(R.string.widget_last_week) + ":" + df.format(summaryTotals[3] * -1);
					break;
				}
				case 1:
				{
					// 顯示模式 1, 支出 x, 本月 y, 上月 z
					display = "";
					display += context.getString(R.string.week_panel7) + ":" + df.format(summaryTotals[0] * -1) + "\n";
					display += context.getString(R.string.widget_this_month) + ":" + df.format(summaryTotals[2] * -1) + "\n";
					display += context.getString(R.string.widget_last_month) + ":" + df.format(summaryTotals[4] * -1);
					break;
				}
				case 2:
				{
					// 顯示模式 2, 全部 x, 本月 y, 上月 z
					display = "";
					display += context.getString(R.string.all_records) + ":" + df.format(summaryTotals[5] * -1) + "\n";
					// Like mode 1, slots 2 and 4 hold this month and last month.
					display += context.getString(R.string.widget_this_month) + ":" + df.format(summaryTotals[2] * -1) + "\n";
					display += context.getString(R.string.widget_last_month) + ":" + df.format(summaryTotals[4] * -1);
					break;
				}
				default:
					break;
				}
			} else
				display = context.getString(R.string.load_db2);
		}

		// 更新小工具
        ComponentName thisWidget = new ComponentName(context, AccountBookWidget2x1.class);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_2x1);
        // 設定各檢視元件
        remoteViews.setTextViewText(R.id.widget_tv1, display);
        // 設定點擊事件
        remoteViews.setOnClickPendingIntent(R.id.widget_tv1, buildPendingIntent(context, 4));
        remoteViews.setOnClickPendingIntent(R.id.widget_bt1, buildPendingIntent(context, 1));
        remoteViews.setOnClickPendingIntent(R.id.widget_bt2, buildPendingIntent(context, 2));
        // Instruct the widget manager to update the widget
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Updating every id placed under the ComponentName redraws every placed 2x1 instance with
        // the same views, whatever ids onUpdate received.
        manager.updateAppWidget(manager.getAppWidgetIds(thisWidget), remoteViews);
	}

	// 這個 APP 最後一個 widget 消失時執行
	@Override
	public void onDisabled(Context context)
	{
		// This is called when the last instance of your widget is removed
		super.onDisabled(context);
	}

	// 第一個 widget 出現時執行
	@Override
	public void onEnabled(Context context) {
		// This is called when the first instance of your widget is created
		super.onEnabled(context);
		
		// The return value is ignored; only the call's side effects matter here.
		AccountBookUtil.isVerified(context);
		
		AccountBook.checkDonation(context, false);
	}

	// 接收廣播事件
	@Override
	public void onReceive(Context context, Intent intent) {
		// This is called every time your AppWidgetProvider receives an intent
		String intentAction = intent.getAction();
		// 切換小工具的顯示模式
		if (intentAction.equals("gpc.myweb.hinet.net.AccountBook.SWITCH_WIDGET_DISPLAY"))
			refreshWidget(context, true);
		else {
			// 其他廣播一律更新顯示
			// Every action other than the switch, including system update broadcasts, refreshes
			// without changing the mode.
			refreshWidget(context, false);
		}
		
		// The superclass call still dispatches the standard widget broadcasts to onUpdate, so
		// those cause a second refresh.
		super.onReceive(context, intent);
	}

	// 更新 widget 時執行
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		// This is called to update the App Widget at intervals defined by
		// the updatePeriodMillis attribute in the AppWidgetProviderInfo
		// 更新小工具
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		refreshWidget(context, false);
	}
}
