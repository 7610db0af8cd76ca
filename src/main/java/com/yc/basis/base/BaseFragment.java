/*
 * Base for fragments that wrap their layout in a FrameLayout so that overlays can sit above it.
 * onCreateView inflates setLayout() into that root. onViewCreated then runs initView before
 * initData, so views found in initView are ready when initData runs. Clicks registered with this
 * fragment go to baseClick, and the loading spinner is handed to the host activity.
 */
package com.yc.basis.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Holds the subclass layout and any overlay; it stays null until onCreateView has run.
     */
    private FrameLayout root;
    private TextView noMessage;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = new FrameLayout(inflater.getContext());
        inflater.inflate(setLayout(), root, true);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    protected abstract int setLayout();

    protected abstract void initView();

    protected abstract void initData();

    public abstract void baseClick(View v);

    @Override
    public void onClick(View v) {
        baseClick(v);
    }

    /**
     * Searches only this fragment's root, so it works from initView on but not before
     * onCreateView.
     */
    public <T extends View> T findViewById(int id) {
        return root.findViewById(id);
    }

    public void showNoMessage() {
        if (noMessage == null) {
            noMessage = new TextView(getContext());
            noMessage.setText("暂无数据");
            noMessage.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        // The parent check stops a second call from adding the same view twice, which the
        // framework rejects.
        if (noMessage.getParent() == null) root.addView(noMessage);
    }

    public void removeNoMessage() {
        if (noMessage != null) root.removeView(noMessage);
    }

    /**
     * The host must be a BasisBaseActivity, or the cast fails.
     */
    public void showLoadLayout() {
        ((BasisBaseActivity) getActivity()).showLoadLayout();
    }

    public void removeLoadLayout() {
        if (getActivity() != null) ((BasisBaseActivity) getActivity()).removeLoadLayout();
    }
}
