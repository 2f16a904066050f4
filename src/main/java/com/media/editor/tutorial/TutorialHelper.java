package com.media.editor.tutorial;

import com.media.editor.R;
import com.media.editor.fragment.EditFragment;

/**
 * 教程相关工具类
 */
public class TutorialHelper {

    /**
     * 教程H5页面的URL
     */
    public static final String TUTORIAL_URL_PREFIX = "https://www.tutorials.example/h5/tutorial_video.html?i=";

    // 编辑工具ID常量
    public static final int TOOL_1344 = 1344;
    public static final int TOOL_1345 = 1345;
    public static final int TOOL_1343 = 1343;
    public static final int TOOL_1342 = 1342;
    public static final int TOOL_1341 = 1341;//音量
    public static final int TOOL_1339 = 1339;
    public static final int TOOL_1321 = 1321;//变速
    public static final int TOOL_1340 = 1340;
    public static final int TOOL_1320 = 1320;//字幕
    public static final int TOOL_1319 = 1319;
    /**
     * normalizeToolId folds the negative IDs: -1311 becomes 1311, and -1001 to -1003 become 1319.
     */
    public static final int TOOL_NEG1001 = -1001;//贴纸
    public static final int TOOL_NEG1002 = -1002;//特效
    public static final int TOOL_NEG1003 = -1003;
    public static final int TOOL_1338 = 1338;
    public static final int TOOL_1311 = 1311;
    public static final int TOOL_NEG1311 = -1311;
    public static final int TOOL_1318 = 1318;
    public static final int TOOL_1317 = 1317;
    public static final int TOOL_1248 = 1248;
    public static final int TOOL_1249 = 1249;

    // 媒体类型
    public static final int TYPE_PHOTO = 0;   // 照片
    public static final int TYPE_VIDEO = 1;   // 视频
    public static final int TYPE_TEMPLATE = 2;

    // 工具类型名称，用于拼接key
    private static String typeName = "";

    /**
     * Reads the static EditFragment.currentToolId. TOOL_1311 is covered by isMediaEditTool, not
     * here.
     */
    public static boolean isTextOrAudioTool(){
        return EditFragment.currentToolId == TOOL_1320 ||
                EditFragment.currentToolId == TOOL_NEG1311;
    }

    /**
     * The next updateTypeName call overwrites this value.
     */
    public static void setTypeName(String typeName) {
        TutorialHelper.typeName = typeName;
    }

    public static boolean isTypedTool(){
        return isMediaEditTool() || isTextOrAudioTool();
    }

    /**
     * typeName is shared static state read by buildTypeKey, so this must run after currentToolId
     * changes and before a key is built. Some tools share a name: 1319 and -1002 both give
     * "Effect". Unlisted tools give "", which leaves only the prefix.
     */
    public static void updateTypeName() {
        switch (EditFragment.currentToolId){
            case TOOL_1319:typeName = "Effect";break;
            case TOOL_NEG1001:typeName = "Sticker";break;
            case TOOL_1342:typeName = "Transition";break;
            case TOOL_1345:typeName = "Crop";break;
            case TOOL_NEG1002:typeName = "Effect";break;
            case TOOL_NEG1003:typeName = "Filter";break;
            case TOOL_1321:typeName = "Speed";break;
            case TOOL_1320:typeName = "Text";break;
            case TOOL_NEG1311:typeName = "Audio";break;
            case TOOL_1341:typeName = "Volume";break;
            case TOOL_1311:typeName = "Audio";break;
            default:typeName = "";break;
        }
    }

    /**
     * Pads 0 to 9 with a leading zero; values of 100 and up keep three or more digits.
     */
    private static String padTwoDigits(int value) {
        return value > 9 ? String.valueOf(value) : "0" + value;
    }

    /**
     * 构建教程key的工具类型前缀
     *
     * @param isPhoto 是否为照片
     * @return 视频使用videoxxx，照片使用photoxxx
     */
    public static String getTypeKey(boolean isPhoto) {
        // Example: with typeName "Sticker", true gives "photoSticker".
        return buildTypeKey(isPhoto?TYPE_PHOTO:TYPE_VIDEO);
    }

