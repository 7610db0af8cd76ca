/*
 * Hosts three tab views and swaps the matching fragment into the main container. The fragment
 * instances are made once with the activity and reused on every switch.
 */
package com.yc.sheetmusic.ui;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.sheetmusic.R;
import com.yc.sheetmusic.ui.fragment.MeFragment;
import com.yc.sheetmusic.ui.fragment.OneFragment;
import com.yc.sheetmusic.ui.fragment.TwoFragment;

public class MainActivity extends BasisBaseActivity {

    /**
     * Index i here pairs with tabs[i], so both arrays must keep the same length and order.
     */
    private final Fragment[] fragments = {new OneFragment(), new TwoFragment(), new MeFragment()};
    private View[] tabs;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_main);
        tabs = new View[]{findViewById(R.id.tv_main_one), findViewById(R.id.tv_main_two), findViewById(R.id.tv_main_three)};
        for (View tab : tabs) tab.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Opens on the first tab; tabs must already be set by initView.
        baseClick(tabs[0]);
    }

    @Override
    public void baseClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            // Only the tapped tab ends up selected; a view that is not in tabs deselects all of
            // them and replaces nothing.
            tabs[i].setSelected(tabs[i] == v);
            if (tabs[i] == v) {
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_main, fragments[i]).commit();
            }
        }
    }
}
