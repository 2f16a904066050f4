package com.media.editor.material.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.event.EventbusEvents;
import com.media.editor.material.PanelHost;
import com.media.editor.material.bean.PIPMaterialBean;
import com.media.editor.util.FileUtil;
import com.media.editor.util.Md5Util;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** J45: the material pre-download fetches the sticker classifies from the backend and downloads their files. */
@RunWith(RobolectricTestRunner.class)
public class MaterialPreloaderTest {
    @BeforeClass
    public static void backend() throws Exception {
        backend.BackendServer.start();
    }

    public static class Downloads {
        final List<PIPMaterialBean> done = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onEvent(EventbusEvents.PipEvent event) {
            done.add(event.pip);
        }
    }

    /**
     * What the device does for the downloader: runs the service the app starts (Robolectric runs none by itself) and
     * reports free space (Robolectric reports none).
     */
    static boolean runStartedDownloadService(Application app) {
        Intent started = shadowOf(app).getNextStartedService();
        if (started != null && started.getComponent() != null
                && FileDownloadService.SharedMainProcessService.class.getName().equals(started.getComponent().getClassName())) {
            Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, started).create().startCommand(0, 1);
        }
        return false;
    }

    @Test
    public void preloadDownloadsTheStickersOfEveryClassify() throws Exception {
        MainActivity main = PanelHost.start();
        ShadowStatFs.registerStats(new File("/"), 1 << 20, 1 << 20, 1 << 20);
        Downloads downloads = new Downloads();
        EventBus.getDefault().register(downloads);
        try {
            // a fresh process: an earlier test in this JVM may have run the pre-download
            MaterialPreloader.preloaded = false;
            MaterialPreloader.enabled = true;
            MaterialPreloader.preload(main.getTopFragment());
            // classifies 5401 and 5402 hold two stickers each
            AppStart.idleUntil(() -> runStartedDownloadService(main.getApplication()) || downloads.done.size() >= 2);
            assertTrue("stickers downloaded: " + downloads.done.size(), downloads.done.size() >= 2);
        } finally {
            EventBus.getDefault().unregister(downloads);
        }
        for (PIPMaterialBean bean : downloads.done) {
            File file = new File(bean.dir, bean.getMd5() + FileUtil.getExtension(bean.getDownurl()));
            assertEquals(file.getName(), bean.getMd5(), Md5Util.getFileMd5(file.getPath()));
        }
    }
}
