/*
 * Checks the home tab, the category list, search, VIP gating and the favourites tab against the
 * test server's data. Every test starts the server, sets up MainActivity and waits until the
 * recommended list holds ten sheets, so taps on recommended rows always meet a loaded list.
 * Started screens are read from the shadow's queue of started intents, one intent per check.
 */
package com.yc.sheetmusic;

import static com.yc.sheetmusic.AppDriver.count;
import static com.yc.sheetmusic.AppDriver.tap;
import static com.yc.sheetmusic.AppDriver.texts;
import static com.yc.sheetmusic.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.yc.basis.dialog.CommonDialog;
import com.yc.basis.entity.User;
import com.yc.basis.utils.SPUtils;
import com.yc.sheetmusic.db.DBHelper;
import com.yc.sheetmusic.dialog.LoginDialog;
import com.yc.sheetmusic.entity.OneDataEntity;
import com.yc.sheetmusic.entity.TypeEntity;
import com.yc.sheetmusic.ui.DataListActivity;
import com.yc.sheetmusic.ui.DetailsActivity;
import com.yc.sheetmusic.ui.MainActivity;
import com.yc.sheetmusic.ui.SearchActivity;
import com.yc.sheetmusic.ui.VipActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import sheetserver.SheetServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private MainActivity main;
    private RecyclerView recommended;

    @Before
    public void start() throws Exception {
        SheetServer.start();
        main = Robolectric.setupActivity(MainActivity.class);
        recommended = main.findViewById(R.id.rlv_one);
        until(() -> count(recommended) == 10);
    }

    private static String opened(Activity activity) {
        // Takes the oldest unread started intent, so each call matches one start in order; it
        // fails with a NullPointerException when nothing was started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeShowsInstrumentPagesAndRecommendedSheets() {
        ViewPager pages = main.findViewById(R.id.vp_main);
        // Each pager child is one page of instrument entries: the first holds eight and the second
        // six.
        RecyclerView first = (RecyclerView) pages.getChildAt(0);
        assertEquals(8, count(first));
        assertEquals(6, count((RecyclerView) pages.getChildAt(1)));
        assertEquals("致爱丽丝", texts(recommended).get(0));
        pages.setCurrentItem(1);
        ViewGroup dots = main.findViewById(R.id.ll_main_point);
        assertEquals(0.3f, dots.getChildAt(0).getAlpha(), 0);
        assertEquals(1f, dots.getChildAt(1).getAlpha(), 0);

        // Position 6, the seventh entry, carries the type id 7 into the list screen.
        tap(first, 6);
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(DataListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("7", ((TypeEntity) list.getSerializableExtra("TypeEntity")).id);
        tap(main.findViewById(R.id.tv_one_title));
        assertEquals(SearchActivity.class.getName(), opened(main));
        tap(main.findViewById(R.id.iv_one_banner));
        assertEquals(VipActivity.class.getName(), opened(main));
    }

    @Test
    public void categoryListLoadsNextPageAndRefreshes() throws Exception {
        // The list screen takes its title and type from the TypeEntity extra.
        Intent intent = new Intent(main, DataListActivity.class).putExtra("TypeEntity", new TypeEntity("钢琴", "1", 0));
        DataListActivity activity = Robolectric.buildActivity(DataListActivity.class, intent).setup().get();
        assertTrue(texts(activity.findViewById(R.id.title_layout)).contains("钢琴"));
        RecyclerView list = activity.findViewById(R.id.rlv_refresh);
        until(() -> count(list) == 10);
        // Scrolling far past the end makes the list load page two, which adds two rows to the
        // first ten.
        list.scrollBy(0, 100000);
        until(() -> count(list) == 12);

        SwipeRefreshLayout refresh = activity.findViewById(R.id.srl_refresh);
        // SwipeRefreshLayout keeps its listener private and setRefreshing does not call it, so
        // reflection fires the refresh the way a swipe would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // A refresh goes back to the first page of ten rows and must also stop the spinner.
        until(() -> count(list) == 10 && !refresh.isRefreshing());
        tap(activity.findViewById(R.id.tv_title_back));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchShowsMatchesAndRefusesAnEmptyTerm() throws Exception {
        SearchActivity search = Robolectric.setupActivity(SearchActivity.class);
        RecyclerView list = search.findViewById(R.id.rlv_refresh);
        tap(search.findViewById(R.id.tv_search_ss));
        // An empty term is refused with a toast.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.et_search_msg)).setText("天空");
        tap(search.findViewById(R.id.tv_search_ss));
        until(() -> count(list) == 2);
        // Both expected texts appear among the rows.
        assertTrue(texts(list).containsAll(List.of("天空之城", "久石让")));
        tap(search.findViewById(R.id.iv_back));
        assertTrue(search.isFinishing());
    }

    @Test
    public void vipSheetsAskForLoginThenVipAndFreeSheetsOpen() {
        // Row 1 is a VIP sheet; while logged out, the tap only offers the login dialog.
        tap(recommended, 1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // A token with a blank user counts as logged in but not as VIP, so the next tap asks the
        // user to open VIP.
        SPUtils.login("token", new User());
        tap(recommended, 1);
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        // Confirming the dialog opens the VIP screen.
        tap(dialog.findViewById(R.id.tv_common_ok));
        assertEquals(VipActivity.class.getName(), opened(main));

        // Row 0 is free and opens details for this user, carrying the sheet with id 20642.
        tap(recommended, 0);
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("20642", ((OneDataEntity) details.getSerializableExtra("OneDataEntity")).id);

        User vip = new User();
        vip.vipId = "1";
        // A user with vipId 1 opens the VIP row's details directly.
        SPUtils.setUser(vip);
        tap(recommended, 1);
        assertEquals(DetailsActivity.class.getName(), opened(main));
    }

    @Test
    public void favouritesTabShowsStoredSheets() {
        tap(main.findViewById(R.id.tv_main_two));
        RecyclerView list = main.findViewById(R.id.rlv_two);
        assertEquals(0, count(list));
        // With no stored favourites the list is empty and the fragment shows the empty-state text.
        assertTrue(texts(main.findViewById(R.id.fl_main)).contains("暂无数据"));

        OneDataEntity sheet = new OneDataEntity();
        sheet.id = "25151";
        sheet.name = "送别";
        sheet.list.add("http://127.0.0.1/p1.png");
        // The row is written straight to the database, without going through the fragment on
        // screen.
        new DBHelper(main).save(sheet);
        // Switching away and back replaces the fragment, which then reads the database again.
        tap(main.findViewById(R.id.tv_main_one));
        tap(main.findViewById(R.id.tv_main_two));
        // The list is looked up again because the fragment's view is new.
        RecyclerView shown = main.findViewById(R.id.rlv_two);
        assertEquals(1, count(shown));
        assertTrue(!texts(main.findViewById(R.id.fl_main)).contains("暂无数据"));
        tap(shown, 0);
        assertEquals(DetailsActivity.class.getName(), opened(main));
    }
}
