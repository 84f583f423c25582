/*
 * Resubmits a real-name dialog after the user picks Continue on the nonage warning; a Cancel
 * choice is ignored.
 */
package com.garrodor.sdk.core.platform.aas;

public class ContinueChoiceListener implements NonageWarningDialog.NonageListener {
    public final RealNameDialog dialog;

    public ContinueChoiceListener(RealNameDialog dialog) {
        this.dialog = dialog;
    }

    public void onChoice(NonageChoice choice) {
        if (NonageChoice.Continue == choice) {
            // Sent as confirmed=1 with the next request, and cleared again when a response
            // arrives.
            dialog.confirmed = true;
            RealNameDialog.submit(dialog);
        }
    }
}
