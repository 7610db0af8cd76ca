/*
 * Shows the user's collected sheet-music entries read through DBHelper, reloading them on every
 * onResume and showing an empty-state message when there are none. Taps pass the same login and
 * VIP checks as the home list before opening DetailsActivity.
 */
package com.yc.sheetmusic.ui.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.base.BaseFragment;
import com.yc.basis.dialog.BaseDialogListener;
import com.yc.basis.dialog.CommonDialog;
import com.yc.basis.satusbar.StatusBarUtil;
import com.yc.basis.utils.SPUtils;
import com.yc.sheetmusic.R;
import com.yc.sheetmusic.adapter.OneAdapter;
import com.yc.sheetmusic.db.DBHelper;
import com.yc.sheetmusic.dialog.LoginDialog;
import com.yc.sheetmusic.entity.OneDataEntity;
import com.yc.sheetmusic.ui.DetailsActivity;
import com.yc.sheetmusic.ui.VipActivity;

import java.util.ArrayList;
import java.util.List;

public class TwoFragment extends BaseFragment {

    private RecyclerView rlv;
    private List<OneDataEntity> mData = new ArrayList<>();
    private OneAdapter adapter;
    private DBHelper helper;


    @Override
    protected int setLayout() {
        return R.layout.fragment_two;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarHeight(findViewById(R.id.tv_two_title));
        // The helper opened here is closed in onDestroyView, so each new view creates its own.
        helper=new DBHelper(getContext());
        rlv = findViewById(R.id.rlv_two);
        rlv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new OneAdapter(getContext(), mData);
        rlv.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list reloads on every resume, not just the first, so entries collected or removed on
        // other screens show up when the user returns.
        mData.clear();
        mData.addAll(helper.getCollect());
        adapter.notifyDataSetChanged();
        if (mData.size() == 0) {
            showNoMessage();
        } else {
            removeNoMessage();
        }
    }

    @Override
    protected void initData() {
        adapter.setRecyclerOnIntemClickListener((view, i) -> {
            // A VIP entry needs login first and then a VIP account; anything else goes straight to
            // DetailsActivity with the entry as an extra.
            if (mData.get(i).isVip && !SPUtils.isLogin()) {
                new LoginDialog(getActivity()).myShow();
                return;
            }
            if (mData.get(i).isVip && !SPUtils.isVip()) {
                CommonDialog dialog = new CommonDialog(getActivity());
                dialog.setDesc("非VIP用户不能查看改资源,开通VIP无限查看哦~");
                dialog.setOk("前往开通");
                dialog.setBaseDialogListener(new BaseDialogListener() {
                    @Override
                    public void ok(Object data) {
                        startActivity(new Intent(getContext(), VipActivity.class));
                    }
                });
                dialog.myShow();
                return;
            }

            Intent intent = new Intent(getContext(), DetailsActivity.class);
            intent.putExtra("OneDataEntity", mData.get(i));
            startActivity(intent);
        });
    }

    @Override
    public void onDestroyView() {
        // This call pairs with the DBHelper created in initView.
        helper.close();
        super.onDestroyView();
    }

    /**
     * No view here registers this fragment as its click listener, so there is nothing to handle.
     */
    @Override
    public void baseClick(View v) {
       
    }
}
