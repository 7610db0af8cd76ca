/*
 * Shows a paged list of sheet-music entries for one category received as a TypeEntity extra.
 * getData asks HttpData.yuepuList for the base class's current pageIndex filtered by the category
 * id, and results arrive in onSuccess, which replaces the rows on refresh and appends them
 * otherwise. Tapping a row opens DetailsActivity, but a VIP entry first requires login and then
 * VIP status.
 */
package com.yc.sheetmusic.ui;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.base.BaseRefreshActivity;
import com.yc.basis.dialog.BaseDialogListener;
import com.yc.basis.dialog.CommonDialog;
import com.yc.basis.utils.SPUtils;
import com.yc.sheetmusic.R;
import com.yc.sheetmusic.adapter.OneAdapter;
import com.yc.sheetmusic.dialog.LoginDialog;
import com.yc.sheetmusic.entity.OneDataEntity;
import com.yc.sheetmusic.entity.TypeEntity;
import com.yc.sheetmusic.http.HttpData;

import java.util.ArrayList;
import java.util.Collection;

public class DataListActivity extends BaseRefreshActivity {

    private OneAdapter adapter;
    private RecyclerView rlv;
    private ArrayList<OneDataEntity> mData = new ArrayList<>();
    private TypeEntity typeEntity;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_list);
        // Must be present in the Intent; initData and getData read its fields without a null
        // check.
        typeEntity = (TypeEntity) getIntent().getSerializableExtra("TypeEntity");
        rlv = findViewById(R.id.rlv_refresh);
        rlv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OneAdapter(this, mData);
        rlv.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        titleLayout.setTitleText(typeEntity.name);
        adapter.setRecyclerOnIntemClickListener((view, position) -> {
            // Login is checked before VIP status, so a logged-out user sees the login sheet rather
            // than the upgrade prompt.
            if(mData.get(position).isVip&&!SPUtils.isLogin()){
                new LoginDialog(this).myShow();
                return;
            }
            if(mData.get(position).isVip&&!SPUtils.isVip()){
                CommonDialog dialog = new CommonDialog(DataListActivity.this);
                dialog.setDesc("非VIP用户不能查看改资源,开通VIP无限查看哦~");
                dialog.setOk("前往开通");
                dialog.setBaseDialogListener(new BaseDialogListener(){
                    @Override
                    public void ok(Object data) {
                        startActivity(new Intent(getApplicationContext(),VipActivity.class));
                    }
                });
                dialog.myShow();
                return;
            }
            Intent intent = new Intent(getApplicationContext(), DetailsActivity.class);
            // The whole entry travels as a Serializable extra, so DetailsActivity gets its image
            // links without another request.
            intent.putExtra("OneDataEntity", mData.get(position));
            startActivity(intent);
        });
        // Starts the first load at once instead of waiting for a pull gesture.
        autoRefresh();
    }

    @Override
    public void baseClick(View v) {

    }

    @Override
    protected void getData() {
        HttpData.yuepuList(pageIndex,"",typeEntity.id,httpListener);
    }

    @Override
    protected void onSuccess(boolean isRefresh, Object data) {
        // On refresh the old rows are dropped first so the first page replaces them; later pages
        // are appended to the same list the adapter holds.
        if (isRefresh) mData.clear();
        mData.addAll((Collection<OneDataEntity>) data);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onFailure(String msg) {
    }


}
