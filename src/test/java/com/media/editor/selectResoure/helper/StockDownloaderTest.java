package com.media.editor.selectResoure.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.fragment.app.FragmentActivity;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.media.editor.AppStart;
import com.media.editor.material.MaterialPaths;
import com.media.editor.scan.MediaBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

/**
 * J17: a stock clip picked in the album is downloaded from the backend through FileDownloadHelper
 * into the stock folder, and the picked item then points at the local file.
 */
@RunWith(RobolectricTestRunner.class)
public class StockDownloaderTest {
    @BeforeClass
    public static void backend() throws Exception {
        backend.BackendServer.start();
    }

    @Test
    public void stockClipIsDownloadedIntoTheStockFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a normal permission of the manifest, granted at install on a device
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        String target = MaterialPaths.getDirPath("stock_media") + "river.mp4";
        ShadowStatFs.registerStats(new File(target).getParentFile(), 1000, 1000, 1000);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        MediaBean bean = new MediaBean();
        bean.path = System.getProperty("backend.url") + "files/stock/river.mp4";
        bean.state = 0;
        StockDownloader downloader = StockDownloader.getInstance();
        downloader.bindActivity(activity, null);
        downloader.download(3, bean);
        assertEquals(1, bean.state);

        // the download runs on the downloader's threads; the service that the app starts runs as the device runs it
        assertTrue(AppStart.idleUntil(() -> {
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null) {
                Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, service).create().startCommand(0, 1);
            }
            return bean.state == 2;
        }));
        assertEquals(target, bean.path);
        assertEquals(new File("stubs/backend/catalogue/files/stock/river.mp4").length(), new File(target).length());
        assertFalse(downloader.isDownloading());
    }
}
