package gpc.myweb.hinet.net;

import android.content.DialogInterface;

final class ResetCategoriesListener implements DialogInterface.OnClickListener
{
	final CategoryName activity;

	ResetCategoriesListener(CategoryName parent)
	{
		activity = parent;
	}

	/**
	 * The button index is ignored, so any button wired to this listener resets.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// Writes the default categories again and reloads the data before the activity closes.
		activity.database.writeDefaultCategories(1);
		AccountBook.loadData();
		activity.finish();
	}
}
