/*
 * Inflates the title bar layout into this frame and keeps its title view for setTitleText; the
 * back view finishes the hosting screen.
 */
package com.yc.basis.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yc.basis.R;

/**
 * The title bar: a back button that closes the screen and the title.
 */
public class TitleLayout extends FrameLayout {

    private TextView title;

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.basis_title, this);
        title = findViewById(R.id.tv_title_text);
        // The context is cast to Activity on every click, so this view must be inflated with an
        // Activity context.
        findViewById(R.id.tv_title_back).setOnClickListener(v -> ((Activity) context).finish());
    }

    public void setTitleText(String text) {
        title.setText(text);
    }
}
