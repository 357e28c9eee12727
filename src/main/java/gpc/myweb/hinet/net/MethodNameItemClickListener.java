/*
 * Row click handler that loads the chosen row's name and balance into the edit fields.
 */
package gpc.myweb.hinet.net;

import android.view.View;
import android.widget.AdapterView;

final class MethodNameItemClickListener implements AdapterView.OnItemClickListener {
	final MethodName methodName;
	MethodNameItemClickListener(MethodName mn) { methodName = mn; }
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position >= 0) {
			String txt = methodName.names[position];
			methodName.nameEdit.setText(txt);
			// Negates the stored offset back, so -500 shows as 500, mirroring how saving negates
			// it.
			methodName.balanceEdit.setText(String.valueOf(-1L * methodName.offsets[position]));
		}
    }            
}
