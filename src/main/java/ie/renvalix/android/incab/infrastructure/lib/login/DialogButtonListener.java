package ie.renvalix.android.incab.infrastructure.lib.login;

import android.content.DialogInterface;

/**
 * Dialog box button clicked listeners
 */
public interface DialogButtonListener {
	/**
	 * Called when the Yes button is clicked by the user
	 * @param dialog			An interface which can be invoked to dismiss a dialog window
	 */
	void onYesButtonClicked(DialogInterface dialog);

	/**
	 * Called when the No button is clicked by the user
	 * @param dialog			An interface which can be invoked to dismiss a dialog window
	 */
	void onNoButtonClicked(DialogInterface dialog);
}