    /**
     * 判断当前选中的编辑工具是否是媒体编辑工具
     */
    public static boolean isMediaEditTool() {
        // This set and isTextOrAudioTool's share no ID; isTypedTool combines them.
        int toolId = EditFragment.currentToolId;
        return toolId == TOOL_1319      // 特效
                || toolId == TOOL_NEG1001 // 贴纸
                || toolId == TOOL_NEG1002 // 特效
                || toolId == TOOL_NEG1003 // 滤镜
                || toolId == TOOL_1345 // 裁剪
                || toolId == TOOL_1321  // 变速
                || toolId == TOOL_1311   // 音频
                || toolId == TOOL_1341 // 音量
                || toolId == TOOL_1342;//转场
    }

    /**
     * 构建教程key的工具类型前缀
     *
     * @param mediaType 媒体类型
     * @return 视频使用videoxxx，照片使用photoxxx
     */
    public static String buildTypeKey(int mediaType) {
        // Unknown media types keep the "video" prefix. Example: TYPE_TEMPLATE with typeName "Text"
        // gives "templateText".
        String prefix = "video";
        switch (mediaType) {
            case TYPE_PHOTO:
                prefix = "photo";
                break;
            case TYPE_VIDEO:
                prefix = "video";
                break;
            case TYPE_TEMPLATE:
                prefix = "template";
                break;
        }
        return prefix+typeName;
    }

    /**
     * 格式化时长为时:分:秒格式
     *
     * @param totalSeconds 总秒数
     * @return 格式化的时长字符串，如"01:23:45"
     */
    public static String formatDuration(int totalSeconds) {
        // Example: 5025 s is 83 min, which is 1 h 23 min 45 s, giving "01:23:45". Under an hour
        // the hour part is left out, so 125 gives "02:05" and 0 gives "00:00".
        int totalMinutes = (int) (totalSeconds / 60);
        int hours = totalMinutes >= 60 ? totalMinutes / 60 : 0;
        int minutes = totalMinutes >= 60 ? totalMinutes % 60 : totalMinutes;
        int seconds = totalSeconds % 60;
        String duration = "";
        if (hours > 0) {
            duration += padTwoDigits(hours) + ":";
        }
        duration += padTwoDigits(minutes) + ":";
        duration += padTwoDigits(seconds);
        return duration;
    }

    /**
     * The home tool view that a tutorial's jump opens, as getJumpViewId finds it.
     */
    public static int toViewId(String jump) {
        return getJumpViewId(jump);
    }

    /**
     * 根据jump类型获取对应的视图ID
     *
     * @param jump 跳转类型
     * @return 对应的视图ID，未找到返回0
     */
    public static int getJumpViewId(String jump) {
        // A null jump throws NullPointerException.
        switch (jump) {
            case TutorialItem.JUMP_VIDEO:
                return R.id.layout_video;
            case TutorialItem.JUMP_SLIDESHOW:
                return R.id.tool_slideShow;
            case TutorialItem.JUMP_PHOTO:
            case TutorialItem.JUMP_COLLAGE:
                //暂无处理
                return 0;
            case TutorialItem.JUMP_VIDEOMERGE:
                return R.id.tool_video_merge;
            case TutorialItem.JUMP_ADDTEXT:
                return R.id.tool_add_text;
            case TutorialItem.JUMP_CONVERTER:
                return R.id.tool_extract_music;
            case TutorialItem.JUMP_INTERCEPTION:
                return R.id.tool_interception;
            default:
                return 0;
        }
    }

    /**
     * 构建教程H5页面URL
     *
     * @param tutorialId 教程ID
     * @return 完整的教程URL
     */
    public static String buildTutorialUrl(int tutorialId) {
        // The id is appended as is, with no encoding; for example, 12 yields the prefix followed
        // by "12".
        return TUTORIAL_URL_PREFIX + tutorialId;
    }

    /**
     * 归一化工具ID：将 TOOL_NEG1311 转换为 TOOL_1311，将 TOOL_NEG1001、TOOL_NEG1002、TOOL_NEG1003 转换为 TOOL_1319，其他ID直接返回
     *
     * @param toolId 原始工具ID
     * @return 归一化后的工具ID
     */
    public static int normalizeToolId(int toolId) {
        if (toolId == TOOL_NEG1311) {
            return TOOL_1311;
        }
        if (toolId == TOOL_NEG1001 || toolId == TOOL_NEG1002|| toolId == TOOL_NEG1003) {
            return TOOL_1319;
        }
        return toolId;
    }

}
