/*
 * Receives which DefaultDialog button was pressed: OK or cancel.
 */
package com.obtanix.coloringbynumbersgirls.dialog;

public interface IDefaultDialogCallback {
    void onOkClick();

    void onCancelClick();
}
