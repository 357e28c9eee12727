/*
 * Sets the date filter to the full seven-day week before the current one and reloads. That week
 * starts on Monday or Sunday according to mondayFirst.
 */
package gpc.myweb.hinet.net;

import android.view.View;

import java.util.Calendar;

final class LastWeekRangeClickListener implements View.OnClickListener {
	final AccountBook accountBook;

	LastWeekRangeClickListener(AccountBook accountBook) {
		this.accountBook=accountBook;
	}

	@Override
	public final void onClick(View view) { //設定為上週期間
		accountBook.periodKind=3;
		Calendar cal=Calendar.getInstance();
		int dayOfWeek=(accountBook.mondayFirst)?1:0; //第一天日期
		// DAY_OF_WEEK runs from Sunday 1 to Saturday 7; with Monday first, Sunday gives 0 and
		// counts as day 7 of its week.
		int x=cal.get(Calendar.DAY_OF_WEEK)-dayOfWeek;
		if(x==0)x=7;
		x*=-1;
		// On a Wednesday with Monday first, x is -3 and adding -2 reaches this week's Monday; the
		// next step moves back to the Sunday that ends last week.
		cal.add(Calendar.DAY_OF_YEAR,x+1);
		cal.add(Calendar.DAY_OF_YEAR,-1); //退至上週最後一天
		accountBook.conditions[0]=1;
		accountBook.conditions[4]=cal.get(Calendar.YEAR);
		accountBook.conditions[5]=cal.get(Calendar.MONTH)+1;
		accountBook.conditions[6]=cal.get(Calendar.DAY_OF_MONTH);
		// Six days back from that end gives last week's first day.
		cal.add(Calendar.DAY_OF_MONTH,-6);
		accountBook.conditions[1]=cal.get(Calendar.YEAR);
		accountBook.conditions[2]=cal.get(Calendar.MONTH)+1;
		accountBook.conditions[3]=cal.get(Calendar.DAY_OF_MONTH);
		accountBook.toggleWeekPanel(-1);
		accountBook.reloadWithProgress(1);
	}
}
