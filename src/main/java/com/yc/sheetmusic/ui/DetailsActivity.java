/*
 * Shows one sheet-music entry's images in a swipeable pager with a dot indicator, and lets the
 * user save the entry to favourites or download its images. The entry arrives as a OneDataEntity
 * extra; its image links are copied into data, which backs the pager, the dots and the download.
 * index tracks the selected page so setPoint can highlight the matching dot. Favourite state is
 * read from DBHelper in initData and toggled on tap, and the helper is closed in onDestroy. A
 * download needs storage permission, and when that is missing it resumes from
 * onRequestPermissionsResult once the permission is granted.
 */
package com.yc.sheetmusic.ui;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.utils.DeviceUtils;
import com.yc.basis.utils.DrawableUtil;
import com.yc.basis.utils.PermissionUtils;
import com.yc.basis.utils.Toaster;
import com.yc.basis.widget.ViewPagerFixed;
import com.yc.sheetmusic.R;
import com.yc.sheetmusic.db.DBHelper;
import com.yc.sheetmusic.entity.OneDataEntity;
import com.yc.sheetmusic.util.PhotoTask;

import java.util.ArrayList;

/***
 *  乐谱详情，图片浏览与收藏
 */
public class DetailsActivity extends BasisBaseActivity {

    private ViewPagerFixed pager;
    private OneDataEntity dataEntity;
    private LinearLayout point;
    private TextView sc;
    /**
     * Must be filled before setAdapter and addPoint run, since getCount and the dot loop both use
     * its size.
     */
    private ArrayList<String> data = new ArrayList<>();
    private FrameLayout layout;
    /**
     * Shows error_img when a load fails and zwt while loading, and keeps the fetched source data
     * in the disk cache.
     */
    private RequestOptions options = RequestOptions.errorOf(R.drawable.error_img).placeholder(R.drawable.zwt)
            .diskCacheStrategy(DiskCacheStrategy.DATA);
    /**
     * Selected page, starting at 0 so that addPoint leaves the first dot opaque.
     */
    private int index = 0;
    private DBHelper dbHelper;
    /**
     * Mirrors whether pid exists in the history table; set in initData and flipped after each save
     * or delete.
     */
    private boolean isCollect = false;
    /**
     * Set after one successful download, so later taps on this screen only repeat the toast.
     */
    private boolean isLoad = false;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_details);
        dataEntity = (OneDataEntity) getIntent().getSerializableExtra("OneDataEntity");

        dbHelper = new DBHelper(this);
        layout = findViewById(R.id.fl_details_sc);
        pager = findViewById(R.id.vp_details);
        point = findViewById(R.id.ll_details_point);
        sc = findViewById(R.id.tv_details_sc);

        // Cleared before copying so the pager shows this entry's images only.
        data.clear();
        data.addAll(dataEntity.list);

        pager.setAdapter(new PagerAdapter() {
            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageview = new ImageView(DetailsActivity.this);
                // Full width with a wrapped height, so each page spans the pager horizontally.
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                imageview.setLayoutParams(layoutParams);
                // thumbnail(0.5f) shows a half-resolution version first while the full image
                // loads.
                Glide.with(DetailsActivity.this).load(data.get(position)).thumbnail(0.5f).apply(options).into(imageview);
                container.addView(imageview);
                return imageview;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // check is enough.
                return view == object;
            }
        });

        pager.addOnPageChangeListener(new ViewPagerFixed.pageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                index = position;
                setPoint();
            }
        });
        addPoint();
    }

    /**
     * 点点
     */
    private void addPoint() {
        point.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DeviceUtils.dip2px(6), DeviceUtils.dip2px(6));
            // Only the last dot has no right margin, so the row has no trailing gap; three dots
            // take 3×6 + 2×7 = 32dp.
            if (i == data.size() - 1) {
                layoutParams.rightMargin = 0;
            } else {
                layoutParams.rightMargin = DeviceUtils.dip2px(7);
            }
            imageView.setLayoutParams(layoutParams);
            imageView.setImageResource(R.drawable.bg_main_50dp);
            // Unselected dots are dimmed to 30% opacity, while the selected one keeps full alpha.
            if (index != i) imageView.setAlpha(0.3f);
            point.addView(imageView);
        }
    }

    /**
     * 点点
     */
    private void setPoint() {
        // Adjusts alpha in place instead of rebuilding the row, because the dot count equals
        // data.size() and does not change while the screen is open.
        for (int i = 0; i < point.getChildCount(); i++) {
            if (index != i) {
                point.getChildAt(i).setAlpha(0.3f);
            } else {
                point.getChildAt(i).setAlpha(1f);
            }
        }
    }

    @Override
    public void baseClick(View v) {
        switch (v.getId()) {
            case R.id.tv_details_xz:
                if (isLoad) {
                    Toaster.toast("已下载，在相册中查看。");
                    return;
                }
                // When isPermission returns false, the download waits for
                // onRequestPermissionsResult with code 11010, which calls loadImg once the
                // permissions verify.
                if (isPermission()) loadImg();
                break;
            case R.id.fl_details_sc:
                // The database write follows the current state, then the flag flips and setCollect
                // redraws the button.
                if (isCollect) {
                    dbHelper.delete(dataEntity.id);
                } else {
                    dbHelper.save(dataEntity);
                }
                isCollect = !isCollect;
                setCollect();
                break;
        }
    }

    /***
     * 收藏状态展示不同样式
     */
    private void setCollect() {
        if (isCollect) {
            DrawableUtil.drawableLeft(sc, R.drawable.sc_n);
            sc.setText("已收藏");
            sc.setTextColor(getResources().getColor(R.color.main_color));
            layout.setBackgroundResource(R.drawable.bg_collect);
        } else {
            DrawableUtil.drawableLeft(sc, R.drawable.sc_bai);
            sc.setText("收藏");
            sc.setTextColor(getResources().getColor(R.color.color_FFFFFF));
            layout.setBackgroundResource(R.drawable.bg_main_50dp);
        }
    }

    @Override
    protected void initData() {
        titleLayout.setTitleText(dataEntity.name);
        // The starting state comes from the database, so an entry saved earlier opens already
        // marked as collected.
        isCollect = dbHelper.query(dataEntity.id);
        setCollect();
    }

    @Override
    protected void onDestroy() {
        // Closes the database handle before the base teardown; dbHelper must not be used after
        // this.
        dbHelper.close();
        super.onDestroy();
    }

    private void loadImg() {
        // The loading overlay is shown at once and again from onPreExecute when the task starts.
        showLoadLayout();
        PhotoTask task = new PhotoTask();
        task.setListener(new PhotoTask.Listener() {
            @Override
            public void onPreExecute() {
                showLoadLayout();
            }

            @Override
            public void ok(ArrayList<String> paths) {
                isLoad = true;
                Toaster.toast("已下载，在相册中查看。");
                removeLoadLayout();
            }

            @Override
            public void error() {
                removeLoadLayout();
            }
        });
        // All image links go to the task in one call; isLoad is set only when the task reports ok,
        // so a failed download can be tried again.
        task.execute(data.toArray(new String[data.size()]));
    }

    /***
     *  判断有无权限
     */
    private boolean isPermission() {
        return PermissionUtils.isPermission(this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                11010);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Matches the request code passed in isPermission; other request codes do nothing
            // here.
            case 11010:
                //如果请求被取消，则结果数组为空。
                if (PermissionUtils.verificationPermission(this, permissions, grantResults))
                    loadImg();
                break;
        }
    }

}
