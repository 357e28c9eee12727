/*
 * Carries out the action picked in a row's long-press menu, using the row position captured when
 * the menu opened. The item numbers follow the order of the options built in
 * ItemLongClickListener.
 */
package gpc.myweb.hinet.net;

import android.content.DialogInterface;

import java.util.Calendar;

final class ItemActionDialogListener implements DialogInterface.OnClickListener {
	final ItemLongClickListener parent;
	private final int position;

	ItemActionDialogListener(ItemLongClickListener parent,int position) {
		this.parent=parent;
		this.position=position;
	}

	@Override
	public final void onClick(DialogInterface dialog,int item) { //開啟對話框
		switch(item){
			case 0: //刪除
				// Each value is read from the adapter's item at the captured position.
				Calendar theTime=Calendar.getInstance();
				// The record's update time, note and negated amount are shown in the delete
				// dialog.
				theTime.setTimeInMillis(parent.accountBook.recordAdapter.items.get(position).updatedTime);
				// The amount is multiplied by -1.0 before display, so a stored -250.0 shows as
				// 250.0.
				String ss="\n\n"+theTime.getTime().toLocaleString()+"\n"+
						parent.accountBook.recordAdapter.items.get(position).note+" "+
						parent.accountBook.recordAdapter.items.get(position).amount*-1.0;
				// The delete is keyed by the record's createdTime, not its position, and the built
				// text goes along for the confirmation.
				AccountBook.confirmDelete(parent.accountBook,parent.accountBook.recordAdapter.items.get(position).createdTime,ss);
				break;
			case 1: //全部刪除
				// Index 1 calls deleteAll; index 2 and any other fall to default and do nothing.
				AccountBook.deleteAll(parent.accountBook);
				break;
			default: //取消
		}
	}
}
