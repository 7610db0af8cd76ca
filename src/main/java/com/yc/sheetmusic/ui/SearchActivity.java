/*
 * Search screen that lists sheet entries from HttpData.yuepuList in a RecyclerView, using the
 * paging and refresh flow of BaseRefreshActivity. Pressing search stores the query in name and
 * calls autoRefresh; getData then sends the current pageIndex and name, and onSuccess either
 * replaces or appends to mData, which the adapter shares. Tapping a row is gated by login and VIP
 * status before DetailsActivity opens.
 */
package com.yc.sheetmusic.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.base.BaseRefreshActivity;
import com.yc.basis.dialog.BaseDialogListener;
import com.yc.basis.dialog.CommonDialog;
import com.yc.basis.satusbar.StatusBarUtil;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;
import com.yc.sheetmusic.R;
import com.yc.sheetmusic.adapter.OneAdapter;
import com.yc.sheetmusic.dialog.LoginDialog;
import com.yc.sheetmusic.entity.OneDataEntity;
import com.yc.sheetmusic.http.HttpData;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseRefreshActivity {

    private EditText ss;
    private RecyclerView rlv;

    /**
     * Shared with OneAdapter by reference, so changes here appear after notifyDataSetChanged.
     */
    private List<OneDataEntity> mData = new ArrayList<>();

    private OneAdapter adapter;

    /**
     * Query sent by getData; null until the first search.
     */
    private String name;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_search);
        StatusBarUtil.setStatusBarHeight(findViewById(R.id.fl_search));
        ss = findViewById(R.id.et_search_msg);
        rlv = findViewById(R.id.rlv_refresh);
        rlv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OneAdapter(this,mData);
        rlv.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        adapter.setRecyclerOnIntemClickListener((itemView, position) -> {
            // Order matters: a VIP row asks a logged-out user to log in first, only a logged-in
            // non-VIP user gets the upgrade dialog, and free rows or VIP users go straight to
            // details.
            if (mData.get(position).isVip && !SPUtils.isLogin()){
                new LoginDialog(this).myShow();
                return;
            }
            if (mData.get(position).isVip && !SPUtils.isVip()){
                CommonDialog dialog = new CommonDialog(this);
                dialog.setDesc("非VIP用户不能查看改资源,开通VIP无限查看哦~");
                dialog.setOk("前往开通");
                dialog.setBaseDialogListener(new BaseDialogListener() {
                    @Override
                    public void ok(Object obj) {
                        startActivity(new Intent(getApplicationContext(), VipActivity.class));
                    }
                });
                dialog.myShow();
                return;
            }
            Intent intent = new Intent(getApplicationContext(), DetailsActivity.class);
            // The whole entity is passed as an extra under the key OneDataEntity.
            intent.putExtra("OneDataEntity",mData.get(position));
            startActivity(intent);
        });
    }


    @Override
    protected void getData() {
        HttpData.yuepuList(pageIndex,name,"0",httpListener);
    }
    @Override
    protected void onFailure(String msg) {
    }
    @Override
    protected void onSuccess(boolean isRefreshData, Object obj) {
        // A refresh replaces the list; a later page is appended to it.
        if (isRefreshData){
            mData.clear();
        }
        // obj is cast unchecked to a list of entries; any other type fails only when rows are
        // read.
        mData.addAll((List<OneDataEntity>) obj);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void baseClick(View v) {
        //点击事件
        switch (v.getId()){
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_search_ss:
                if (DataUtils.isEmpty(ss)){
                    Toaster.toast("请输入搜索内容");
                    return;
                }
                name = ss.getText().toString();
                // The box is cleared but the query stays in name, so later pages reuse it.
                ss.setText("");
                autoRefresh();
                break;
        }
    }
}
