/*
 * Marks the category choice as made by the user, then has the viewer select the category at the
 * tapped row's list position.
 */
package gpc.myweb.hinet.net;

import android.view.View;
import android.widget.AdapterView;

final class CategoryRowClickListener implements AdapterView.OnItemClickListener {
	final Viewer viewer;

	CategoryRowClickListener(Viewer v){
		viewer = v;
	}

	public final void onItemClick(AdapterView av, View v, int index, long id){
		viewer.userPicked = true;
		viewer.selectCategory(index);
	}
}
