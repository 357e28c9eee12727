/*
 * Handles clicks for every button and the checkbox on the CategoryName screen, choosing the action
 * by comparing the clicked view with each of the activity's widgets. List positions are zero-based
 * while AccountBook's category tables start at one, so each write to those tables adds one to the
 * position. Changes to names, types or icons are followed by rebuildDatabase, and most actions
 * first require a checked category, showing a toast when none is chosen.
 */
package gpc.myweb.hinet.net;

import android.content.Intent;
import android.view.View;

final class CategoryButtonListener implements View.OnClickListener
{
	final CategoryName activity;

	CategoryButtonListener(CategoryName parent)
	{
		activity = parent;
	}

	@Override
	public final void onClick(View view)
	{
		if (view == activity.pickIconButton)
		{
			// getCheckedItemPosition is negative when no row is checked, which leads to the toast.
			int position = activity.categoryList.getCheckedItemPosition();
			if (position >= 0)
			{
				Intent i = new Intent(Intent.ACTION_PICK);
				i.setType("image/*");
				// The checked category position is passed as the request code of the image picker.
				activity.startActivityForResult(i, position);
			}
			else AccountBookUtil.showToast(activity.activity, R.string.you_must_select, false);
		}
		else if (view == activity.defaultIconButton)
		{
			int position = activity.categoryList.getCheckedItemPosition();
			if (position >= 0)
			{
				CategoryName.loadDefaultIcon(activity, position + 1);
				activity.rebuildDatabase();
				activity.showCategory();
			}
			else AccountBookUtil.showToast(activity.activity, R.string.you_must_select, false);
		}
		else if (view == activity.checkBox)
		{
			// Unlike the other branches, an unchecked list here does nothing and shows no toast.
			int position = activity.categoryList.getCheckedItemPosition();
			if (position >= 0)
			{
				if (activity.checkBox.isChecked())
					AccountBook.categoryTypes[position + 1] = 1; else
					AccountBook.categoryTypes[position + 1] = 0;
				activity.rebuildDatabase();
			}
		}
		else if (view == activity.closeButton)
		{
			activity.finish();
		}
		else if (view == activity.resetAllButton)
		{
			CategoryName.confirmResetAllCategories(activity);
		}
		else if (view == activity.saveButton)
		{
			int position0 = activity.categoryList.getCheckedItemPosition();
			int position1 = activity.subCategoryList.getCheckedItemPosition();
			String value0 = activity.nameEdit.getText().toString();
			String value1 = activity.subNameEdit.getText().toString();
			boolean categoryChanged = false, subCategoryChanged = false;
			// An empty name field leaves the category untouched, so clearing the text cannot blank
			// a name.
			if (position0 >= 0 && value0.length() > 0)
			{
				activity.categoryNames[position0] = value0;
				// The whole local name array is copied into AccountBook.categoryNames starting at
				// index 1, so that array must be at least one element longer.
				System.arraycopy(activity.categoryNames, 0, AccountBook.categoryNames, 1, activity.categoryNames.length);
				if (activity.checkBox.isChecked())
					AccountBook.categoryTypes[position0 + 1] = 1; else
					AccountBook.categoryTypes[position0 + 1] = 0;
				activity.categoryList.invalidateViews();
				categoryChanged = true;
			}
			if (position1 >= 0 && value1.length() > 0)
			{
				activity.subCategoryNames[position1] = value1;
				// The edited sub-name array is stored under the checked category's one-based key.
				AccountBook.categorySubNames.put(position0 + 1, activity.subCategoryNames);
				activity.subCategoryList.invalidateViews();
				subCategoryChanged = true;
			}
			// The database is rebuilt only when at least one name was saved; otherwise the toast
			// asks for a selection.
			if (categoryChanged || subCategoryChanged)
			{
				activity.rebuildDatabase();
			}
			else
			{
				AccountBookUtil.showToast(activity.activity, R.string.you_must_select, false);
			}
		}
	}
}
