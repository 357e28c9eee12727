/*
 * Opens a three-option menu on a long-pressed row and hands the choice, with the row position, to
 * an ItemActionDialogListener.
 */
package gpc.myweb.hinet.net;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final AccountBook accountBook;

	ItemLongClickListener(AccountBook accountBook) {
		this.accountBook=accountBook;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> arg0,View arg1,final int position,
			long arg3) {
		// This order fixes the numbers ItemActionDialogListener switches on: 0 delete, 1 delete
		// all, 2 cancel. Reordering the options changes what each one does.
		final CharSequence[] items={accountBook.getString(R.string.delete),
				accountBook.getString(R.string.deleteall),accountBook.getString(R.string.cancel)};
		AlertDialog.Builder builder=new AlertDialog.Builder(accountBook);
		builder.setTitle(accountBook.getString(R.string.do_items));
		builder.setItems(items,new ItemActionDialogListener(this,position));
		AlertDialog alt_bld=builder.create();
		alt_bld.show();
		return false;
	}
}
