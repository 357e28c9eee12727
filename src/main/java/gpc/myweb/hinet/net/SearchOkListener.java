/*
 * On OK, a non-empty search box sets searchAll and passes its text as input. An empty box sets
 * input to null. Either way the search starts.
 */
package gpc.myweb.hinet.net;

import android.content.DialogInterface;

final class SearchOkListener implements DialogInterface.OnClickListener {
	final SearchDialog dialog;

	SearchOkListener(SearchDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick (DialogInterface dialog, int which ) {
		// With empty text, searchAll keeps its earlier value.
		if (this.dialog.searchEditText.getText().length() == 0) {
			this.dialog.input = null;
		} else {
			this.dialog.searchAll = true;
			this.dialog.input = this.dialog.searchEditText.getText().toString();
		}
		SearchDialog.startSearch(this.dialog);
	}
}
