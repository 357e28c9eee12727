/*
 * Caches the child views of one account list row so AccountBookAdapter can refill a recycled row
 * without looking them up again.
 */
package gpc.myweb.hinet.net;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class AccountBookViewHolder
{
	/**
	 * Back reference to the adapter that created the holder.
	 */
	final AccountBookAdapter adapter;
	TextView dateText, amountText, titleText, ticketText, wayText, categoryText, notesText;
	LinearLayout panel;
	ImageView iconView;

	AccountBookViewHolder(AccountBookAdapter parent)
	{
		adapter = parent;
	}
}
