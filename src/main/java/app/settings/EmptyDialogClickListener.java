/*
 * Dialog button listener whose handler ignores the click and does nothing.
 */
package app.settings;

import android.content.DialogInterface;

public final class EmptyDialogClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
