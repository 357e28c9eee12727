/*
 * Copies the clicked subcategory's name into the sub-name edit field of the CategoryName screen.
 */
package gpc.myweb.hinet.net;

import android.view.View;
import android.widget.AdapterView;

final class CategoryItemClickListener implements AdapterView.OnItemClickListener
{
	final CategoryName activity;

	CategoryItemClickListener(CategoryName parent)
	{
		activity = parent;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		if (position >= 0)
		{
			// The position indexes subCategoryNames directly, so that array must match the rows of
			// the clicked list.
			String name = activity.subCategoryNames[position];
			activity.subNameEdit.setText(name);
		}
	}
}
