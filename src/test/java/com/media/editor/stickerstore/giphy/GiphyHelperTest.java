package com.media.editor.stickerstore.giphy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.giphy.sdk.core.models.Image;
import com.giphy.sdk.core.models.Images;
import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.core.models.enums.MediaType;
import com.media.editor.material.bean.PIPMaterialBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J19: a picked GIF becomes a sticker bean that prefers the service's MP4 (the downsized one
 * first) and falls back to the GIF; a video is used as it comes, a GIF is converted to its own
 * final file.
 */
@RunWith(RobolectricTestRunner.class)
public class GiphyHelperTest {

    private static Media media(MediaType type, String smallMp4, String bigMp4, String smallGif) {
        Image original = new Image("m1", "http://h/big.gif", bigMp4, 480, 270);
        Image small = new Image("m1", smallGif, smallMp4, 240, 135);
        return new Media("m1", type, "cat", new Images(original, small));
    }

    @Test
    public void renditionAndPathsFollowTheMediaKind() {
        PIPMaterialBean video = GiphyHelper.createBean(media(MediaType.gif, "http://h/small.mp4", "http://h/big.mp4", "http://h/small.gif"));
        assertTrue(video.isGiphyVideo);
        assertEquals("http://h/small.mp4", video.getDownurl());
        assertEquals("m1", video.getId());
        assertEquals(GiphyHelper.getOriginPath(video), GiphyHelper.getFinalPath(video));
        assertTrue(GiphyHelper.getOriginPath(video).endsWith(".mp4"));

        PIPMaterialBean fallback = GiphyHelper.createBean(media(MediaType.gif, null, "http://h/big.mp4", "http://h/small.gif"));
        assertEquals("http://h/big.mp4", fallback.getDownurl());

        PIPMaterialBean gif = GiphyHelper.createBean(media(MediaType.sticker, null, null, "http://h/small.gif"));
        assertFalse(gif.isGiphyVideo);
        assertEquals("http://h/small.gif", gif.getDownurl());
        assertTrue(GiphyHelper.getOriginPath(gif).endsWith(".gif"));
        assertTrue(GiphyHelper.getFinalPath(gif).endsWith(".webm"));
        assertNotEquals(GiphyHelper.getTempPath(gif), GiphyHelper.getFinalPath(gif));
    }
}
