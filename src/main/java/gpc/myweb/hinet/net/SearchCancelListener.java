/*
 * On cancel, sets the search input to null and still starts the search.
 */
package gpc.myweb.hinet.net;

import android.content.DialogInterface;

final class SearchCancelListener implements DialogInterface.OnClickListener {
	final SearchDialog dialog;

	SearchCancelListener(SearchDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick (DialogInterface dialog, int which ) {
		this.dialog.input = null;
		SearchDialog.startSearch(this.dialog);
	}
}
