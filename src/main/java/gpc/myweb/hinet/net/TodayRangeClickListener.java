/*
 * Narrows the date filter to the current day alone and reloads the list.
 */
package gpc.myweb.hinet.net;

import android.view.View;

import java.util.Calendar;

final class TodayRangeClickListener implements View.OnClickListener {
	final AccountBook accountBook;

	TodayRangeClickListener(AccountBook accountBook) {
		this.accountBook=accountBook;
	}

	@Override
	public final void onClick(View view) { //設定為本天期間
		// Kind 4 marks a single-day range and is shared with YesterdayRangeClickListener.
		accountBook.periodKind=4;
		Calendar cal=Calendar.getInstance();
		accountBook.conditions[0]=1;
		accountBook.conditions[4]=cal.get(Calendar.YEAR);
		accountBook.conditions[5]=cal.get(Calendar.MONTH)+1;
		accountBook.conditions[6]=cal.get(Calendar.DAY_OF_MONTH);
		// The start is copied from the end, so both bounds name the same day; this copy must
		// follow the end assignments.
		accountBook.conditions[1]=accountBook.conditions[4];
		accountBook.conditions[2]=accountBook.conditions[5];
		accountBook.conditions[3]=accountBook.conditions[6];
		accountBook.toggleWeekPanel(-1);
		accountBook.reloadWithProgress(1);
	}
}
