package com.media.editor.stickerstore.giphy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.core.models.enums.MediaType;
import com.giphy.sdk.ui.GPHRecents;
import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.EditorSetup;
import com.media.editor.material.MaterialPaths;
import com.media.editor.material.bean.PIPMaterialBean;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.data.PIPVideoSticker;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.List;

/**
 * The home screen's GIF shortcut opens the editor with the GIF dialog; a search in its Sticker tab asks the GIF
 * service (the backend replacement's gifs/search), a picked result is downloaded (GifDialogFragment -> FileDownloadHelper),
 * converted to WebM (GiphyHelper.convertGif -> LightVideoOptimizer.convertGifToWebm) and added to the video as a sticker.
 */
@RunWith(RobolectricTestRunner.class)
public class GifSearchTest {
    @BeforeClass
    public static void backend() throws Exception {
        backend.BackendServer.start();
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    private static void wifi() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowStatFs.registerStats(new File(MaterialPaths.getDirPath("giphy")), 1000, 1000, 1000);
    }

    @Test
    public void searchedStickerIsDownloadedConvertedAndAdded() throws Exception {
        // the home screen's GIF shortcut opens the editor on a black picture with the GIF dialog over its sticker panel
        MainActivity main = (MainActivity) EditorSetup.start();
        wifi();
        AppStart.home(main).startGif(true);
        assertTrue(AppStart.idleUntil(() -> find(main.getSupportFragmentManager(), GifDialogFragment.class) != null));
        GifDialogFragment dialog = find(main.getSupportFragmentManager(), GifDialogFragment.class);
        assertTrue(EditFragment.getInstance().isAdded());

        // a search on the Gif tab, then the Sticker tab searches the same words among stickers
        ((EditText) dialog.getView().findViewById(R.id.searchInput)).setText("cat");
        assertTrue(AppStart.idleUntil(() -> !dialog.gridView.getItems().isEmpty()));
        dialog.tabLayout.getTabAt(2).performClick();
        assertTrue(AppStart.idleUntil(() -> !dialog.gridView.getItems().isEmpty()
                && dialog.gridView.getItems().get(0).getType() == MediaType.sticker));
        Media picked = dialog.gridView.getItems().get(0);

        PIPMaterialBean bean = GiphyHelper.createBean(picked);
        assertFalse(bean.isGiphyVideo);
        String finalPath = GiphyHelper.getFinalPath(bean);
        dialog.gridView.selectMedia(picked);

        // the download runs in FileDownloader's service (started, not run, under Robolectric), the conversion on the executor
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(AppStart.idleUntil(() -> {
            AppStart.runStartedDownloadService(app);
            return !editor_context.getInstance().getPipStickers().isEmpty();
        }));
        List<PIPVideoSticker> pips = editor_context.getInstance().getPipStickers();
        assertEquals(1, pips.size());
        assertEquals(finalPath, pips.get(0).getPath());
        assertTrue(new File(finalPath).length() > 0);
        // the downloaded GIF and the conversion's temp file are gone; the pick is among the recents
        assertFalse(new File(GiphyHelper.getOriginPath(bean)).exists());
        assertFalse(new File(GiphyHelper.getTempPath(bean)).exists());
        assertEquals(picked.getId(), GPHRecents.getMedia().get(0).getId());
        assertFalse(dialog.isAdded());
    }

    /** On a phone's screen, a finger on the clear button beside the search words (above the tabs) clears them. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void fingerOnTheClearButtonClearsTheSearch() throws Exception {
        MainActivity main = (MainActivity) EditorSetup.start();
        wifi();
        AppStart.home(main).startGif(true);
        assertTrue(AppStart.idleUntil(() -> find(main.getSupportFragmentManager(), GifDialogFragment.class) != null));
        View dialog = find(main.getSupportFragmentManager(), GifDialogFragment.class).getView();
        EditText words = dialog.findViewById(R.id.searchInput);
        words.setText("cat");
        EditorSetup.finger(dialog.findViewById(R.id.gif_delete_pic));
        assertEquals("", words.getText().toString());
    }
}
