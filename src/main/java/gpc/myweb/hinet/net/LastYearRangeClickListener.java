/*
 * Sets the date filter to the whole previous calendar year, month 1 day 1 through month 12 day 31,
 * and reloads the list.
 */
package gpc.myweb.hinet.net;

import android.view.View;

import java.util.Calendar;

final class LastYearRangeClickListener implements View.OnClickListener {
	final AccountBook accountBook;

	LastYearRangeClickListener(AccountBook accountBook) {
		this.accountBook=accountBook;
	}

	@Override
	public final void onClick(View view) { //設定為去年期間
		// Kind 1 is shared with ThisYearRangeClickListener, so both year ranges carry the same
		// tag.
		accountBook.periodKind=1;
		Calendar cal=Calendar.getInstance();
		cal.add(Calendar.YEAR,-1); //向前一年
		accountBook.conditions[0]=1;
		// Start and end take the same year, read after stepping the calendar back one year.
		accountBook.conditions[1]=cal.get(Calendar.YEAR);
		accountBook.conditions[2]=1;
		accountBook.conditions[3]=1;
		accountBook.conditions[4]=cal.get(Calendar.YEAR);
		accountBook.conditions[5]=12;
		accountBook.conditions[6]=31;
		accountBook.toggleWeekPanel(-1); //關閉日期選單
		accountBook.reloadWithProgress(1);
	}
}
