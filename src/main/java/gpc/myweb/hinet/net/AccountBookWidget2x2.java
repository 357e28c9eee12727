/*
 * Drives the 2x2 home-screen widget. Every broadcast, periodic update or tap on a text area ends
 * in refreshWidget. That method opens the shared AccountBook.dbHelper if needed and has it compute
 * its summary when the cached totals or the recent-records text are missing. It then pushes one
 * RemoteViews to every placed instance, with six negated totals in the first text view and the
 * cached recent-records text in the second. buildPendingIntent supplies the click targets: three
 * activities, plus a broadcast that comes back into onReceive.
 */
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

// 2x2 電子記帳本桌面小工具主程式
public class AccountBookWidget2x2 extends AppWidgetProvider {
	/**
	 * Returns null for any btn other than 1 to 4. All four use request code 0 with
	 * FLAG_CANCEL_CURRENT, so each refresh replaces the matching PendingIntent from the previous
	 * one.
	 */
	private static PendingIntent buildPendingIntent(Context context, int btn){
		PendingIntent ret = null;
		switch (btn) {
		case 1: // 電子記帳本
		{
			Intent active = new Intent(context, Viewer.class);
			// The distinct data strings keep the three activity intents from comparing equal, so
			// with the shared request code 0 they do not cancel or reuse one another.
			active.setData(Uri.parse("a2x2_a1"));
			active.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			Bundle bundle = new Bundle();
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
			active.setData(Uri.parse("a2x2_a2"));
			active.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			ret = PendingIntent.getActivity(context, 0, active, PendingIntent.FLAG_CANCEL_CURRENT);
			break;
		}
		case 3: // 資料查詢
		{
			Intent active = new Intent(context, SearchDialog.class);
			active.setData(Uri.parse("a2x2_a3"));
			active.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			ret = PendingIntent.getActivity(context, 0, active, PendingIntent.FLAG_CANCEL_CURRENT);
			break;
		}
		case 4: // 更新桌面上的顯示
		{
			// This intent carries only an action and no component; when it is delivered here,
			// onReceive refreshes as it does for any action.
			String actionString = "gpc.myweb.hinet.net.AccountBook.UPDATE_WIDGET_DISPLAY";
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
	private static void refreshWidget(Context context) {
		// 如果資料庫不存在或無法使用
		if (AccountBook.dbHelper == null || AccountBook.dbHelper.isClosed()) {
			Log.i("gpc", "SO SAD! We never find our SQLDB, we have to create a new one.");
			AccountBook.reopenDatabase(context);
		}
		// 取出資料庫物件
		AccountDatabase cache = AccountBook.dbHelper;

		// 取得摘要資料
		String display = "";
		if (cache != null) {
			// 如果摘要資料不存在
			if (cache.summaryTotals == null || cache.recentRecordsText == null) {
				// 初始化本週與本月合計和
				double[] weeklyTotals = new double[7 * 10];
				int[] weeklyCounts = new int[7 * 10];
				for (int index = 0; index < 7 * 10; index++) {
					weeklyTotals[index] = 0;
					weeklyCounts[index] = 0;
				}

				// 計算本週與本月合計和
				Log.i("gpc", "SO SAD AGAIN! We cannot find the cache, update by ourself.");
				// Both arrays hold 7 * 10 = 70 zeroed entries handed to computeSummary; afterwards
				// this method reads only summaryTotals and recentRecordsText from the database
				// object.
				cache.computeSummary(weeklyCounts, weeklyTotals);
			}

			// 檢查摘要資料
			double[] summaryTotals = cache.summaryTotals;
			DecimalFormat df = new DecimalFormat("0.00");

			// Still null if computeSummary did not fill it, in which case the load_db2 message is
			// shown; when no database object exists at all the text stays empty.
			if (summaryTotals != null) {
				// 顯示全部 x, 支出 y, 本週 z, 上週 w
				display = "";
				// Slots 5, 0, 1, 3, 2 and 4 appear in that order, each negated and given two
				// decimals: a stored -1234.5 shows as 1234.50.
				display += context.getString(R.string.all_records) + ":" + df.format(summaryTotals[5] * -1) + "\n";
				display += context.getString(R.string.week_panel7) + ":" + df.format(summaryTotals[0] * -1) + "\n";
				display += context.getString(R.string.widget_this_week) + ":" + df.format(summaryTotals[1] * -1) + "\n";
				display += context.getString(R.string.widget_last_week) + ":" + df.format(summaryTotals[3] * -1) + "\n";
				// 顯示本月 x, 上月 y
				display += context.getString(R.string.widget_this_month) + ":" + df.format(summaryTotals[2] * -1) + "\n";
				display += context.getString(R.string.widget_last_month) + ":" + df.format(summaryTotals[4] * -1);
			} else
				display = context.getString(R.string.load_db2);
		}

		// 更新小工具
        ComponentName thisWidget = new ComponentName(context, AccountBookWidget2x2.class);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_2x2);
        // 設定各檢視元件
        remoteViews.setTextViewText(R.id.widget_tv1, display);
        // The recent-records text is taken as is from the database object, and is empty when no
        // database could be opened.
        remoteViews.setTextViewText(R.id.widget_tv2, cache != null ? cache.recentRecordsText : "");
        // 設定點擊事件
        remoteViews.setOnClickPendingIntent(R.id.widget_tv1, buildPendingIntent(context, 4));
        // Tapping either text view sends the update broadcast, which redraws every instance.
        remoteViews.setOnClickPendingIntent(R.id.widget_tv2, buildPendingIntent(context, 4));
        remoteViews.setOnClickPendingIntent(R.id.widget_bt1, buildPendingIntent(context, 1));
        remoteViews.setOnClickPendingIntent(R.id.widget_bt2, buildPendingIntent(context, 2));
        remoteViews.setOnClickPendingIntent(R.id.widget_bt3, buildPendingIntent(context, 3));
        // Instruct the widget manager to update the widget
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Every id under this provider's ComponentName gets the same views, not only the ids
        // passed to onUpdate.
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
		
		// Both calls run once, when the first instance is placed; the result of isVerified is not
		// used.
		AccountBookUtil.isVerified(context);
		
		AccountBook.checkDonation(context, false);
	}

	// 接收廣播事件
	@Override
	public void onReceive(Context context, Intent intent) {
		// This is called every time your AppWidgetProvider receives an intent
		String intentAction = intent.getAction();
		// 任何廣播都更新顯示
		if (intentAction.equals("gpc.myweb.hinet.net.AccountBook.SWITCH_WIDGET_DISPLAY"))
			refreshWidget(context);
		else {
			// Both branches refresh the same way, so every action, including the tap broadcast and
			// system updates, redraws the widget.
			refreshWidget(context);
		}
		
		// Called after the refresh so the base class still dispatches the standard widget
		// broadcasts; an update broadcast therefore refreshes here and again in onUpdate.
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
		refreshWidget(context);
	}
}
