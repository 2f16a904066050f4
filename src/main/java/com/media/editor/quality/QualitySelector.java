/*
 * Computes candidate export resolutions and bitrates for the current edit project, estimates their
 * file sizes, and passes the chosen width, height and bitrate to FlowLogHelper and a
 * NextStepListener. One shared instance holds all state. Each entry point first resets fields,
 * then derives the original size and source bitrate from the clip list, and then builds the
 * 480/720/1080 tiers from AlbumSelectUtils.widthRatio. showQualityDialog picks between two item
 * layouts by device level and by whether any clip reaches 1080. applyRecommended picks a
 * resolution and bitrate directly, without items. Size estimates use the player duration rounded
 * up to whole seconds.
 */
package com.media.editor.quality;

import android.content.Context;

import com.badlogic.utils.Logger2;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.helper.DeviceLevelManager;
import com.media.editor.helper.FlowLogHelper;
import com.media.editor.homepage.ProjectInfo;
import com.media.editor.selectResoure.helper.AlbumSelectUtils;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.util.AppConfig;
import com.media.editor.util.AssetUtils;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.VideoSettingController;
import com.media.editor.vip.VipFeatureManager;
import com.qihoo.qme_glue.QhMediaInfo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class QualitySelector {
    private static boolean initialized;
    /**
     * Created lazily by getInstance. Every field below belongs to this one object, so each entry
     * point overwrites what the previous call computed.
     */
    private static QualitySelector instance;
    
    public static final String QUALITY_SELECT_KEY = "KEY_CURRENT_QUALITY_SELECT";
    
    private NextStepListener callback;
    private Context context;
    /**
     * maxSourceBitrate stays -1 until computeOriginalSize runs, and getTargetBitrate then falls
     * back to 2 MiB. sizeLimit10M and sizeLimit15M are compared against per-second clip bitrates
     * rather than file sizes.
     */
    private long maxSourceBitrate, sizeLimit10M, sizeLimit15M, minBitrate;
    /**
     * shortSide is the smaller evened side of the original size after computeOriginalSize, and it
     * picks the fast-export layout in buildDialogItems.
     */
    private long sourceRate, totalBits, totalSize, shortSide;
    private int originalWidth;
    private int originalHeight;
    private int lowWidth, lowHeight;
    private int midWidth, midHeight;
    private int highWidth, highHeight;
    /**
     * Set by initMaxBitRate when a clip at least 1080 on both sides runs at sizeLimit10M or more.
     * Together with fastExport it adds the publish item in buildQualityDialog.
     */
    private boolean hasHighBitrate;
    private boolean fastExport;
    private boolean nextVisible;
    /**
     * Written only by computeFitSize and not cleared by resetValues, so applyBitrate uses whatever
     * size the last buildQualityDialog computed.
     */
    private int fitWidth, fitHeight;
    /**
     * Only ever raised inside initMaxBitRate, so callers zero it first (resetValues or
     * applyRecommended) before it is rounded to a fixed step.
     */
    private long maxBitRate;
    private int targetWidth, targetHeight;
    private int publishWidth, publishHeight;
    // Extra bits per second added to the video bitrate when estimating the file size
    final int overheadBits = 209715;
    
    private QualitySelector() {
        maxSourceBitrate = -1;
        sizeLimit10M = 10 * 1024 * 1024;
        sizeLimit15M = 15 * 1024 * 1024;
        minBitrate = 1024 * 1024;
        shortSide = -1;
        originalWidth = -1;
        originalHeight = -1;
        nextVisible = true;
    }
    
    /**
     * Creates the instance on first use, rechecking inside the class lock so that two racing first
     * calls do not both construct it.
     */
    public static QualitySelector getInstance() {
        if (instance == null) {
            synchronized (QualitySelector.class) {
                if (instance == null) {
                    instance = new QualitySelector();
                }
            }
        }
        return instance;
    }
    
    /**
     * Clears per-run results only. The original size, fit size, source bitrate and fastExport are
     * left alone because computeOriginalSize, computeFitSize and showQualityDialog set them again.
     */
    private void resetValues() {
        publishWidth = publishHeight = 0;
        maxBitRate = 0L;
        sourceRate = 0L;
        targetWidth = targetHeight = 0;
        totalBits = 0L;
        totalSize = 0L;
        lowWidth = lowHeight = 0;
        midWidth = midHeight = 0;
        highWidth = highHeight = 0;
        hasHighBitrate = false;
    }
    
    // Fits the short side to 1080 while keeping the long side at most 2000, both even
    private void computeFitSize() {
        int w, h;
        float ratio = AlbumSelectUtils.widthRatio;
        // Landscape: height is the short side. Ratio 16/9 gives 1920x1080 unchanged. Ratio 2.0
        // gives 2160 wide, which is clamped to 2000x1000.
        if (ratio > 1) {
            h = 1080;
            w = (int) (h * ratio);
            if (w > 2000) {
                w = 2000;
                h = (int) (w / ratio);
            }
            if (w % 2 == 1) {
                w--;
            }
            if (h % 2 == 1) {
                h--;
            }
        } else {
            w = 1080;
            h = (int) (w / ratio);
            if (h > 2000) {
                h = 2000;
                w = (int) (h * ratio);
            }
            if (h % 2 == 1) {
                h--;
            }
            if (w % 2 == 1) {
                w--;
            }
        }
        fitWidth = w;
        fitHeight = h;
    }
    
    /**
     * Scans every clip once. For each clip it takes the source side that lines up with the
     * project's short side, plus the clip's bitrate. It returns true when any such side reaches
     * 1080.
     */
    private boolean initMaxBitRate() {
        int maxHeight = 0;
        hasHighBitrate = false;
        boolean GREATER_1080P = false;
        int overmax = 0;
        long currentTime = PlayerLayoutControler.getInstance().getDuration();
        List<MediaData> dataList = EditorController.getInstance().getClipList();
        
        for (MediaData md : dataList) {
            int height;
            if (AlbumSelectUtils.widthRatio > 1) {
                // A rotation that is a multiple of 180 keeps the frame axes; 90 or 270 swaps which
                // stored dimension lies on the project's short axis.
                if (md.getDirect() % 180 == 0) {
                    height = md.frame_height;
                } else {
                    height = md.frame_width;
                }
            } else {
                if (md.getDirect() % 180 == 0) {
                    height = md.frame_width;
                } else {
                    height = md.frame_height;
                }
            }
            if (maxHeight < height) {
                maxHeight = height;
            }
            
            // A QhMediaInfo is built from each clip path to read its bitrate, which feeds both the
            // maximum and the high-bitrate check.
            QhMediaInfo qhMediaInfo = new QhMediaInfo(md.path);
            int bit_rate = qhMediaInfo.getBit_rate();
            if (maxBitRate < bit_rate) {
                maxBitRate = bit_rate;
            }
            if (md.frame_width >= 1080 && md.frame_height >= 1080) {
                if (bit_rate >= sizeLimit10M && !hasHighBitrate) {
                    hasHighBitrate = true;
                }
            }
            if (md.frame_width >= 720 && md.frame_height >= 720) {
                if (bit_rate >= minBitrate * 5 && overmax == 0) {
                    overmax = 1;
                }
            }
        }
        
        if (maxHeight >= 1080) {
            GREATER_1080P = true;
        }
        
        // Tier for the publish size: up to 480 gives 480, up to 720 gives 720, and 1080 or more
        // gives 1080. A short side from 721 to 1079 keeps the 720 default.
        int publishSize = 720;
        if (maxHeight <= 480) {
            publishSize = 480;
        } else if (maxHeight <= 720) {
            publishSize = 720;
        } else if (maxHeight >= 1080 && GREATER_1080P) {
            publishSize = 1080;
        }
        
        // Same short-side-first scaling as the tiers; publishSize 720 at ratio 16/9 gives
        // 1280x720.
        float ratio2 = AlbumSelectUtils.widthRatio;
        if (ratio2 > 1) {
            publishHeight = publishSize;
            publishWidth = (int) (ratio2 * publishHeight);
            if (publishWidth % 2 == 1) {
                publishWidth--;
            }
            if (publishHeight % 2 == 1) {
                publishHeight--;
            }
        } else {
            publishWidth = publishSize;
            publishHeight = (int) (publishWidth / ratio2);
            if (publishWidth % 2 == 1) {
                publishWidth--;
            }
            if (publishHeight % 2 == 1) {
                publishHeight--;
            }
        }
        
        // Round the highest source bitrate up to one of the fixed steps
        long bit2_5M = (long) (1024 * 1024 * 2.5);
        // Examples: a top clip bitrate of 3,000,000 becomes 5,242,880, 12,000,000 becomes
        // 15,728,640, and anything at or below 2.5 MiB becomes 2,621,440.
        if (maxBitRate <= bit2_5M) {
            maxBitRate = bit2_5M;
        } else if (maxBitRate <= 5 * 1024 * 1024L) {
            maxBitRate = 5 * 1024 * 1024L;
        } else if (maxBitRate <= 10 * 1024 * 1024L) {
            maxBitRate = 10 * 1024 * 1024L;
        } else {
            maxBitRate = 15 * 1024 * 1024L;
        }
        
        Logger2.i("wjw02", "SelectVideoQuality-initMaxRateBit-mMaxVideoBitSize->" + maxBitRate);
        
        return GREATER_1080P;
    }
    
    /**
     * Builds three tiers with 480, 720 and 1080 on the short side. Only the derived long side can
     * be odd, so only it is evened. At ratio 16/9 the low tier is 853, evened to 852x480, followed
     * by 1280x720 and 1920x1080.
     */
    private void computeLowMidHighSizes() {
        float ratio = AlbumSelectUtils.widthRatio;
        if (ratio > 1) {
            lowHeight = 480;
            lowWidth = (int) (lowHeight * ratio);
            midHeight = 720;
            midWidth = (int) (midHeight * ratio);
            highHeight = 1080;
            highWidth = (int) (highHeight * ratio);
            if (lowWidth % 2 == 1) {
                lowWidth--;
            }
            if (midWidth % 2 == 1) {
                midWidth--;
            }
            if (highWidth % 2 == 1) {
                highWidth--;
            }
        } else {
            lowWidth = 480;
            lowHeight = (int) (lowWidth / ratio);
            midWidth = 720;
            midHeight = (int) (midWidth / ratio);
            highWidth = 1080;
            highHeight = (int) (highWidth / ratio);
            if (lowHeight % 2 == 1) {
                lowHeight--;
            }
            if (midHeight % 2 == 1) {
                midHeight--;
            }
            if (highHeight % 2 == 1) {
                highHeight--;
            }
        }
    }
    
    /**
     * Takes the highest bitrate over all clips. The original size comes from the first clip whose
     * style is normal; later normal clips only count toward the bitrate maximum.
     */
    private void computeOriginalSize() {
        maxSourceBitrate = 0L;
        boolean totalFound = false;
        
        for (MediaData md : EditorController.getInstance().getClipList()) {
            QhMediaInfo qhMediaInfo2 = new QhMediaInfo(md.path);
            long br = qhMediaInfo2.getBit_rate();
            if (maxSourceBitrate < br) {
                maxSourceBitrate = br;
            }
            
            if (!totalFound && md.mediaStyle == MediaStyle.normal) {
                totalFound = true;
                int h, w;
                // Rotation 90 or 270 swaps the reported width and height, so w and h are the
                // displayed sides.
                if (qhMediaInfo2.getDirect() == 90 || qhMediaInfo2.getDirect() == 270) {
                    w = qhMediaInfo2.getHeight();
                    h = qhMediaInfo2.getWidth();
                } else {
                    h = qhMediaInfo2.getHeight();
                    w = qhMediaInfo2.getWidth();
                }
                shortSide = w;
                // The larger displayed side is kept and the other is derived from the project
                // ratio. A 1920x1080 source in a square project becomes 1920x1920; a 1080x1920
                // source at ratio 0.5625 stays 1080x1920.
                if (shortSide < h) {
                    shortSide = h;
                    w = (int) (h * AlbumSelectUtils.widthRatio);
                } else {
                    h = (int) (w / AlbumSelectUtils.widthRatio);
                }
                if (h % 2 == 1) {
                    h--;
                }
                if (w % 2 == 1) {
                    w--;
                }
                if (w > h) {
                    shortSide = h;
                } else {
                    shortSide = w;
                }
                originalWidth = w;
                originalHeight = h;
                // Whatever the branches above stored, shortSide ends as the smaller of the two
                // evened sides.
                shortSide = Math.min(originalWidth, originalHeight);
            }
        }
        
        // With no normal clip, the size falls back to AlbumSelectUtils.heightRatio and scaleRatio,
        // truncated to int and evened.
        if (!totalFound) {
            originalWidth = (int) AlbumSelectUtils.heightRatio;
            originalHeight = (int) AlbumSelectUtils.scaleRatio;
            if (originalWidth % 2 == 1) {
                originalWidth--;
            }
            if (originalHeight % 2 == 1) {
                originalHeight--;
            }
            shortSide = Math.min(originalWidth, originalHeight);
        }
    }
    
    public void setCallback(NextStepListener listener) {
        this.callback = listener;
    }
    
    /**
     * fastExport is true only when the first vararg is true; no argument, an empty array or null
     * leaves it false. resetValues must come before computeOriginalSize and
     * computeLowMidHighSizes, which refill what it cleared.
     */
    public void showQualityDialog(final Context ctx, final boolean... fastExportFlags) {
        fastExport = (fastExportFlags != null && fastExportFlags.length > 0) && fastExportFlags[0];
        context = ctx;
        resetValues();
        
        final int deviceLevel = DeviceLevelManager.getInstance().getLevel();
        // The newer layout applies on level 1 devices, or on level 2 when AppConfig allows 1080p
        // output. Other levels go straight to buildDialogItems without initMaxBitRate, so
        // publishWidth and publishHeight stay 0 there and the super item is not added.
        final boolean useNewDialog = deviceLevel == 1 || (deviceLevel == 2 && AppConfig.getLevel2Out1080p() == 1);
        
        computeOriginalSize();
        VipFeatureManager.getInstance().resetSelection(false);
        computeLowMidHighSizes();
        
        if (useNewDialog) {
            // initMaxBitRate runs before buildDialogItems reads the publish size. When any clip
            // reaches 1080, the flow goes to buildQualityDialog instead.
            if (!initMaxBitRate()) {
                buildDialogItems(ctx, lowWidth, lowHeight, midWidth, midHeight, highWidth, highHeight);
            } else {
                buildQualityDialog(ctx);
            }
        } else {
            buildDialogItems(ctx, lowWidth, lowHeight, midWidth, midHeight, highWidth, highHeight);
        }
    }
    
    /**
     * Same setup as showQualityDialog, but returns the items in the order original, 1080, 720,
     * 480. fastExport keeps whatever value the last showQualityDialog or resetFastExport left.
     */
    public List<ProjectInfo> buildQualityList(final Context ctx, final boolean fastExportFlag) {
        context = ctx;
        resetValues();
        computeOriginalSize();
        VipFeatureManager.getInstance().resetSelection(false);
        computeLowMidHighSizes();
        
        // Converts the duration in milliseconds to seconds, rounding up. 61,500 ms gives 61.5,
        // which is above 61, so 62; exactly 61,000 ms stays 61.
        float totalDur = PlayerLayoutControler.getInstance().getDuration() / 1000.0F;
        long totalDurSec = PlayerLayoutControler.getInstance().getDuration() / 1000L;
        if (totalDur > totalDurSec) {
            totalDurSec++;
        }
        
        // Each tier estimate is a fixed per-second bit count times the seconds, converted to MiB.
        // The items below show half of that figure.
        float lowMb = 2306867 * totalDurSec / 8.0F / 1024.0F / 1024.0F;
        float midMb = 4404019 * totalDurSec / 8.0F / 1024.0F / 1024.0F;
        float highMb = 5452595 * totalDurSec / 8.0F / 1024.0F / 1024.0F;
        
        List<ProjectInfo> qualityList = new ArrayList<>();
        ProjectInfo ldlItem = new ProjectInfo(AssetUtils.getString(R.string.quality_480p), AssetUtils.getString(R.string.quality_des_480), lowWidth, lowHeight, new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(lowMb / 2.0F), 2 * 1024 * 1024);
        ProjectInfo sdItem = new ProjectInfo(AssetUtils.getString(R.string.quality_720p), AssetUtils.getString(R.string.quality_des_720), midWidth, midHeight, new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(midMb / 2.0F), 4 * 1024 * 1024);
        ProjectInfo hdItem = new ProjectInfo(AssetUtils.getString(R.string.quality_1080p), AssetUtils.getString(R.string.quality_des_1080), highWidth, highHeight, new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(highMb / 2.0F), 5 * 1024 * 1024);
        
        // Scale sources larger than 1080p down to a short side of 1080 and a long side of at most 1920
        if (Math.min(originalWidth, originalHeight) > 1080) {
            // Examples: 3840x2160 becomes 1920x1080. 2160x4320 first becomes 1080x2160, then the
            // 1920 cap gives 960x1920, so the short side can end below 1080. This overwrites
            // originalWidth and originalHeight until the next computeOriginalSize.
            float ratio = originalWidth / (float) originalHeight;
            if (originalWidth > originalHeight) {
                originalHeight = 1080;
                originalWidth = (int) (originalHeight * ratio);
            } else if (originalWidth < originalHeight) {
                originalWidth = 1080;
                originalHeight = (int) (originalWidth / ratio);
            } else {
                originalWidth = 1080;
                originalHeight = 1080;
            }
            if (originalHeight > 1920) {
                originalHeight = 1920;
                originalWidth = (int) (originalHeight * ratio);
            } else if (originalWidth > 1920) {
                originalWidth = 1920;
                originalHeight = (int) (originalWidth / ratio);
            }
        }
        if (originalWidth % 2 == 1) {
            originalWidth--;
        }
        if (originalHeight % 2 == 1) {
            originalHeight--;
        }
        
        // The original item uses getTargetBitrate both for its halved size estimate and, truncated
        // to int, as its last argument.
        ProjectInfo origItem = new ProjectInfo(AssetUtils.getString(R.string.quality_original), AssetUtils.getString(R.string.quality_des_auto), originalWidth, originalHeight, formatSize(getTargetBitrate(), totalDurSec), (int) getTargetBitrate());
        qualityList.add(origItem);
        qualityList.add(hdItem);
        qualityList.add(sdItem);
        qualityList.add(ldlItem);
        return qualityList;
    }
    
    /**
     * resType 0 means the original item: bitrateBits is ignored in favour of getTargetBitrate.
     * Other types apply formatSize's overhead-and-halving formula to the given bitrate.
     */
    public String formatSizeForRes(int resType, int bitrateBits, long durationSec) {
        if (resType == 0) {
            return formatSize(getTargetBitrate(), durationSec);
        }
        return new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format((bitrateBits + overheadBits) * durationSec / 8.0F / 1024.0F / 1024.0F / 2.0F);
    }
    
    public String estimateSize(int resType, int bitrateBits, long durationSec) {
        return formatSizeForRes(resType, bitrateBits, durationSec);
    }
    
    /**
     * Assembles the original, high and normal items, then either a super item or a fast-export
     * reordering. It returns early when the stored context field, not the ctx argument, is null.
     */
    private void buildDialogItems(final Context ctx, int ldlW, int ldlH, int sdW, int sdH, int hdW, int hdH) {
        if (context == null) {
            return;
        }
        List<ProjectInfo> itemList = new ArrayList<>();
        float totalDur = PlayerLayoutControler.getInstance().getDuration() / 1000.0F;
        long totalDurSec = PlayerLayoutControler.getInstance().getDuration() / 1000L;
        if (totalDur > totalDurSec) {
            totalDurSec++;
        }
        
        String origSizeStr = formatSize(getTargetBitrate(), totalDurSec);
        // The original item's size uses the halved formatSize estimate, while the tier items below
        // show the full per-second estimate without halving.
        ProjectInfo origInfo = new ProjectInfo(AssetUtils.getString(R.string.original_video_quality) + " " + originalWidth + "x" + originalHeight, "", AssetUtils.getString(R.string.file_size_about) + " " + origSizeStr + "M", true, originalWidth, originalHeight);
        itemList.add(origInfo);
        
        long hdSizeBits = 4404019 * totalDurSec;
        String hdSizeStr = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(hdSizeBits / 8.0F / 1024.0F / 1024.0F);
        // The high item takes the sd (mid) dimensions, the normal item the ldl (low) ones, and the
        // super item the hd ones.
        ProjectInfo hdInfo = new ProjectInfo(AssetUtils.getString(R.string.high_video_quality) + " " + sdW + "x" + sdH, "", AssetUtils.getString(R.string.file_size_about) + " " + hdSizeStr + "M", false, sdW, sdH);
        itemList.add(hdInfo);
        
        String ldlPrefix = "";
        if (fastExport) {
            ldlPrefix = AssetUtils.getString(R.string.export_fast);
        }
        long ldlSizeBits = 2306867 * totalDurSec;
        float ldlSizeBytes = ldlSizeBits / 8.0F;
        float ldlMb = ldlSizeBytes / 1024.0F / 1024.0F;
        String ldlSizeStr = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(ldlMb);
        ProjectInfo ldlInfo = new ProjectInfo(AssetUtils.getString(R.string.normal_video_quality) + " " + ldlW + "x" + ldlH, "", ldlPrefix + AssetUtils.getString(R.string.file_size_about) + ldlSizeStr + "M", true, ldlW, ldlH);
        itemList.add(ldlInfo);
        
        // The super item needs a level 1 device and a publish short side above 720. That holds
        // only when initMaxBitRate set publishSize to 1080.
        if (DeviceLevelManager.getInstance().getLevel() == 1 && Math.min(publishWidth, publishHeight) > 720) {
            String sizePrefix = "";
            if (fastExport) {
                sizePrefix = AssetUtils.getString(R.string.original_video_quality) + " ";
            }
            long maxSizeBits = 5452595 * totalDurSec;
            float maxMb = maxSizeBits / 8.0F / 1024.0F / 1024.0F;
            String maxSizeStr = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(maxMb);
            ProjectInfo maxInfo = new ProjectInfo(AssetUtils.getString(R.string.super_video_quality) + hdW + "x" + hdH, "", sizePrefix + AssetUtils.getString(R.string.file_size_about) + maxSizeStr + "M", false, hdW, hdH);
            itemList.add(maxInfo);
        } else if (fastExport) {
            for (ProjectInfo pi : itemList) {
                pi.done = false;
            }
            origInfo.done = true;
            
            // Short side 720 to 1079: the original's path text gains the better-quality prefix,
            // and its name drops the size when it equals the mid tier. Removing and reinserting
            // keeps it first.
            if (shortSide < 1080 && shortSide >= 720) {
                if (originalWidth == sdW && originalHeight == sdH) {
                    origInfo.name = AssetUtils.getString(R.string.original_video_quality) + " ";
                }
                origInfo.path = AssetUtils.getString(R.string.better_video_quality) + origInfo.path;
                itemList.remove(origInfo);
                itemList.add(0, origInfo);
            } else if (shortSide < 720 && shortSide >= 480) {
                if (originalWidth == ldlW && originalHeight == ldlH) {
                    origInfo.name = AssetUtils.getString(R.string.original_video_quality) + " ";
                }
                origInfo.path = origInfo.path;
                itemList.remove(origInfo);
                itemList.add(0, origInfo);
                itemList.remove(hdInfo);
                ldlInfo.path = AssetUtils.getString(R.string.file_size_about) + hdSizeStr + "M";
            } else if (shortSide < 480) {
                itemList.clear();
                origInfo.path = origInfo.path;
                itemList.add(0, origInfo);
            }
        }
        
        int size10M = 10 * 1024 * 1024;
        // The per-second bitrate that would fill 10 MiB over the duration, minus overhead. 37 s
        // gives 83,886,080 / 37 - 209,715 = 2,057,476. It is only logged.
        int bitRate = (int) (size10M * 8.0F / totalDurSec - overheadBits);
        Logger2.i("wjw02", "190708p-SelectVideoQuality-createBitRateDialog-time->" + totalDurSec + "-size_10_m->" + size10M + "-size_gaoqing_b->" + ldlSizeBytes + "-BitRate_gaoqing->" + (2 * 1024 * 1024) + "-BitRate_chaoqing->" + (4 * 1024 * 1024) + "-BitRate_chaoqing_c->" + (5 * 1024 * 1024) + "-BitRate_limit->" + bitRate);
        // The under-10M item is added for durations of at most 60 s whose normal-tier estimate
        // exceeds 10 MiB. This first happens at 37 s: 2,306,867 x 37 / 8 is about 10,669,260
        // bytes.
        if (totalDurSec <= 60 && size10M < ldlSizeBytes) {
            Logger2.i("wjw02", "Fragment_Packaging-createBitRateDialog-BitRate_limit->" + bitRate);
            itemList.add(new ProjectInfo(AssetUtils.getString(R.string.export_less_than_10M), "", ""));
        }
    }
    
    // Keeps the source bitrate between 2M and the 15M limit; lower positive rates are scaled by 2.5
    public long getTargetBitrate() {
        // Examples: 20,000,000 returns the 15,728,640 cap; 1,000,000 returns 2,500,000; zero or
        // the initial -1 returns 2,097,152.
        if (maxSourceBitrate >= 2L * 1024 * 1024) {
            if (maxSourceBitrate <= sizeLimit15M) {
                return maxSourceBitrate;
            }
            return sizeLimit15M;
        }
        if (maxSourceBitrate > 0L) {
            return (long) (1.25F * maxSourceBitrate * 2.0F);
        }
        return 2L * 1024 * 1024;
    }
    
    public String formatSize(long bitRate, long durationSec) {
        // Adds overheadBits, multiplies by the seconds as a long, then converts to MiB and halves.
        // 15,728,640 bps over 60 s gives 956,301,300 bits, about 114 MiB, shown as 57.00.
        return new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format((bitRate + overheadBits) * durationSec / 8.0F / 1024.0F / 1024.0F / 2.0F);
    }
    
    /**
     * Layout used when a clip reaches 1080: original, the fit size, the mid and low tiers, an
     * optional publish item, and a custom entry last.
     */
    private void buildQualityDialog(final Context ctx) {
        if (ctx == null) {
            return;
        }
        if (context != null) {
            AnalyticsHelper.reportEvent(context, "qhme_select_quality_new_show");
        }
        
        List<ProjectInfo> itemList = new ArrayList<>();
        computeFitSize();
        String betterPrefix = "";
        if (fastExport) {
            betterPrefix = AssetUtils.getString(R.string.better_quality_size_about);
        }
        
        long targetBr = getTargetBitrate();
        float totalDur = PlayerLayoutControler.getInstance().getDuration() / 1000.0F;
        long totalDurSec = PlayerLayoutControler.getInstance().getDuration() / 1000L;
        if (totalDur > totalDurSec) {
            totalDurSec++;
        }
        String betterSizeStr = formatSize(targetBr, totalDurSec);
        
        String title = AssetUtils.getString(R.string.super_video_quality);
        // The super title stays whenever one fit side is 1080. Only the 2000 long-side cap changes
        // it; for example, ratio 2.0 gives 2000x1000 and the better-quality title.
        if (fitWidth != 1080 && fitHeight != 1080) {
            title = AssetUtils.getString(R.string.better_quality) + " ";
        }
        
        itemList.add(new ProjectInfo(AssetUtils.getString(R.string.original_video_quality), "", "", false, originalWidth, originalHeight));
        // The fit item is marked done unless a high-bitrate source meets fast export; in that case
        // the publish item below takes the mark.
        ProjectInfo betterInfo = new ProjectInfo(title + fitWidth + "x" + fitHeight, "", betterPrefix + betterSizeStr + "M", !hasHighBitrate || !fastExport, fitWidth, fitHeight);
        itemList.add(betterInfo);
        itemList.add(new ProjectInfo(AssetUtils.getString(R.string.high_video_quality), "", "", false, midWidth, midHeight));
        itemList.add(new ProjectInfo(AssetUtils.getString(R.string.normal_video_quality), "", "", false, lowWidth, lowHeight));
        
        if (hasHighBitrate && fastExport) {
            String publishStr = formatEstimatedSize();
            ProjectInfo publishInfo = new ProjectInfo(AssetUtils.getString(R.string.publish) + " " + publishWidth + "x" + publishHeight, "", AssetUtils.getString(R.string.file_size_about) + publishStr, true, publishWidth, publishHeight);
            itemList.add(publishInfo);
        }
        
        itemList.add(new ProjectInfo(AssetUtils.getString(R.string.custom), "", AssetUtils.getString(R.string.custom_resolution_rate)));
    }
    
    /**
     * Uses sizeLimit10M as bits per second, with neither overhead nor halving, so each second adds
     * 1.25 MiB and 20 s gives 25.00M. The local totalBits shadows the field and leaves it
     * unchanged.
     */
    public String formatEstimatedSize() {
        float totalDur = PlayerLayoutControler.getInstance().getDuration() / 1000.0F;
        long totalDurSec = PlayerLayoutControler.getInstance().getDuration() / 1000L;
        if (totalDur > totalDurSec) {
            totalDurSec++;
        }
        
        float bitsPerSec = sizeLimit10M;
        float totalBits = bitsPerSec * totalDurSec;
        float totalMb = totalBits / 8.0F / 1024.0F / 1024.0F;
        return new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(totalMb) + "M";
    }
    
    /**
     * Marks the result as coming from the dialog; applyRecommended goes through finishSelection
     * with false instead.
     */
    public void confirmSelection(int width, int height, int bps) {
        finishSelection(true, width, height, bps);
    }
    
    /**
     * Stores height, width and bitrate in FlowLogHelper before notifying the listener, so they are
     * in place when doNext runs. Without setCallback, the values are stored and nothing more
     * happens. The log line sits in a try block, so a failure there does not stop the rest.
     */
    private void finishSelection(boolean fromDialog, int width, int height, int bps) {
        try {
            Logger2.e("wjw02", "210308s-SelectVideoQuality-doNext-yuanhuazhiP->" + shortSide + "-bitrate_videos->" + maxSourceBitrate + "-bitsize->" + bps + "-isQDAS->" + fromDialog + "-width->" + width + "-height->" + height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FlowLogHelper.setVideoHeight(height);
        FlowLogHelper.setVideoWidth(width);
        FlowLogHelper.setCustomMaxVideoBitSize((long) bps);
        if (callback != null) {
            callback.doNext(fromDialog);
        }
    }
    
    public void clearCallback() {
        callback = null;
    }
    
    public void resetFastExport() {
        fastExport = false;
    }
    
    public QualitySelector setNextVisible(boolean visible) {
        nextVisible = visible;
        return this;
    }
    
    /**
     * Pushes the bitrate and the last fit size to VideoSettingController before confirming. It
     * then reports the choice under label recommend2 with the fit size, bitrate and device level.
     */
    private void applyBitrate(long bps) {
        VideoSettingController.getInstance().setBitRate((int) bps);
        VideoSettingController.getInstance().setResolution(fitWidth, fitHeight);
        confirmSelection(fitWidth, fitHeight, (int) bps);
        HashMap<String, String> kvMap = new HashMap<>();
        kvMap.put("label", "recommend2");
        kvMap.put("ratio", fitWidth + "_" + fitHeight);
        kvMap.put("bitsize", bps + "");
        kvMap.put("level", "" + DeviceLevelManager.getInstance().getLevel());
        AnalyticsHelper.reportEventWithParams(MediaApplication.getAppContext(), "qhme_compose_dlg_ok", kvMap);
    }
    
    /**
     * Chooses settings directly: 720 on the short side, or 1080 on level 1 devices with a clip at
     * 1080 or more. maxBitRate is zeroed first because initMaxBitRate only raises it.
     */
    public void applyRecommended() {
        int resolution = 720;
        maxBitRate = 0L;
        boolean gt1080 = initMaxBitRate();
        int deviceLevel = DeviceLevelManager.getInstance().getLevel();
        if (deviceLevel == 1 && gt1080) {
            resolution = 1080;
        }
        
        float ratio = AlbumSelectUtils.widthRatio;
        if (ratio > 1) {
            targetHeight = resolution;
            targetWidth = (int) (ratio * targetHeight);
            if (targetWidth % 2 == 1) {
                targetWidth--;
            }
        } else {
            targetWidth = resolution;
            targetHeight = (int) (targetWidth / ratio);
            if (targetHeight % 2 == 1) {
                targetHeight--;
            }
        }
        
        // After the step rounding this lifts the 2.5 MiB step to 5 MiB, so the result is 5, 10 or
        // 15 MiB. A 2,000,000 source gives 5,242,880, and an 8,000,000 source gives 10,485,760.
        if (maxBitRate <= 5 * 1024 * 1024L) {
            maxBitRate = 5 * 1024 * 1024L;
        }
        
        VideoSettingController.getInstance().setBitRate((int) maxBitRate);
        VideoSettingController.getInstance().setResolution(targetWidth, targetHeight);
        finishSelection(false, targetWidth, targetHeight, (int) maxBitRate);
    }
    
    public void release() {
    }
}
