/*
 * Binds AccountRecord entries to list rows, formatting each row's date, amount, category, payment
 * way, notes and icon from settings and static tables on the AccountBook it is built with. The
 * constructor fixes the date pattern and the highlight cutoff once, so later changes to those book
 * settings reach the rows only through a new adapter. getView recycles rows through an
 * AccountBookViewHolder kept in the view tag and sets every field on each call, because a reused
 * row still carries the previous record's text, colors and background.
 */
package gpc.myweb.hinet.net;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Adapter for the account list; items holds the AccountRecord objects it shows.
 */
final class AccountBookAdapter extends BaseAdapter
{
	final AccountBook book;
	/**
	 * Filled by the caller; the adapter only reads it, and getCount treats null as an empty list.
	 */
	List<AccountRecord> items = new ArrayList<AccountRecord>();
	private LayoutInflater inflater;
	/**
	 * A single Calendar is reused for every row to turn updatedTime into a Date, so getView must
	 * be called from one thread.
	 */
	private Calendar calendar = Calendar.getInstance();
	private DateFormat dateFormat;
	/**
	 * Zero means highlighting is off; otherwise records updated strictly after this instant get a
	 * shaded row.
	 */
	private long cutoffMillis = 0;

	public AccountBookAdapter(AccountBook parent, Context context)
	{
		book = parent;
		inflater = LayoutInflater.from(context);
		if (book.showHourMinute) dateFormat = new SimpleDateFormat(book.dateFormat + " HH:mm");
		else dateFormat = new SimpleDateFormat(book.dateFormat);
		try
		{
			// A non-numeric interval throws here and leaves cutoffMillis at zero, which turns
			// highlighting off.
			int highlightDays = Integer.valueOf(book.highlightInterval);
			if (highlightDays > 0)
			{
				Calendar cal = Calendar.getInstance();
				// Hour 24 rolls over to midnight at the end of today; set leaves the current
				// milliseconds in place, which the rounding below strips to a whole second.
				cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 24, 0, 0);
				// With highlightInterval "1" the cutoff is the start of today, so only records
				// updated today are shaded; "3" reaches back to the start of the day before
				// yesterday.
				cal.add(Calendar.DATE, highlightDays * -1);
				cutoffMillis = cal.getTimeInMillis();
				cutoffMillis -= (cutoffMillis % 1000);
			}
		}
		catch (Exception exc)
		{
		}
	}

	@Override
	public final int getCount()
	{
		return items != null ? items.size() : 0;
	}

	@Override
	public final Object getItem(int position)
	{
		// Returns the position itself boxed as an Integer, not the record; the record is read from
		// items.
		return position;
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		AccountBookViewHolder holder;
		// Only a freshly inflated row looks up its child views; on reuse the holder stored in the
		// tag supplies them.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.list_item, null);
			holder = new AccountBookViewHolder(this);
			holder.panel = (LinearLayout) convertView.findViewById(R.id.list_item_panel);
			holder.titleText = (TextView) convertView.findViewById(R.id.str3);
			holder.dateText = (TextView) convertView.findViewById(R.id.str1);
			holder.amountText = (TextView) convertView.findViewById(R.id.str2);
			holder.ticketText = (TextView) convertView.findViewById(R.id.str4);
			holder.categoryText = (TextView) convertView.findViewById(R.id.str5);
			holder.wayText = (TextView) convertView.findViewById(R.id.str6);
			holder.notesText = (TextView) convertView.findViewById(R.id.str7);
			holder.iconView = (ImageView) convertView.findViewById(R.id.ImageView01);
			convertView.setTag(holder);
		}
		else
		{
			holder = (AccountBookViewHolder) convertView.getTag();
		}
		AccountRecord rec = items.get(position);
		holder.titleText.setTextColor(book.textColor);
		holder.dateText.setTextColor(book.textColor);
		holder.amountText.setTextColor(book.textColor);
		holder.ticketText.setTextColor(book.textColor);
		holder.wayText.setTextColor(book.textColor);
		holder.notesText.setTextColor(book.textColor);
		holder.categoryText.setTextColor(book.textColor);
		calendar.setTimeInMillis(rec.updatedTime);
		// The comparison is strict, so a record stamped exactly at the cutoff is not shaded.
		if (cutoffMillis != 0 && rec.updatedTime > cutoffMillis)
		{
			holder.panel.setBackgroundDrawable(new ColorDrawable(0x72646464));
		}
		else
		{
			holder.panel.setBackgroundColor(Color.TRANSPARENT);
		}
		holder.titleText.setText(rec.note);
		holder.dateText.setText(dateFormat.format(calendar.getTime()));
		// In colorful mode the sign shows only as color: the absolute amount is printed, orange
		// for zero or positive amounts and green for negative ones.
		if (book.colorfulText)
		{
			String text = book.amountFormat.format(Math.abs(rec.amount));
			holder.amountText.setText(text);
			if (rec.amount * -1d <= 0) holder.amountText.setTextColor(Color.rgb(255, 121, 75)); else holder.amountText.setTextColor(Color.GREEN);
		}
		else
		{
			holder.amountText.setTextColor(book.textColor);
			// Otherwise the amount is shown negated, with a plus sign when the negated value is
			// positive; an amount of -50 prints as "+50" and 30 as "-30", each through
			// amountFormat.
			String text = book.amountFormat.format(rec.amount * -1d);
			if (rec.amount * -1d > 0) holder.amountText.setText("+" + text); else holder.amountText.setText(text);
		}
		// Ampersands are removed from tickets; a null or empty value clears the field.
		if (rec.tickets != null && rec.tickets.length() > 0) holder.ticketText.setText(rec.tickets.replace("&", "")); else holder.ticketText.setText("");
		// categoryIndex indexes the top-level name and subCategoryIndex is 1-based into its sub-name
		// array, so 0 would go out of bounds.
		String category = AccountBook.categoryNames[rec.categoryIndex] + "/" + AccountBook.categorySubNames.get(rec.categoryIndex)[rec.subCategoryIndex - 1];
		holder.categoryText.setText(category);
		// wayIndex and categoryIndex index the static tables directly, so each must be within its
		// table.
		String way = AccountBook.wayNames[rec.wayIndex];
		holder.wayText.setText(way);
		if (rec.notes != null && rec.notes.length() > 0) holder.notesText.setText(rec.notes); else holder.notesText.setText("");
		holder.iconView.setImageBitmap(AccountBook.categoryIcons[rec.categoryIndex]);
		return convertView;
	}
}
