/*
 * Sets the account book's date filter to its widest fixed span, first day of 1900 to last day of
 * 2100, and reloads the list.
 */
package gpc.myweb.hinet.net;

import android.view.View;

final class AllDatesRangeClickListener implements View.OnClickListener {
	final AccountBook accountBook;

	AllDatesRangeClickListener(AccountBook accountBook) {
		this.accountBook=accountBook;
	}

	@Override
	public final void onClick(View view) { //設定為所有日期期間
		// Kind 0 marks all dates; entries 1 to 3 hold the start year, month and day, and entries 4
		// to 6 the end.
		accountBook.periodKind=0;
		accountBook.conditions[0]=1;
		accountBook.conditions[1]=1900;
		accountBook.conditions[2]=1;
		accountBook.conditions[3]=1;
		accountBook.conditions[4]=2100;
		accountBook.conditions[5]=12;
		accountBook.conditions[6]=31;
		accountBook.toggleWeekPanel(-1);
		accountBook.reloadWithProgress(1);
	}
}
