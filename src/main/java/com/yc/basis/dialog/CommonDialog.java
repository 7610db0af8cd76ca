/*
 * Confirm dialog with a description, ok and cancel, laid out full width. Ok calls the listener, if
 * any, with null and dismisses; cancel only dismisses. The setters work right after construction
 * because initView runs in the constructor.
 */
package com.yc.basis.dialog;

import android.content.Context;
import android.widget.TextView;

import com.yc.basis.R;

public class CommonDialog extends BaseDialog {

    /**
     * Assigned in initView during super's constructor, so they carry no initializers.
     */
    private TextView desc, ok;
    private BaseDialogListener listener;

    public CommonDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.basis_dialog_common);
        setWidth();
        desc = findViewById(R.id.tv_common_desc);
        ok = findViewById(R.id.tv_common_ok);
        ok.setOnClickListener(v -> {
            if (listener != null) listener.ok(null);
            myDismiss();
        });
        findViewById(R.id.tv_common_cancel).setOnClickListener(v -> myDismiss());
    }

    public void setDesc(String text) {
        desc.setText(text);
    }

    public void setOk(String text) {
        ok.setText(text);
    }

    public void setBaseDialogListener(BaseDialogListener listener) {
        this.listener = listener;
    }
}
