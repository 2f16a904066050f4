package com.giphy.sdk.ui.views;

import androidx.fragment.app.DialogFragment;

import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.ui.GPHContentType;
import com.giphy.sdk.ui.GPHSettings;

/**
 * Stand-in for the GIF service SDK (com.giphy.sdk, not served): the SDK's own GIF picker dialog. It shows no content (there is no service);
 * a pick made through selectMedia reaches the selection listener.
 */
public class GiphyDialogFragment extends DialogFragment {
    public static final Companion Companion = new Companion();

    private GPHSettings settings;
    private GifSelectionListener gifSelectionListener;
    private GPHContentType contentType = GPHContentType.gif;

    public interface GifSelectionListener {
        void onGifSelected(Media media, String searchTerm, GPHContentType selectedContentType);

        void onDismissed(GPHContentType selectedContentType);

        void didSearchTerm(String term);
    }

    public static final class Companion {
        Companion() {
        }

        public GiphyDialogFragment newInstance(GPHSettings settings, String apiKey, Boolean verificationMode) {
            GiphyDialogFragment fragment = new GiphyDialogFragment();
            fragment.settings = settings;
            return fragment;
        }
    }

    public void setGifSelectionListener(GifSelectionListener listener) {
        this.gifSelectionListener = listener;
    }

    public GPHSettings getSettings() {
        return settings;
    }

    /** Picks a media item, as a tap on it in the dialog does. */
    public void selectMedia(Media media, String searchTerm) {
        if (gifSelectionListener != null) {
            gifSelectionListener.onGifSelected(media, searchTerm, contentType);
        }
    }

    @Override
    public void onDismiss(android.content.DialogInterface dialog) {
        super.onDismiss(dialog);
        if (gifSelectionListener != null) {
            gifSelectionListener.onDismissed(contentType);
        }
    }
}
