/*
 * Saves the category at the list's checked position plus one off the UI thread, then dismisses the
 * progress dialog if there is one.
 */
package gpc.myweb.hinet.net;

final class SaveCategoryThread extends Thread
{
	final CategoryName activity;

	SaveCategoryThread(CategoryName parent)
	{
		activity = parent;
	}

	@Override
	public final void run()
	{
		int position = activity.categoryList.getCheckedItemPosition();
		// With no checked row, getCheckedItemPosition returns -1, so saveCategory receives 0.
		AccountBook.saveCategory(position + 1);
		if (activity.progressDialog != null) activity.progressDialog.dismiss();
	}
}
