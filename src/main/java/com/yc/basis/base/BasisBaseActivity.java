/*
 * Base activity whose onCreate calls initView then initData, so subclasses call setContentView
 * inside initView. The setContentView override then picks up title_layout. Clicks go to baseClick,
 * and a centred ProgressBar can be laid over the content view and removed again.
 */
package com.yc.basis.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.yc.basis.R;
import com.yc.basis.widget.TitleLayout;

public abstract class BasisBaseActivity extends FragmentActivity implements View.OnClickListener {

    protected TitleLayout titleLayout;
    private View loadLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Stays null when the layout has no title_layout.
        titleLayout = findViewById(R.id.title_layout);
    }

    protected abstract void initView();

    protected abstract void initData();

    public abstract void baseClick(View v);

    @Override
    public void onClick(View v) {
        baseClick(v);
    }

    public void showLoadLayout() {
        if (loadLayout == null) {
            loadLayout = new ProgressBar(this);
            loadLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        // The content view is a FrameLayout, so the centre gravity applies; the parent check adds
        // the spinner only once.
        if (loadLayout.getParent() == null) ((ViewGroup) findViewById(android.R.id.content)).addView(loadLayout);
    }

    public void removeLoadLayout() {
        // Does nothing when the spinner was never shown or is already removed.
        if (loadLayout != null && loadLayout.getParent() != null) {
            ((ViewGroup) loadLayout.getParent()).removeView(loadLayout);
        }
    }
}
