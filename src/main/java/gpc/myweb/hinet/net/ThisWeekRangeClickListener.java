/*
 * Sets the date filter to the seven days of the current week and reloads. The week starts on
 * Monday or Sunday according to mondayFirst.
 */
package gpc.myweb.hinet.net;

import android.view.View;

import java.util.Calendar;

final class ThisWeekRangeClickListener implements View.OnClickListener {
	final AccountBook accountBook;

	ThisWeekRangeClickListener(AccountBook accountBook) {
		this.accountBook=accountBook;
	}

	@Override
	public final void onClick(View view) { //設定為本週期間
		accountBook.periodKind=3;
		Calendar cal=Calendar.getInstance();
		int firstDayShift=(accountBook.mondayFirst)?1:0; //第一天日期
		accountBook.conditions[0]=1;
		int x=cal.get(Calendar.DAY_OF_WEEK)-firstDayShift;
		// Only a Sunday with Monday first yields 0; counting it as 7 keeps that Sunday in the week
		// that began six days earlier.
		if(x==0)x=7;
		x*=-1;
		// Moves back to the week's first day: on a Wednesday with Sunday first, x is -4 and adding
		// -3 reaches Sunday.
		cal.add(Calendar.DAY_OF_YEAR,x+1);
		accountBook.conditions[1]=cal.get(Calendar.YEAR);
		accountBook.conditions[2]=cal.get(Calendar.MONTH)+1;
		accountBook.conditions[3]=cal.get(Calendar.DAY_OF_MONTH);
		cal.add(Calendar.DAY_OF_YEAR,6); //本週最後一天
		accountBook.conditions[4]=cal.get(Calendar.YEAR);
		accountBook.conditions[5]=cal.get(Calendar.MONTH)+1;
		accountBook.conditions[6]=cal.get(Calendar.DAY_OF_MONTH);
		accountBook.toggleWeekPanel(-1);
		accountBook.reloadWithProgress(1);
	}
}
