/*
 * Sets the shared date filter to the whole previous calendar month and reloads the list.
 */
package gpc.myweb.hinet.net;

import android.view.View;

import java.util.Calendar;

final class LastMonthRangeClickListener implements View.OnClickListener {
	final AccountBook accountBook;

	LastMonthRangeClickListener(AccountBook accountBook) {
		this.accountBook=accountBook;
	}

	@Override
	public final void onClick(View view) { //設定為上個月期間
		accountBook.periodKind=2;
		Calendar cal=Calendar.getInstance();
		// Calendar clamps the day, so from the 31st of month 3 it lands on the last day of month
		// 2, still in the right month.
		cal.add(Calendar.MONTH,-1); //向前一個月
		accountBook.conditions[0]=1;
		accountBook.conditions[4]=cal.get(Calendar.YEAR);
		// Calendar months count from 0, so 1 is added to store 1 to 12.
		accountBook.conditions[5]=cal.get(Calendar.MONTH)+1;
		// The month's real length, 28 to 31, becomes the end day.
		accountBook.conditions[6]=cal.getActualMaximum(Calendar.DAY_OF_MONTH); //實際天數
		accountBook.conditions[1]=cal.get(Calendar.YEAR);
		accountBook.conditions[2]=cal.get(Calendar.MONTH)+1;
		accountBook.conditions[3]=1;
		accountBook.toggleWeekPanel(-1);
		accountBook.reloadWithProgress(1);
	}
}
