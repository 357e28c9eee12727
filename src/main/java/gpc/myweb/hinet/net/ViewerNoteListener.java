/*
 * Copies the edited notes into notesText, then shows the normal notes icon when the text is
 * non-empty and the gray one when it is empty.
 */
package gpc.myweb.hinet.net;

import android.content.DialogInterface;

final class ViewerNoteListener implements DialogInterface.OnClickListener {
	final Viewer viewer;

	ViewerNoteListener(Viewer viewer) {
		this.viewer = viewer;
	}

	public final void onClick(DialogInterface auxDialog, int whichOption) {
		this.viewer.notesText = this.viewer.notesEdit.getText().toString();
		if (this.viewer.notesText != null && this.viewer.notesText.length() > 0) {
			this.viewer.viewNotesButton.setImageResource(R.drawable.notes);
		} else {
			this.viewer.viewNotesButton.setImageResource(R.drawable.notes_gray);
		}
	}
}
