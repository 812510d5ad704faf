package com.cyridor.app.base.dialog;

public interface CustomConfirmDialog$ConfirmListener {
    /**
     * Called when OK is pressed, before the dialog dismisses.
     */
    void OnConfirm();
}
