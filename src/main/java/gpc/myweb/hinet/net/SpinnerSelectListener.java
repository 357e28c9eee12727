package gpc.myweb.hinet.net;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

/**
 * Rejects a spinner choice equal to the checked type position plus one.
 */
final class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
	final Viewer viewer;
	private final Spinner spinner;

	SpinnerSelectListener(Viewer v, Spinner s){
		viewer = v;
		spinner = s;
	}

	public final void onItemSelected(AdapterView av, View p, int position, long id){
		// Offset by one because spinner item 0 stands for no choice, which is never refused; an
		// unchecked list gives -1 + 1 = 0.
		int exchangeIndex = viewer.typeList.getCheckedItemPosition() + 1;
		if (position > 0 && position == exchangeIndex){
			AccountBookUtil.showToast(viewer.selfActivity, R.string.exchange_error, false);
			// Resetting to 0 calls onItemSelected again, which passes since 0 is never refused.
			spinner.setSelection(0);
		}

    }

	public final void onNothingSelected(AdapterView av){
    }
}
