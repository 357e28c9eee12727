/*
 * Loads the clicked category's name into the name field, clears the sub-name field and calls
 * showCategory to redisplay the category.
 */
package gpc.myweb.hinet.net;

import android.view.View;
import android.widget.AdapterView;

final class CategoryListClickListener implements AdapterView.OnItemClickListener
{
	final CategoryName activity;

	CategoryListClickListener(CategoryName parent)
	{
		activity = parent;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		if (position >= 0)
		{
			String name = activity.categoryNames[position];
			activity.nameEdit.setText(name);
			// Clearing the sub-name keeps a name from the previous category from being saved under
			// the new one.
			activity.subNameEdit.setText("");
			activity.showCategory();
		}
	}
}
