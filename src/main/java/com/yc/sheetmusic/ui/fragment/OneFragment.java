/*
 * Builds the home tab: a two-page ViewPager of instrument categories with dot indicators, above a
 * list of sheet-music entries fetched from the server. Tapping a category opens DataListActivity
 * with that TypeEntity. Tapping an entry asks for login, offers VIP purchase, or opens
 * DetailsActivity. initView must run before initData, because initData attaches its click listener
 * to the adapter created in initRlv. The entry list loads in onResume only while it is still
 * empty.
 */
package com.yc.sheetmusic.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.yc.basis.base.BaseFragment;
import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.basis.dialog.BaseDialogListener;
import com.yc.basis.dialog.CommonDialog;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.satusbar.StatusBarUtil;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.widget.ViewPagerHeight;
import com.yc.sheetmusic.R;
import com.yc.sheetmusic.adapter.OneAdapter;
import com.yc.sheetmusic.dialog.LoginDialog;
import com.yc.sheetmusic.entity.OneDataEntity;
import com.yc.sheetmusic.entity.TypeEntity;
import com.yc.sheetmusic.http.HttpData;
import com.yc.sheetmusic.ui.DataListActivity;
import com.yc.sheetmusic.ui.DetailsActivity;
import com.yc.sheetmusic.ui.SearchActivity;
import com.yc.sheetmusic.ui.VipActivity;

import java.util.ArrayList;
import java.util.List;

public class OneFragment extends BaseFragment {
    private LinearLayout point;
    private ViewPagerHeight vp;
    private RecyclerView rlv;
    /**
     * These lists are static, so they outlive the fragment and are shared by every instance; the
     * size checks in initView keep them from being filled twice.
     */
    public static List<TypeEntity> one = new ArrayList<>();
    public static List<TypeEntity> two = new ArrayList<>();
    private PagerAdapter pagerAdapter;
    private OneAdapter adapter;
    private List<OneDataEntity> mData = new ArrayList<>();

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarHeightMargin(findViewById(R.id.tv_one_title));
        if (one.size() <= 0) {
            one.add(new TypeEntity("钢琴", "1", R.drawable.gangqin));
            one.add(new TypeEntity("电子琴", "2", R.drawable.dianziqin));
            one.add(new TypeEntity("手风琴", "3", R.drawable.shoufengqin));
            one.add(new TypeEntity("萨克斯", "4", R.drawable.sakesi));
            one.add(new TypeEntity("长笛", "5", R.drawable.changdi));
            one.add(new TypeEntity("钢管", "6", R.drawable.tongguan));
            one.add(new TypeEntity("吉他", "7", R.drawable.jita));
            one.add(new TypeEntity("古筝古琴", "8", R.drawable.guzheng));
        }
        if (two.size() <= 0) {
            two.add(new TypeEntity("笛箫", "9", R.drawable.dixiao));
            two.add(new TypeEntity("葫芦丝", "10", R.drawable.hulusi));
            two.add(new TypeEntity("胡琴", "11", R.drawable.huqin));
            two.add(new TypeEntity("琵琶", "12", R.drawable.pipa));
            two.add(new TypeEntity("口琴", "13", R.drawable.koqin));
            two.add(new TypeEntity("提琴", "14", R.drawable.tiqin));
        }

