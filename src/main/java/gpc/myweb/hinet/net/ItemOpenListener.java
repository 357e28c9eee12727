package gpc.myweb.hinet.net;

import android.view.View;
import android.widget.AdapterView;

/**
 * Any row click recolours the amount; the index and id are ignored.
 */
final class ItemOpenListener implements AdapterView.OnItemClickListener {
	final Viewer viewer;

	ItemOpenListener(Viewer v){
		viewer = v;
	}

	public final void onItemClick(AdapterView av, View v, int index, long id){
		viewer.updateAmountColor();
	}
}
