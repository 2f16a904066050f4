/*
 * One Robolectric test taps a stock clip and checks that it is downloaded. Before the test, the
 * class starts the backend stub server once. The test grants the network-state permission, fakes a
 * connected Wi-Fi network, and gives the stock folder a StatFs reading. It then opens the picker's
 * stock tab, finds the river clip's cell among nested child fragments and taps it. Next, it runs
 * the download service the app starts until the clip's bean reaches state 2. Finally, it checks
 * the bean's path, the file's size and the picked item.
 */
package com.media.editor.selectResoure.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.effect.SelectFragment;
import com.media.editor.effect.StockMediaFragment;
import com.media.editor.material.MaterialPaths;
import com.media.editor.scan.MediaBean;
import com.media.editor.selectResoure.recyclerview.MediaGridAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

/**
 * A stock clip ticked on the picker's stock tab is downloaded from the backend into the stock
 * folder, and the picked item then points at the local file.
 */
@RunWith(RobolectricTestRunner.class)
public class StockDownloaderTest {
    /**
     * This runs once, before the class's test, so the stock tab has a backend to list from.
     */
    @BeforeClass
    public static void backend() throws Exception {
        backend.BackendServer.start();
    }

    @Test
    public void tickedStockClipIsDownloadedIntoTheStockFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a normal permission of the manifest, granted at install on a device
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is a connected Wi-Fi connection, so the app's network check passes.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The expected local path is the stock folder from MaterialPaths plus the clip's file
        // name.
        String target = MaterialPaths.getDirPath("stock_media") + "river.mp4";
        // Registers 1000 blocks for the stock folder, all of them free and available.
        ShadowStatFs.registerStats(new File(target).getParentFile(), 1000, 1000, 1000);

        MainActivity main = AppStart.launch(null);
        AppStart.home(main).getView().findViewById(R.id.layout_video).performClick();
        assertTrue(AppStart.idleUntil(() -> main.getTopFragment() instanceof SelectFragment && main.getTopFragment().getView() != null));
        SelectFragment picker = (SelectFragment) main.getTopFragment();
        picker.getView().findViewById(R.id.stock_video).performClick();
        // the stock tab lists the backend's nature clips; the person ticks the river
        View[] river = new View[1];
        MediaBean[] bean = new MediaBean[1];
        // The stock fragment sits two levels down: under the picker's pages, among each page's
        // children. Only cells already attached to the grid are checked.
        assertTrue(AppStart.idleUntil(() -> {
            for (Fragment page : picker.getChildFragmentManager().getFragments()) {
                for (Fragment stock : page.getChildFragmentManager().getFragments()) {
                    if (stock instanceof StockMediaFragment && stock.getView() != null) {
                        RecyclerView grid = stock.getView().findViewById(R.id.recyclerView);
                        MediaGridAdapter adapter = (MediaGridAdapter) grid.getAdapter();
                        for (int i = 0; i < grid.getChildCount(); i++) {
                            int position = grid.getChildAdapterPosition(grid.getChildAt(i));
                            // getChildAdapterPosition can give a position outside the data while
                            // items change, so the bounds are checked before indexing.
                            if (position >= 0 && position < adapter.getData().size()
                                    && adapter.getData().get(position).path.endsWith("river.mp4")) {
                                river[0] = grid.getChildAt(i);
                                bean[0] = adapter.getData().get(position);
                            }
                        }
                    }
                }
            }
            return river[0] != null;
        }));
        river[0].performClick();

        // the download runs on the downloader's threads; the service that the app starts runs as the device runs it
        assertTrue(AppStart.idleUntil(() -> {
            // The service is run on every poll, so one that the app starts at any point during the
            // wait still runs.
            AppStart.runStartedDownloadService(app);
            return bean[0].state == 2;
        }));
        // The bean's path now names the local file in the stock folder, not the clip's earlier
        // path.
        assertEquals(target, bean[0].path);
        // The downloaded file has the same length as the clip that the stub backend serves.
        assertEquals(new File("stubs/backend/catalogue/files/stock/river.mp4").length(), new File(target).length());
        // The picked item also carries the local path.
        assertEquals(target, SelectionManager.getManager().getSelectedItems().get(0).path);
    }
}
