/*
 * Dialog button handler that turns the date pickers into the date part of the book's conditions
 * array and reloads the list. Slot 0 is set to 1, slots 1 to 3 take the start year, month and day,
 * and slots 4 to 6 take the end date, which RecordQueryThread reads to build its time window.
 */
package gpc.myweb.hinet.net;

import android.content.DialogInterface;

final class DateRangeListener implements DialogInterface.OnClickListener
{
    final AccountBook book;
    /**
     * When true the end date copies the start date, so the range covers a single day and the end
     * picker is not read.
     */
    private final boolean sameEndDate;
    
    DateRangeListener(final AccountBook accountBook, final boolean sED) {
        this.book = accountBook;
        this.sameEndDate = sED;
    }
    
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        this.book.conditions[0] = 1;
        this.book.conditions[1] = this.book.fromDatePicker.getYear();
        this.book.conditions[2] = this.book.fromDatePicker.getMonth() + 1;
        this.book.conditions[3] = this.book.fromDatePicker.getDayOfMonth();
        if (this.sameEndDate) {
            this.book.conditions[4] = this.book.conditions[1];
            this.book.conditions[5] = this.book.conditions[2];
            this.book.conditions[6] = this.book.conditions[3];
        }
        else {
            this.book.conditions[4] = this.book.toDatePicker.getYear();
            this.book.conditions[5] = this.book.toDatePicker.getMonth() + 1;
            this.book.conditions[6] = this.book.toDatePicker.getDayOfMonth();
        }
        this.book.reloadWithProgress(1);
    }
}
