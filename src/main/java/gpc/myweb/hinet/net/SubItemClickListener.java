/*
 * Passes the tapped row's position to Viewer.selectSubItem, along with the viewer this listener
 * was built with.
 */
package gpc.myweb.hinet.net;

import android.view.View;
import android.widget.AdapterView;

final class SubItemClickListener implements AdapterView.OnItemClickListener {
	final Viewer viewer;

	SubItemClickListener(Viewer v){
		viewer = v;
	}

	public final void onItemClick(AdapterView av, View v, int index, long id){
		Viewer.selectSubItem(viewer, index);
	}
}
