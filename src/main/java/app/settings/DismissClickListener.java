/*
 * Click listener that dismisses the given dialog when its view is tapped.
 */
package app.settings;

import android.view.View;

import dialog.AppDialogBuilder;

public final class DismissClickListener implements View.OnClickListener {

    public final AppDialogBuilder dialog;
    public final int mode;
    public DismissClickListener(AppDialogBuilder dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        // Every mode value, zero or otherwise, falls through to the same dismiss call.
        switch (mode) {
            case 0:
            default:
                this.dialog.dismiss();
                break;
        }
    }
}
