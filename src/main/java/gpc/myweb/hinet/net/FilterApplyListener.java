/*
 * Dialog button handler that copies the filter widgets into the book's conditions array and
 * reloads the list. Slot 9 takes the way spinner position and slot 10 the category position; slots
 * 11 to 14 get 1 or 0 from the location, notes, photo and receipt checkboxes; slots 7 and 8 become
 * the amount bounds.
 */
package gpc.myweb.hinet.net;

import android.content.DialogInterface;

final class FilterApplyListener implements DialogInterface.OnClickListener
{
    final AccountBook book;
    
    FilterApplyListener(final AccountBook accountBook) {
        this.book = accountBook;
    }
    
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        this.book.conditions[9] = this.book.waySpinner.getSelectedItemPosition();
        this.book.conditions[10] = this.book.categorySpinner.getSelectedItemPosition();
        if (this.book.gpsCheck.isChecked()) {
            this.book.conditions[11] = 1;
        }
        else {
            this.book.conditions[11] = 0;
        }
        if (this.book.notesCheck.isChecked()) {
            this.book.conditions[12] = 1;
        }
        else {
            this.book.conditions[12] = 0;
        }
        if (this.book.photoCheck.isChecked()) {
            this.book.conditions[13] = 1;
        }
        else {
            this.book.conditions[13] = 0;
        }
        if (this.book.receiptCheck.isChecked()) {
            this.book.conditions[14] = 1;
        }
        else {
            this.book.conditions[14] = 0;
        }
        // Bounds of 0 and 0 mean no amount filter; expense keeps values from -1999999999 to 0 and
        // income from 0 to 1999999999. If none of the three radios is checked, the previous bounds
        // stay.
        if (this.book.allTypeRadio.isChecked()) {
            this.book.conditions[7] = 0;
            this.book.conditions[8] = 0;
        }
        else if (this.book.expenseRadio.isChecked()) {
            this.book.conditions[7] = -1999999999;
            this.book.conditions[8] = 0;
        }
        else if (this.book.incomeRadio.isChecked()) {
            this.book.conditions[7] = 0;
            this.book.conditions[8] = 1999999999;
        }
        this.book.reloadWithProgress(1);
    }
}
