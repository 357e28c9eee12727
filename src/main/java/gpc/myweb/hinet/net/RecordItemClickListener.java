/*
 * Opens the viewer for a record picked in the list, skipping the first and last rows.
 */
package gpc.myweb.hinet.net;

import android.view.View;
import android.widget.AdapterView;

final class RecordItemClickListener implements AdapterView.OnItemClickListener {
	final AccountBook accountBook;

	RecordItemClickListener(AccountBook accountBook) {
		this.accountBook=accountBook;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent,View view,int position,
			long id) { //開啟手機端流水帳查閱發票
		if(position!=0&&position!=parent.getCount()-1){
			// Rows are offset by one from winIndexes, so row 3 reads entry 2.
			long keyTime=accountBook.winIndexes.get(position-1);
			AccountBook.openViewer(accountBook,keyTime,true);
		}
	}
}
