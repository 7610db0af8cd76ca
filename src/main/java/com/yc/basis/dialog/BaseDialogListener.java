/*
 * Callback for a dialog's confirm button; CommonDialog passes null as data.
 */
package com.yc.basis.dialog;

public interface BaseDialogListener {
    void ok(Object data);
}
