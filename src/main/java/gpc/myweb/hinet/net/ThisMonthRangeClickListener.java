/*
 * Sets the date filter to the whole current calendar month, from day 1 through its real last day,
 * and reloads the list.
 */
package gpc.myweb.hinet.net;

import android.view.View;

import java.util.Calendar;

final class ThisMonthRangeClickListener implements View.OnClickListener {
	final AccountBook accountBook;

	ThisMonthRangeClickListener(AccountBook accountBook) {
		this.accountBook=accountBook;
	}

	@Override
	public final void onClick(View view) { //設定為本月期間
		// Kind 2 is shared with LastMonthRangeClickListener.
		accountBook.periodKind=2;
		Calendar cal=Calendar.getInstance();
		accountBook.conditions[0]=1;
		accountBook.conditions[4]=cal.get(Calendar.YEAR);
		accountBook.conditions[5]=cal.get(Calendar.MONTH)+1;
		// getActualMaximum gives the month's length, e.g. 28 or 29 in month 2 depending on leap
		// year and 30 in month 4.
		accountBook.conditions[6]=cal.getActualMaximum(Calendar.DAY_OF_MONTH); //實際天數
		accountBook.conditions[1]=cal.get(Calendar.YEAR);
		accountBook.conditions[2]=cal.get(Calendar.MONTH)+1;
		accountBook.conditions[3]=1;
		accountBook.toggleWeekPanel(-1);
		accountBook.reloadWithProgress(1);
	}
}
