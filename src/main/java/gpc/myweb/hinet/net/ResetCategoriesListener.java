package gpc.myweb.hinet.net;

import android.content.DialogInterface;

final class ResetCategoriesListener implements DialogInterface.OnClickListener
{
	final CategoryName activity;

	ResetCategoriesListener(CategoryName parent)
	{
		activity = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// Applies the cache and reloads the data before the activity closes.
		activity.cache.apply(1);
		AccountBook.loadData();
		activity.finish();
	}
}
