/*
 * Drives the sheet details screen with a two-page sheet whose page images come from the test
 * server. It covers paging and its dots, the favourite toggle and its database row, and
 * downloading the pages once storage permission is granted. Each test opens a fresh activity
 * through open, which passes the sheet as a serializable extra.
 */
package com.yc.sheetmusic;

import static com.yc.sheetmusic.AppDriver.tap;
import static com.yc.sheetmusic.AppDriver.texts;
import static com.yc.sheetmusic.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.yc.sheetmusic.db.DBHelper;
import com.yc.sheetmusic.entity.OneDataEntity;
import com.yc.sheetmusic.ui.DetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import sheetserver.SheetServer;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    private final OneDataEntity sheet = new OneDataEntity();

    @Before
    public void sheet() throws Exception {
        // The page URLs are the API base with its api/v1/ segment swapped for pages/, so the
        // images come from the same server.
        String pages = SheetServer.start().replace("api/v1/", "pages/");
        // This id is what the favourite test later looks up in the database.
        sheet.id = "20642";
        sheet.name = "致爱丽丝";
        sheet.list.add(pages + "p1.png");
        sheet.list.add(pages + "p2.png");
    }

    private DetailsActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("OneDataEntity", sheet);
        // setup runs create through resume, so the pager and the dots exist on return.
        return Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
    }

    @Test
    public void detailsShowsEachPageWithADotThatFollows() throws Exception {
        DetailsActivity details = open();
        assertTrue(texts(details.findViewById(R.id.title_layout)).contains("致爱丽丝"));
        ViewPager pager = details.findViewById(R.id.vp_details);
        ViewGroup dots = details.findViewById(R.id.ll_details_point);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, dots.getChildCount());
        ImageView page = (ImageView) pager.getChildAt(0);
        // Waits until the first page's image has loaded and its drawable is as wide as the page
        // view.
        until(() -> page.getDrawable().getIntrinsicWidth() == page.getWidth());
        pager.setCurrentItem(1);
        // The dot of the page that is not shown is dimmed to 0.3 alpha, and the current one is
        // fully opaque.
        assertEquals(0.3f, dots.getChildAt(0).getAlpha(), 0);
        assertEquals(1f, dots.getChildAt(1).getAlpha(), 0);
    }

    @Test
    public void favouriteIsSavedDeletedAndShownAgain() {
        DetailsActivity details = open();
        TextView label = details.findViewById(R.id.tv_details_sc);
        assertEquals("收藏", label.getText());
        tap(details.findViewById(R.id.fl_details_sc));
        assertEquals("已收藏", label.getText());
        assertTrue(new DBHelper(details).query("20642"));
        // A second, new activity reads the stored favourite, which shows the label comes from the
        // database and not from local state.
        assertEquals("已收藏", ((TextView) open().findViewById(R.id.tv_details_sc)).getText());
        tap(details.findViewById(R.id.fl_details_sc));
        assertEquals("收藏", label.getText());
        // Removing the only favourite leaves the collect list empty.
        assertEquals(0, new DBHelper(details).getCollect().size());
    }

    @Test
    public void downloadAsksForStorageThenSavesPagesToTheAlbum() throws Exception {
        DetailsActivity details = open();
        tap(details.findViewById(R.id.tv_details_xz));
        // The tap only requests permission; 11010 is the request code the activity must accept
        // later.
        assertEquals(11010, shadowOf(details).getLastRequestedPermission().requestCode);
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(details.getApplication()).grantPermissions(storage);
        int granted = PackageManager.PERMISSION_GRANTED;
        // Robolectric does not answer permission requests, so the test grants them and delivers
        // the result itself.
        details.onRequestPermissionsResult(11010, storage, new int[]{granted, granted});
        until(() -> "已下载，在相册中查看。".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, ShadowMediaScannerConnection.getSavedPaths().size());
        // Each page became a non-empty file that was reported to the media scanner.
        for (String path : ShadowMediaScannerConnection.getSavedPaths()) assertTrue(new File(path).length() > 0);

        // Clears the earlier toast so the next assertion sees only a new one.
        ShadowToast.reset();
        tap(details.findViewById(R.id.tv_details_xz));
        // The second tap toasts at once and starts no new download, so the saved path count stays
        // at two.
        assertEquals("已下载，在相册中查看。", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowMediaScannerConnection.getSavedPaths().size());
    }
}
