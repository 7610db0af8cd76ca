/*
 * Binds each sheet-music entry to a fragment_one_item row, showing its name and description and a
 * VIP badge only for entries flagged as VIP.
 */
package com.yc.sheetmusic.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.sheetmusic.R;
import com.yc.sheetmusic.entity.OneDataEntity;

import java.util.List;

public class OneAdapter extends CommonRecyclerAdapter<OneDataEntity> {
    public OneAdapter(Context context, List<OneDataEntity> mData) {
        super(context, mData, R.layout.fragment_one_item);
    }

    @Override
    public void convert(RecyclerViewHolder holder, OneDataEntity formBean, int position) {
        TextView name = holder.getView(R.id.tv_one_item_name);
        TextView desc = holder.getView(R.id.tv_one_item_desc);
        ImageView iv_vip=holder.getView(R.id.iv_vip);
        // GONE rather than INVISIBLE, so rows for free entries leave no blank space where the
        // badge would sit.
        iv_vip.setVisibility(formBean.isVip?View.VISIBLE:View.GONE);
        name.setText(formBean.name);
        desc.setText(formBean.desc);
    }
}
