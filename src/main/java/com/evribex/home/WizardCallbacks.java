package com.evribex.home;

/**
 * Holds the listener that the wizards (WizardDialog, WizardFragment) call when the user adds the
 * chosen options or cancels.
 */
public class WizardCallbacks {

    public interface AsyncListener {
        void onSuccess();

        void onCancel();
    }
}