        point = findViewById(R.id.ll_main_point);
        vp = findViewById(R.id.vp_main);
        // There are exactly two pages, each a fresh RecyclerView in a four-column grid. Page 0
        // shows the eight entries of one as two full rows, and page 1 shows the six of two as a
        // row of four and a row of two.
        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                // Each page object is the RecyclerView itself, so an identity comparison is
                // enough.
                return view == o;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container,
                                    int position,
                                    @NonNull Object object) {
                container.removeView((View) object);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container,
                                          int position) {
                RecyclerView rv = new RecyclerView(getContext());
                rv.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                rv.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
                rv.setLayoutManager(new GridLayoutManager(getContext(), 4));

                container.addView(rv);
                setVpData(rv,position);
                return rv;
            }
        };
        vp.setAdapter(pagerAdapter);
        // With only two pages, a limit of 2 keeps both page views attached rather than destroying
        // the hidden one.
        vp.setOffscreenPageLimit(2);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position,
                                       float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setSelect(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Marks page 0 as selected in the dots before any swipe happens.
        setSelect(0);
        initRlv();
    }


    private void setVpData(RecyclerView rv, int position) {
        // Each page gets its own copy of the static list, and the click handler reads the tapped
        // TypeEntity from that copy by position.
        List<TypeEntity> list=new ArrayList<>();
        if(position==0){
            list.addAll(one);
        }else{
            list.addAll(two);
        }

        CommonRecyclerAdapter adapter=new CommonRecyclerAdapter<TypeEntity>(getContext(),list,R.layout.fragment_one_type) {
            @Override
            public void convert(RecyclerViewHolder holder, TypeEntity entity, int position) {
                ImageView iv=holder.getView(R.id.iv_main_item);
                TextView tv=holder.getView(R.id.tv_main_item);
                iv.setImageResource(entity.icon);
                tv.setText(entity.name);
            }
        };
        rv.setAdapter(adapter);

        adapter.setRecyclerOnIntemClickListener((view, i) -> {
            Intent intent=new Intent( getContext(),DataListActivity.class);
            // TypeEntity is passed as an extra, so it must be Serializable or Parcelable for
            // putExtra to accept it.
            intent.putExtra("TypeEntity",list.get(i));
            startActivity(intent);
        });
    }

    private void setSelect(int p) {
        // Fades every indicator except the selected one; for example, with two dots and p = 1, dot
        // 0 gets alpha 0.3 and dot 1 gets alpha 1.0. Every child of point must be an ImageView, or
        // the cast fails.
        for (int i = 0; i < point.getChildCount(); i++) {
            ImageView iv = (ImageView) point.getChildAt(i);
            iv.setAlpha(i == p ? 1.0f : 0.3f);
        }
    }

    private void initRlv() {
        rlv = findViewById(R.id.rlv_one);
        rlv.setLayoutManager(new LinearLayoutManager(getContext()));
        // mData is handed to the adapter once and never reassigned; loadData changes its contents
        // in place and then calls notifyDataSetChanged.
        adapter = new OneAdapter(getContext(), mData);
        rlv.setAdapter(adapter);

    }

    @Override
    protected void initData() {
        findViewById(R.id.tv_one_title).setOnClickListener(this);
        findViewById(R.id.iv_one_banner).setOnClickListener(this);
        // The checks run in order: a VIP entry first requires login, then a VIP account. Only free
        // entries, or VIP entries for a logged-in VIP, reach DetailsActivity.
        adapter.setRecyclerOnIntemClickListener((view, i) -> {
            if(mData.get(i).isVip&&!SPUtils.isLogin()){
                new LoginDialog(getActivity()).myShow();
                return;
            }
            if(mData.get(i).isVip&&!SPUtils.isVip()){
                // Confirming this dialog opens VipActivity.
                CommonDialog dialog=new CommonDialog(getActivity());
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
    public void onResume() {
        super.onResume();
        // Fetches only while the list is empty, so returning to the tab keeps the loaded entries;
        // after a failed or empty fetch, the next resume tries again.
        if (mData.size() == 0) {
            loadData();
        }
    }

    private void loadData() {
        showLoadLayout();
        // The loading layout shown just before this call is removed on both success and error.
        HttpData.yuepuList(1, "","1", new BaseHttpListener() {
            @Override
            public void success(Object data) {
                mData.clear();
                // The callback's data is cast unchecked to a list of OneDataEntity; clearing first
                // means the result replaces the list rather than appending to it.
                mData.addAll((List<OneDataEntity>) data);
                adapter.notifyDataSetChanged();
                removeLoadLayout();
            }

            @Override
            public void error(String error) {
                // On error, mData stays as it was, which is empty because loadData only runs on an
                // empty list.
                removeLoadLayout();
            }
        });
    }


    @Override
    protected int setLayout() {
        return R.layout.fragment_one;
    }

    @Override
    public void baseClick(View v) {
        // Only the title and the banner are registered in initData; the title opens search and the
        // banner opens VipActivity.
        switch (v.getId()) {
            case R.id.tv_one_title:
                startActivity(new Intent(getContext(), SearchActivity.class));
                break;
            case R.id.iv_one_banner:
                startActivity(new Intent(getContext(), VipActivity.class));
                break;
        }
    }
}
