/*
 * Updates the amount's color whenever any item in the list is tapped; the tapped index is not
 * used.
 */
package gpc.myweb.hinet.net;

import android.view.View;
import android.widget.AdapterView;

final class SignClickListener implements AdapterView.OnItemClickListener {
	final Viewer viewer;

	SignClickListener(Viewer v){
		viewer = v;
	}

	public final void onItemClick(AdapterView av, View v, int index, long id){
		viewer.updateAmountColor();
	}
}
