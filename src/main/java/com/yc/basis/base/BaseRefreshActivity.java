/*
 * load() records the page in pageIndex and marks a load in flight before calling getData.
 * Subclasses implement getData to request pageIndex and report to httpListener. The listener
 * clears the flag and the spinner, then tells onSuccess whether page 1 came back.
 */
package com.yc.basis.base;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yc.basis.R;
import com.yc.basis.http.BaseHttpListener;

/**
 * A list screen whose layout holds the SwipeRefreshLayout srl_refresh around the RecyclerView
 * rlv_refresh: pull to reload page 1, scroll to the end for the next page.
 */
public abstract class BaseRefreshActivity extends BasisBaseActivity {

    protected int pageIndex = 1;
    private boolean isLoading;
    private SwipeRefreshLayout refreshLayout;

    protected BaseHttpListener httpListener = new BaseHttpListener() {
        @Override
        public void success(Object data) {
            isLoading = false;
            refreshLayout.setRefreshing(false);
            onSuccess(pageIndex == 1, data);
        }

        @Override
        public void error(String msg) {
            isLoading = false;
            refreshLayout.setRefreshing(false);
            // A failed page is rolled back so the next scroll asks for it again: if page 3 fails,
            // pageIndex returns to 2 and the next load is page 3.
            if (pageIndex > 1) pageIndex--;
            onFailure(msg);
        }
    };

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The layout passed here must contain both ids, or the calls on them fail; super also
        // picks up title_layout.
        refreshLayout = findViewById(R.id.srl_refresh);
        refreshLayout.setOnRefreshListener(() -> load(1));
        RecyclerView rlv = findViewById(R.id.rlv_refresh);
        rlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Fires only when scrolling down, at the bottom, with no load running, so reaching
                // the bottom once asks for one page.
                if (dy > 0 && !isLoading && !recyclerView.canScrollVertically(1)) load(pageIndex + 1);
            }
        });
    }

    protected void autoRefresh() {
        refreshLayout.setRefreshing(true);
        load(1);
    }

    private void load(int page) {
        isLoading = true;
        pageIndex = page;
        getData();
    }

    protected abstract void getData();

    protected abstract void onSuccess(boolean isRefresh, Object data);

    protected abstract void onFailure(String msg);
}
