/*
 * Holds analytics event names as public string constants and forwards each logged event to two
 * reporters, AdStats.trackEvent and AnalyticsHelper. Every logEvent overload ends in both calls.
 * logEvent(Context, String) adds an empty parameter map, and logEvent(String) also takes the
 * context from MediaApplication; both then delegate to the three-argument overload. The two
 * overloads that do the reporting differ in what AnalyticsHelper receives: the bare name, or the
 * name with its parameters. Nothing is stored between calls, so the methods can be called in any
 * order.
 */
package com.media.editor.util;

import android.content.Context;

import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;

import java.util.HashMap;

import co.talmevel.lib.ad.AdStats;

/**
 * The reporters receive each constant's value, not its name. Renaming a constant leaves the
 * reports unchanged, but editing a value changes the event name they get.
 */
public class EventLogger {
    /**
     * Values follow the shape ve_<area>_<object>_<action>, with areas such as all, video, photo,
     * template, collage and setting. These ve_all_ events come in pairs that share an object: a
     * show, plus exit or feedback.
     */
    public static final String VE_ALL_EXIT_SHOW = "ve_all_exit_show";//退出到首页
    public static final String VE_ALL_EXIT_EXIT = "ve_all_exit_exit";
    public static final String VE_ALL_CRASH_SHOW = "ve_all_crash_show";
    public static final String VE_ALL_CRASH_FEEDBACK = "ve_all_crash_feedback";
    /**
     * Launch and home show share the ve_all_ area with the exit and crash events above.
     */
    public static final String VE_ALL_ALL_LAUNCH = "ve_all_all_launch";//启动记录一次安装
    public static final String VE_ALL_HOME_SHOW = "ve_all_home_show";//启动展示到首页
    /**
     * New, clips show and clips import all sit under the ve_video_ prefix.
     */
    public static final String VE_VIDEO_NEW_CLICK = "ve_video_new_click";//启动新建
    public static final String VE_VIDEO_CLIPS_SHOW = "ve_video_clips_show";//进入导入页
    public static final String VE_VIDEO_CLIPS_IMPORT = "ve_video_clips_import";

    /**
     * VE_VIDEO_CLIPS_EXIT shares the clips object with the show and import values above, while
     * ALL_ADD and ALL_EXIT use all as the object.
     */
    public static final String VE_VIDEO_CLIPS_EXIT = "ve_video_clips_exit";//import、导入页退出
    public static final String VE_VIDEO_ALL_ADD = "ve_video_all_add";//新增片段
    public static final String VE_VIDEO_ALL_EXIT = "ve_video_all_exit";//导出页退出
    /**
     * The export values cover start, process, cancel and finish, then play, edit, share and home,
     * each as ve_video_export_<action>. VE_TEMPLATE_EXPORT_* further down repeats the same eight
     * actions under ve_template_.
     */
    public static final String VE_VIDEO_EXPORT_START = "ve_video_export_start";//导出
    public static final String VE_VIDEO_EXPORT_PROCESS = "ve_video_export_process";
    public static final String VE_VIDEO_EXPORT_CANCEL = "ve_video_export_cancel";
    public static final String VE_VIDEO_EXPORT_FINISH = "ve_video_export_finish";
    public static final String VE_VIDEO_EXPORT_PLAY = "ve_video_export_play";
    public static final String VE_VIDEO_EXPORT_EDIT = "ve_video_export_edit";
    public static final String VE_VIDEO_EXPORT_SHARE = "ve_video_export_share";//导出页分享
    public static final String VE_VIDEO_EXPORT_HOME = "ve_video_export_home";

    /**
     * Undo and redo use all as the object, like ALL_ADD and ALL_EXIT.
     */
    public static final String VE_VIDEO_ALL_UNDO = "ve_video_all_undo";
    public static final String VE_VIDEO_ALL_REDO = "ve_video_all_redo";

    /**
     * VE_TEMPLATE_WATERMARK_DEL later uses the same watermark_del ending under the template area.
     */
    public static final String VE_VIDEO_WATERMARK_DEL = "ve_video_watermark_del";//编辑器删除水印
    /**
     * Transition, speed and volume each pair a _show value with an _apply value. Split, remove and
     * copy have a single _click value each.
     */
    public static final String VE_VIDEO_TRANS_SHOW = "ve_video_trans_show";
    public static final String VE_VIDEO_TRANS_APPLY = "ve_video_trans_apply";
    public static final String VE_VIDEO_SPEED_SHOW = "ve_video_speed_show";//片段菜单-速度
    public static final String VE_VIDEO_SPEED_APPLY = "ve_video_speed_apply";
    public static final String VE_VIDEO_VOLUME_SHOW = "ve_video_volume_show";//片段菜单-音量
    public static final String VE_VIDEO_VOLUME_APPLY = "ve_video_volume_apply";
    public static final String VE_VIDEO_SPLIT_CLICK = "ve_video_split_click";
    public static final String VE_VIDEO_REMOVE_CLICK = "ve_video_remove_click";
    public static final String VE_VIDEO_COPY_CLICK = "ve_video_copy_click";
    /**
     * Motion adds a _download value between _show and _apply. Effect, sticker and soundEffect
     * below also carry a _download value next to their show.
     */
    public static final String VE_VIDEO_MOTION_SHOW = "ve_video_motion_show";//片段菜单-多样式画中画
    public static final String VE_VIDEO_MOTION_DOWNLOAD = "ve_video_motion_download";
    public static final String VE_VIDEO_MOTION_APPLY = "ve_video_motion_apply";

    /**
     * Fill, rotate, mirror and flip have only an _apply value, with no matching _show. The same
     * four appear again as VE_PHOTO_*_APPLY under the photo area.
     */
    public static final String VE_VIDEO_FILL_APPLY = "ve_video_fill_apply";//片段菜单-填充-apply
    public static final String VE_VIDEO_ROTATE_APPLY = "ve_video_rotate_apply";//片段菜单-旋转-apply
    public static final String VE_VIDEO_MIRROR_APPLY = "ve_video_mirror_apply";//片段菜单-翻转-apply
    public static final String VE_VIDEO_FLIP_APPLY = "ve_video_flip_apply";//片段菜单-对称-apply
    /**
     * Filter and pix pair _show with _apply, while reverse has a single _click value.
     */
    public static final String VE_VIDEO_FILTER_SHOW = "ve_video_filter_show";//片段菜单-滤镜
    public static final String VE_VIDEO_FILTER_APPLY = "ve_video_filter_apply";
    public static final String VE_VIDEO_PIX_SHOW = "ve_video_pix_show";//片段菜单-修复
    public static final String VE_VIDEO_PIX_APPLY = "ve_video_pix_apply";
    public static final String VE_VIDEO_REVERSE_CLICK = "ve_video_reverse_click";

    /**
     * Effect has four values: show, download, apply and change. VE_PHOTO_EFFECT_* has the same set
     * without download.
     */
    public static final String VE_VIDEO_EFFECT_SHOW = "ve_video_effect_show";//片段菜单-特效
    public static final String VE_VIDEO_EFFECT_DOWNLOAD = "ve_video_effect_download";//特效分类下载
    public static final String VE_VIDEO_EFFECT_APPLY = "ve_video_effect_apply";
    public static final String VE_VIDEO_EFFECT_CHANGE = "ve_video_effect_change";
    /**
     * Sticker, canvas and background each have _show and _apply; of these, only sticker also has
     * _download.
     */
    public static final String VE_VIDEO_STICKER_SHOW = "ve_video_sticker_show";//片段菜单-贴纸
    public static final String VE_VIDEO_STICKER_DOWNLOAD = "ve_video_sticker_download";
    public static final String VE_VIDEO_STICKER_APPLY = "ve_video_sticker_apply";
    public static final String VE_VIDEO_CANVAS_SHOW = "ve_video_canvas_show";//片段菜单-画布
    public static final String VE_VIDEO_CANVAS_APPLY = "ve_video_canvas_apply";//视频应用画布
    public static final String VE_VIDEO_BACKGROUND_SHOW = "ve_video_background_show";//片段菜单-背景
    public static final String VE_VIDEO_BACKGROUND_APPLY = "ve_video_background_apply";//视频应用背景

    /**
     * The text styling endings change, font, format, stroke, background and shadow are repeated
     * with identical suffixes by VE_PHOTO_TEXT_* and VE_TEMPLATE_TEXT_*. Title add exists only for
     * video.
     */
    public static final String VE_VIDEO_TEXT_ADD = "ve_video_text_add";
    public static final String VE_VIDEO_TITLE_ADD = "ve_video_title_add";
    public static final String VE_VIDEO_TEXT_CHANGE = "ve_video_text_change";//点击文字样式
    public static final String VE_VIDEO_TEXT_FONT = "ve_video_text_font";//点击字体样式
    public static final String VE_VIDEO_TEXT_FORMAT = "ve_video_text_format";//点击文本样式
    public static final String VE_VIDEO_TEXT_STROKE = "ve_video_text_stroke";//点击描边样式
    public static final String VE_VIDEO_TEXT_BACKGROUND = "ve_video_text_background";//点击背景
    public static final String VE_VIDEO_TEXT_SHADOW = "ve_video_text_shadow";//点击阴影
    /**
     * These values keep camelCase inside a segment (localMusic, cloudMusic). The reported names
     * therefore contain upper-case letters, while most other values are all lower case.
     */
    public static final String VE_VIDEO_LOCALMUSIC_SHOW = "ve_video_localMusic_show";
    public static final String VE_VIDEO_CLOUDMUSIC_SHOW = "ve_video_cloudMusic_show";//点击云端音乐

    public static final String VE_VIDEO_CLOUDMUSIC_DOWNLOAD = "ve_video_cloudMusic_download";
    public static final String VE_VIDEO_MUSIC_ADD = "ve_video_music_add";//应用音乐
    /**
     * Clips drag and crop share the clips object with show, import and exit. Recorder has only
     * _show, and extract pairs _show with _apply.
     */
    public static final String VE_VIDEO_CLIPS_DRAG = "ve_video_clips_drag";//片段拖拽
    public static final String VE_VIDEO_CLIPS_CROP = "ve_video_clips_crop";
    public static final String VE_VIDEO_RECORDER_SHOW = "ve_video_recorder_show";
    public static final String VE_VIDEO_EXTRACT_SHOW = "ve_video_extract_show";
    public static final String VE_VIDEO_EXTRACT_APPLY = "ve_video_extract_apply";
    /**
     * Adjust and zoom each pair _show with _apply. VE_PHOTO_ADJUST_* repeats the adjust pair, but
     * zoom has no photo version.
     */
    public static final String VE_VIDEO_ADJUST_SHOW ="ve_video_adjust_show";
    public static final String VE_VIDEO_ADJUST_APPLY = "ve_video_adjust_apply";

    public static final String VE_VIDEO_ZOOM_SHOW = "ve_video_zoom_show";
    public static final String VE_VIDEO_ZOOM_APPLY = "ve_video_zoom_apply";

    /**
     * Freeze is a single _click. VE_VIDEO_EDITOR_SHOW and the ve_photo_ value after it are the
     * video and photo editor-show values.
     */
    public static final String VE_VIDEO_FREEZE_CLICK = "ve_video_freeze_click";
    public static final String VE_VIDEO_EDITOR_SHOW = "ve_video_editor_show";//进入编辑页

    public static final String VE_PHOTO_EDITOR_SHOW = "ve_photo_editor_show";// 进入照片编辑页
    /**
     * Keyframe has add and del only, with no show value.
     */
    public static final String VE_VIDEO_KEYFRAME_ADD = "ve_video_keyframe_add";
    public static final String VE_VIDEO_KEYFRAME_DEL = "ve_video_keyframe_del";
    /**
     * soundEffect keeps camelCase in its value and follows show, download, add.
     */
    public static final String VE_VIDEO_SOUNDEFFECT_SHOW = "ve_video_soundEffect_show";//点击音效

    public static final String VE_VIDEO_SOUNDEFFECT_DOWNLOAD = "ve_video_soundEffect_download";
    public static final String VE_VIDEO_SOUNDEFFECT_ADD = "ve_video_soundEffect_add";//应用音效
    /**
     * Giphy values are show, then the four tabs gif, sticker, text and emoji, then search and
     * apply, each one segment after ve_video_giphy_.
     */
    public static final String VE_VIDEO_GIPHY_SHOW = "ve_video_giphy_show";//点击giphy
    public static final String VE_VIDEO_GIPHY_GIF = "ve_video_giphy_gif";//点击giphyGIF

    public static final String VE_VIDEO_GIPHY_STICKER = "ve_video_giphy_sticker";//点击giphyStickers
    public static final String VE_VIDEO_GIPHY_TEXT = "ve_video_giphy_text";//点击giphyText
    public static final String VE_VIDEO_GIPHY_EMOJI = "ve_video_giphy_emoji";//点击giphyEmoji
    public static final String VE_VIDEO_GIPHY_SEARCH = "ve_video_giphy_search";//点击giphySearch

    public static final String VE_VIDEO_GIPHY_APPLY = "ve_video_giphy_apply";
    /**
     * Stock has show, download, success and stop, and no _apply value.
     */
    public static final String VE_VIDEO_STOCK_SHOW = "ve_video_stock_show";//点击stock

    public static final String VE_VIDEO_STOCK_DOWNLOAD = "ve_video_stock_download";
    public static final String VE_VIDEO_STOCK_SUCCESS = "ve_video_stock_success";//应用stock
    public static final String VE_VIDEO_STOCK_STOP = "ve_video_stock_stop";

    /**
     * Help has click and more.
     */
    public static final String VE_VIDEO_HELP_CLICK = "ve_video_help_click";
    public static final String VE_VIDEO_HELP_MORE = "ve_video_help_more";

    /**
     * The pip values are click, import and add; then drag and crop, as the main clips have; then
     * split, del, volume and copy.
     */
    public static final String VE_VIDEO_PIP_CLICK = "ve_video_pip_click";//点击画中画
    public static final String VE_VIDEO_PIP_IMPORT = "ve_video_pip_import";
    public static final String VE_VIDEO_PIP_ADD = "ve_video_pip_add";
    public static final String VE_VIDEO_PIP_DRAG = "ve_video_pip_drag";

    public static final String VE_VIDEO_PIP_CROP = "ve_video_pip_crop";
    public static final String VE_VIDEO_PIP_SPLIT = "ve_video_pip_split";//点击画中画编辑页Split
    public static final String VE_VIDEO_PIP_DEL = "ve_video_pip_del";//点击画中画编辑页Del

    public static final String VE_VIDEO_PIP_VOLUME = "ve_video_pip_volume";//点击画中画编辑页Volume
    public static final String VE_VIDEO_PIP_COPY = "ve_video_pip_copy";
    /**
     * These pip values put a camelCase word in the object segment (pipEdit, pipBlending, pipMask,
     * pipChroma, pipMotion), each with only an _apply action.
     */
    public static final String VE_VIDEO_PIPEDIT_APPLY = "ve_video_pipEdit_apply";//画中画编辑pip-edit
    public static final String VE_VIDEO_PIPBLENDING_APPLY = "ve_video_pipBlending_apply";//画中画编辑pip-Blending

    public static final String VE_VIDEO_PIPMASK_APPLY = "ve_video_pipMask_apply";
    public static final String VE_VIDEO_PIPCHROMA_APPLY = "ve_video_pipChroma_apply";//画中画编辑pip-Chroma
    public static final String VE_VIDEO_PIPMOTION_APPLY = "ve_video_pipMotion_apply";//画中画编辑pip-Motion

    /**
     * The imageSticker values are show, click, add, manage and del.
     */
    public static final String VE_VIDEO_IMAGESTICKER_SHOW = "ve_video_imageSticker_show";//点击图片贴纸
    public static final String VE_VIDEO_IMAGESTICKER_CLICK = "ve_video_imageSticker_click";
    public static final String VE_VIDEO_IMAGESTICKER_ADD = "ve_video_imageSticker_add";//应用图片贴纸
    public static final String VE_VIDEO_IMAGESTICKER_MANAGE = "ve_video_imageSticker_manage";
    public static final String VE_VIDEO_IMAGESTICKER_DEL = "ve_video_imageSticker_del";

    /**
     * The exportGif values are show, crop, res, export and finish. Unlike the video export group,
     * there is no process or cancel value.
     */
    public static final String VE_VIDEO_EXPORTGIF_SHOW = "ve_video_exportGif_show";
    public static final String VE_VIDEO_EXPORTGIF_CROP = "ve_video_exportGif_crop";
    public static final String VE_VIDEO_EXPORTGIF_RES = "ve_video_exportGif_res";
    public static final String VE_VIDEO_EXPORTGIF_EXPORT = "ve_video_exportGif_export";
    public static final String VE_VIDEO_EXPORTGIF_FINISH = "ve_video_exportGif_finish";

    /**
     * textRead ends in click, then success or fail.
     */
    public static final String VE_VIDEO_TEXTREAD_CLICK = "ve_video_textRead_click";
    public static final String VE_VIDEO_TEXTREAD_SUCCESS = "ve_video_textRead_success";
    public static final String VE_VIDEO_TEXTREAD_FAIL = "ve_video_textRead_fail";

    /**
     * These values sit under the video export object and put the ad in a camelCase action
     * (rewardedAdShow, rewardedAdFinish). The stickerShop group below uses rewardedAd as the
     * object instead.
     */
    public static final String VE_VIDEO_EXPORT_REWARDEDADSHOW = "ve_video_export_rewardedAdShow";
    public static final String VE_VIDEO_EXPORT_REWARDEDADFINISH = "ve_video_export_rewardedAdFinish";

    /**
     * Setting events use ve_setting_: all show, language show and apply, and feedback click.
     */
    public static final String VE_SETTING_ALL_SHOW = "ve_setting_all_show";
    public static final String VE_SETTING_LANGUAGE_SHOW = "ve_setting_language_show";
    public static final String VE_SETTING_LANGUAGE_APPLY = "ve_setting_language_apply";
    public static final String VE_SETTING_FEEDBACK_CLICK = "ve_setting_feedback_click";

    /**
     * Redeem has click followed by success or fail, and watermark has click and switch.
     */
    public static final String VE_SETTING_REDEEM_CLICK = "ve_setting_redeem_click";
    public static final String VE_SETTING_REDEEM_SUCCESS = "ve_setting_redeem_success";
    public static final String VE_SETTING_REDEEM_FAIL = "ve_setting_redeem_fail";//点击兑换fail
    public static final String VE_SETTING_WATERMARK_CLICK = "ve_setting_watermark_click";//导出页添加水印

    public static final String VE_SETTING_WATERMARK_SWITCH = "ve_setting_watermark_switch";
    /**
     * The beautyCam values keep the capital C. The group covers all show; ratio, cam and flash
     * clicks; and filter and beauty show/apply pairs.
     */
    public static final String VE_BEAUTYCAM_ALL_SHOW = "ve_beautyCam_all_show";//进入beauty相机
    public static final String VE_BEAUTYCAM_RATIO_CLICK = "ve_beautyCam_ratio_click";//点击beauty相机画布

    public static final String VE_BEAUTYCAM_CAM_CLICK = "ve_beautyCam_cam_click";//点击beauty相机切换镜头
    public static final String VE_BEAUTYCAM_FILTER_SHOW = "ve_beautyCam_filter_show";
    public static final String VE_BEAUTYCAM_FILTER_APPLY = "ve_beautyCam_filter_apply";//点击beauty相机Filter apply

    public static final String VE_BEAUTYCAM_BEAUTY_SHOW = "ve_beautyCam_beauty_show";
    public static final String VE_BEAUTYCAM_BEAUTY_APPLY = "ve_beautyCam_beauty_apply";//点击beauty相机Beauty-Redian

    public static final String VE_BEAUTYCAM_FLASH_CLICK = "ve_beautyCam_flash_click";//点击beauty相机Flash
    /**
     * Record has start and stop, shoot has shoot_shoot, and review has show, save, retake and
     * edit.
     */
    public static final String VE_BEAUTYCAM_RECORD_START = "ve_beautyCam_record_start";
    public static final String VE_BEAUTYCAM_RECORD_STOP = "ve_beautyCam_record_stop";
    public static final String VE_BEAUTYCAM_SHOOT_SHOOT = "ve_beautyCam_shoot_shoot";
    public static final String VE_BEAUTYCAM_REVIEW_SHOW = "ve_beautyCam_review_show";
    public static final String VE_BEAUTYCAM_REVIEW_SAVE = "ve_beautyCam_review_save";
    public static final String VE_BEAUTYCAM_REVIEW_RETAKE = "ve_beautyCam_review_retake";
    public static final String VE_BEAUTYCAM_REVIEW_EDIT = "ve_beautyCam_review_edit";//点击beauty Edit
    /**
     * The tutorial values are all show; video show, click, fail and finish; goToEditor click; and
     * share click and succ. Succ is abbreviated, unlike the success values elsewhere.
     */
    public static final String VE_TUTORIAL_ALL_SHOW = "ve_tutorial_all_show";

    public static final String VE_TUTORIAL_VIDEO_SHOW = "ve_tutorial_video_show";
    public static final String VE_TUTORIAL_VIDEO_CLICK = "ve_tutorial_video_click";
    public static final String VE_TUTORIAL_VIDEO_FAIL = "ve_tutorial_video_fail";
    public static final String VE_TUTORIAL_VIDEO_FINISH = "ve_tutorial_video_finish";

    public static final String VE_TUTORIAL_GOTOEDITOR_CLICK = "ve_tutorial_goToEditor_click";
    public static final String VE_TUTORIAL_SHARE_CLICK = "ve_tutorial_share_click";//点击教程share
    public static final String VE_TUTORIAL_SHARE_SUCC = "ve_tutorial_share_succ";

    /**
     * The draft values are all show, open click, del show and del, edit click, rename click and
     * apply, and edit copy.
     */
    public static final String VE_DRAFT_ALL_SHOW = "ve_draft_all_show";//弹出草稿box
    public static final String VE_DRAFT_OPEN_CLICK = "ve_draft_open_click";
    public static final String VE_DRAFT_DEL_SHOW = "ve_draft_del_show";//点击草稿box-del
    public static final String VE_DRAFT_DEL_DEL = "ve_draft_del_del";//点击草稿box-del-delete

    public static final String VE_DRAFT_EDIT_CLICK = "ve_draft_edit_click";
    public static final String VE_DRAFT_RENAME_CLICK = "ve_draft_rename_click";//点击草稿box-edit
    public static final String VE_DRAFT_RENAME_APPLY = "ve_draft_rename_apply";
    public static final String VE_DRAFT_EDIT_COPY = "ve_draft_edit_copy";//点击草稿box-edit-copy

    /**
     * Update has show, click and cancel.
     */
    public static final String VE_ALL_UPDATE_SHOW = "ve_all_update_show";
    public static final String VE_ALL_UPDATE_CLICK = "ve_all_update_click";//点击升级，升级后进入首页
    public static final String VE_ALL_UPDATE_CANCEL = "ve_all_update_cancel";//点击升级cancel，不升级进入首页

    /**
     * AllTools keeps its capitals inside the value, and feed has enter and leave rather than show.
     */
    public static final String VE_ALL_ALLTOOLS_CLICK = "ve_all_AllTools_click";
    public static final String VE_ALL_FEED_ENTER = "ve_all_feed_enter";
    public static final String VE_ALL_FEED_LEAVE = "ve_all_feed_leave";

    /**
     * Share has click and share; message has show and click.
     */
    public static final String VE_ALL_SHARE_CLICK = "ve_all_share_click";
    public static final String VE_ALL_SHARE_SHARE = "ve_all_share_share";
    public static final String VE_ALL_MESSAGE_SHOW = "ve_all_message_show";

    public static final String VE_ALL_MESSAGE_CLICK = "ve_all_message_click";
    /**
     * This value has no area segment such as all or video and splits into five underscore parts,
     * so it does not follow the ve_<area>_<object>_<action> shape.
     */
    public static final String VE_TOTAL_MEMORY_NOT_INIT = "ve_total_memory_not_init";
    /**
     * Pro detail has click, show, subscribe and close. VE_PRO_SUBSCRIBE_SUCCESS is a separate
     * value from VE_PRO_DETAIL_SUBSCRIBE.
     */
    public static final String VE_PRO_DETAIL_CLICK = "ve_pro_detail_click";//点击Pro icon
    public static final String VE_PRO_DETAIL_SHOW = "ve_pro_detail_show";//点击展示Pro详情页
    public static final String VE_PRO_DETAIL_SUBSCRIBE = "ve_pro_detail_subscribe";
    public static final String VE_PRO_DETAIL_CLOSE = "ve_pro_detail_close";
    public static final String VE_PRO_SUBSCRIBE_SUCCESS = "ve_pro_subscribe_success";//真正购买成功
    /**
     * The stickerShop values keep camelCase. The rewardedAd object has show, click and finish, and
     * package has unlock, click and use.
     */
    public static final String VE_STICKERSHOP_PACKAGE_UNLOCK = "ve_stickerShop_package_unlock";//通过看广告解锁成功
    public static final String VE_STICKERSHOP_TOMORROW_CLICK = "ve_stickerShop_tomorrow_click";//点击明日再解锁按钮
    public static final String VE_STICKERSHOP_REWARDEDAD_FINISH = "ve_stickerShop_rewardedAd_finish";//跳过广告观看,看广告成功
    public static final String VE_STICKERSHOP_REWARDEDAD_SHOW = "ve_stickerShop_rewardedAd_show";//点击展示广告
    public static final String VE_STICKERSHOP_REWARDEDAD_CLICK = "ve_stickerShop_rewardedAd_click";//点击点击广告
    public static final String VE_STICKERSHOP_DETAIL_SHOW = "ve_stickerShop_detail_show";//进贴纸详情页
    public static final String VE_STICKERSHOP_PACKAGE_CLICK = "ve_stickerShop_package_click";//点击贴纸包
    public static final String VE_STICKERSHOP_BANNER_CLICK = "ve_stickerShop_banner_click";//点击banner

    public static final String VE_STICKERSHOP_ALL_SHOW = "ve_stickerShop_all_show";//点击展示贴纸中心
    public static final String VE_STICKERSHOP_PACKAGE_USE = "ve_stickerShop_package_use";//点击Use
    /**
     * Template events reuse the video editor's object and action names under ve_template_, such as
     * effect, filter, text and export. Frame here pairs show with apply.
     */
    public static final String VE_TEMPLATE_ALL_SHOW = "ve_template_all_show";                   //进入编辑页
    public static final String VE_TEMPLATE_ALL_SWIPE = "ve_template_all_swipe";
    public static final String VE_TEMPLATE_ENTRANCE_CLICK = "ve_template_entrance_click";       //点击
    public static final String VE_TEMPLATE_USE_CLICK = "ve_template_use_click";                   //进入编辑页
    public static final String VE_TEMPLATE_USE_DOWNLOAD = "ve_template_use_download";           //进入编辑页模板下载
    public static final String VE_TEMPLATE_DETAIL_SHOW = "ve_template_detail_show";             //模板详情show
    public static final String VE_TEMPLATE_DETAIL_DOWNLOAD = "ve_template_detail_download";     //模板详情download
    public static final String VE_TEMPLATE_DETAIL_SWIPE = "ve_template_detail_swipe";           //播放器拖动
    public static final String VE_TEMPLATE_EDIT_SHOW = "ve_template_edit_show";                 //编辑页模板显示
    public static final String VE_TEMPLATE_EDIT_CLICK = "ve_template_edit_click";               //进入模板编辑器
    public static final String VE_TEMPLATE_EDIT_CROP = "ve_template_edit_crop";                 //进入模板编辑平移缩放
    public static final String VE_TEMPLATE_EFFECT_SHOW = "ve_template_effect_show";             //特效显示
    public static final String VE_TEMPLATE_EFFECT_APPLY = "ve_template_effect_apply";           //特效使用
    public static final String VE_TEMPLATE_EFFECT_DOWNLOAD = "ve_template_effect_download";     //特效下载
    public static final String VE_TEMPLATE_FILTER_SHOW = "ve_template_filter_show";             //滤镜显示
    public static final String VE_TEMPLATE_FILTER_APPLY = "ve_template_filter_apply";           //滤镜使用
    public static final String VE_TEMPLATE_FRAME_SHOW = "ve_template_frame_show";               //画布显示
    public static final String VE_TEMPLATE_FRAME_APPLY = "ve_template_frame_apply";             //画布使用
    /**
     * VE_TEMPLATE_CLIP_CHANGE and CLIP_DEL use the singular clip, while the two lines above use
     * clips, so the object segment differs between them.
     */
    public static final String VE_TEMPLATE_CLIPS_SHOW = "ve_template_clips_show";                //进入导入页
    public static final String VE_TEMPLATE_CLIPS_IMPORT = "ve_template_clips_import";            //导入页点击导入
    public static final String VE_TEMPLATE_CLIP_CHANGE = "ve_template_clip_change";              //片段更换
    public static final String VE_TEMPLATE_CLIP_DEL = "ve_template_clip_del";                    //片段删除
    public static final String VE_TEMPLATE_CLIPSWITCH_SHOW = "ve_template_clipSwitch_show";     //插入展示
    public static final String VE_TEMPLATE_CLIPSWITCH_SWITCH = "ve_template_clipSwitch_switch"; //插入添加
    public static final String VE_TEMPLATE_TITLE_EDIT = "ve_template_title_edit";               //片头编辑
    public static final String VE_TEMPLATE_WATERMARK_DEL = "ve_template_watermark_del";         //删除水印
    public static final String VE_TEMPLATE_TEXT_ADD = "ve_template_text_add";                   //添加文字
    public static final String VE_TEMPLATE_TEXT_CHANGE = "ve_template_text_change";             //文字样式修改
    public static final String VE_TEMPLATE_TEXT_FONT = "ve_template_text_font";                 //字体修改
    public static final String VE_TEMPLATE_TEXT_FORMAT = "ve_template_text_format";             //文字修改
    public static final String VE_TEMPLATE_TEXT_STROKE = "ve_template_text_stroke";             //文字描边修改
    public static final String VE_TEMPLATE_TEXT_BACKGROUND = "ve_template_text_background";     //文字背景修改
    public static final String VE_TEMPLATE_TEXT_SHADOW = "ve_template_text_shadow";             //文字阴影修改
    /**
     * Favorite has add and del, with no show value.
     */
    public static final String VE_TEMPLATE_FAVORITE_ADD = "ve_template_favorite_add";           //模板收藏
    public static final String VE_TEMPLATE_FAVORITE_DEL = "ve_template_favorite_del";           //模板取消收藏
    public static final String VE_TEMPLATE_EXPORT_START = "ve_template_export_start";           //开始导出
    public static final String VE_TEMPLATE_EXPORT_PROCESS = "ve_template_export_process";       //导出过程中
    public static final String VE_TEMPLATE_EXPORT_FINISH = "ve_template_export_finish";         //导出完成
    public static final String VE_TEMPLATE_EXPORT_CANCEL = "ve_template_export_cancel";         //中断导出
    public static final String VE_TEMPLATE_EXPORT_PLAY = "ve_template_export_play";             //点击播放
    public static final String VE_TEMPLATE_EXPORT_EDIT = "ve_template_export_edit";             //点击编辑
    public static final String VE_TEMPLATE_EXPORT_SHARE = "ve_template_export_share";           //点击分享
    public static final String VE_TEMPLATE_EXPORT_HOME = "ve_template_export_home";             //回首页

    /**
     * These three values have no ve_ prefix, unlike every other constant here, and
     * template_to_draft spans three parts where other values have a single area word.
     */
    public static final String TEMPLATE_TO_DRAFT_CLICK = "template_to_draft_click";
    public static final String TEMPLATE_TO_DRAFT_EXPORT_CLICK = "template_to_draft_export_click";
    public static final String TEMPLATE_TO_DRAFT_EXPORT_SUCCESS = "template_to_draft_export_success";

    /**
     * The collage values are new click; clips show, exit and import; then layout show, zoom, drag,
     * resize, apply, random and swap.
     */
    public static final String VE_COLLAGE_NEW_CLICK = "ve_collage_new_click";
    public static final String VE_COLLAGE_CLIPS_SHOW = "ve_collage_clips_show";
    public static final String VE_COLLAGE_CLIPS_EXIT = "ve_collage_clips_exit";
    public static final String VE_COLLAGE_CLIPS_IMPORT = "ve_collage_clips_import";
    public static final String VE_COLLAGE_LAYOUT_SHOW = "ve_collage_layout_show";
    public static final String VE_COLLAGE_LAYOUT_ZOOM = "ve_collage_layout_zoom";
    public static final String VE_COLLAGE_LAYOUT_DRAG = "ve_collage_layout_drag";
    public static final String VE_COLLAGE_LAYOUT_RESIZE = "ve_collage_layout_resize";
    public static final String VE_COLLAGE_LAYOUT_APPLY = "ve_collage_layout_apply";
    public static final String VE_COLLAGE_LAYOUT_RANDOM = "ve_collage_layout_random";
    public static final String VE_COLLAGE_LAYOUT_SWAP = "ve_collage_layout_swap";
    /**
     * The collage menu uses replace and delete, where the video values use remove and del.
     */
    public static final String VE_COLLAGE_MENU_REPLACE = "ve_collage_menu_replace";
    public static final String VE_COLLAGE_MENU_DELETE = "ve_collage_menu_delete";
    public static final String VE_COLLAGE_MENU_ROTATE = "ve_collage_menu_rotate";
    public static final String VE_COLLAGE_MENU_FLIP = "ve_collage_menu_flip";
    public static final String VE_COLLAGE_MENU_MIRROR = "ve_collage_menu_mirror";
    public static final String VE_COLLAGE_MENU_SWAP = "ve_collage_menu_swap";

    /**
     * Dropper pairs _show with _apply.
     */
    public static final String VE_COLLAGE_DROPPER_SHOW = "ve_collage_dropper_show";
    public static final String VE_COLLAGE_DROPPER_APPLY = "ve_collage_dropper_apply";

    /**
     * Photo events repeat a subset of the video ones under ve_photo_, starting with new, clips
     * show, import and exit, and all exit.
     */
    public static final String VE_PHOTO_NEW_CLICK = "ve_photo_new_click";
    public static final String VE_PHOTO_CLIPS_SHOW = "ve_photo_clips_show";
    public static final String VE_PHOTO_CLIPS_IMPORT = "ve_photo_clips_import";
    public static final String VE_PHOTO_CLIPS_EXIT = "ve_photo_clips_exit";
    public static final String VE_PHOTO_ALL_EXIT = "ve_photo_all_exit";

    /**
     * Photo export has start, finish, share and home only, with no process, cancel, play or edit.
     */
    public static final String VE_PHOTO_EXPORT_START = "ve_photo_export_start";
    public static final String VE_PHOTO_EXPORT_FINISH = "ve_photo_export_finish";
    public static final String VE_PHOTO_EXPORT_SHARE = "ve_photo_export_share";
    public static final String VE_PHOTO_EXPORT_HOME = "ve_photo_export_home";

    /**
     * Photo clip actions repeat video's remove and copy clicks and the fill, rotate, mirror and
     * flip apply values. There is no photo split value.
     */
    public static final String VE_PHOTO_REMOVE_CLICK = "ve_photo_remove_click";
    public static final String VE_PHOTO_COPY_CLICK = "ve_photo_copy_click";
    public static final String VE_PHOTO_FILL_APPLY = "ve_photo_fill_apply";//片段菜单-填充-apply
    public static final String VE_PHOTO_ROTATE_APPLY = "ve_photo_rotate_apply";//片段菜单-旋转-apply
    public static final String VE_PHOTO_MIRROR_APPLY = "ve_photo_mirror_apply";//片段菜单-翻转-apply
    public static final String VE_PHOTO_FLIP_APPLY = "ve_photo_flip_apply";//片段菜单-对称-apply

    public static final String VE_PHOTO_FILTER_SHOW = "ve_photo_filter_show";//片段菜单-滤镜
    public static final String VE_PHOTO_FILTER_APPLY = "ve_photo_filter_apply";
    public static final String VE_PHOTO_PIX_SHOW = "ve_photo_pix_show";//片段菜单-修复
    public static final String VE_PHOTO_PIX_APPLY = "ve_photo_pix_apply";

    public static final String VE_PHOTO_EFFECT_SHOW = "ve_photo_effect_show";//片段菜单-特效
    public static final String VE_PHOTO_EFFECT_APPLY = "ve_photo_effect_apply";
    public static final String VE_PHOTO_EFFECT_CHANGE = "ve_photo_effect_change";
    public static final String VE_PHOTO_STICKER_SHOW = "ve_photo_sticker_show";//片段菜单-贴纸
    public static final String VE_PHOTO_STICKER_APPLY = "ve_photo_sticker_apply";
    public static final String VE_PHOTO_CANVAS_SHOW = "ve_photo_canvas_show";//片段菜单-画布
    public static final String VE_PHOTO_CANVAS_APPLY = "ve_photo_canvas_apply";//照片应用画布

    /**
     * The photo text values repeat the video text endings, without title.
     */
    public static final String VE_PHOTO_TEXT_ADD = "ve_photo_text_add";
    public static final String VE_PHOTO_TEXT_CHANGE = "ve_photo_text_change";//点击文字样式
    public static final String VE_PHOTO_TEXT_FONT = "ve_photo_text_font";//点击字体样式
    public static final String VE_PHOTO_TEXT_FORMAT = "ve_photo_text_format";//点击文本样式
    public static final String VE_PHOTO_TEXT_STROKE = "ve_photo_text_stroke";//点击描边样式
    public static final String VE_PHOTO_TEXT_BACKGROUND = "ve_photo_text_background";//点击背景
    public static final String VE_PHOTO_TEXT_SHADOW = "ve_photo_text_shadow";//点击阴影

    public static final String VE_PHOTO_ADJUST_SHOW ="ve_photo_adjust_show";
    public static final String VE_PHOTO_ADJUST_APPLY = "ve_photo_adjust_apply";

    /**
     * Most shortcut values have a single _click; trim also has trim and save.
     */
    public static final String VE_SHORTCUT_TRIM_CLICK = "ve_shortcut_trim_click";
    public static final String VE_SHORTCUT_ADDTEXT_CLICK = "ve_shortcut_addText_click";
    public static final String VE_SHORTCUT_TRIM_TRIM = "ve_shortcut_trim_trim";
    public static final String VE_SHORTCUT_EXTRACT_CLICK = "ve_shortcut_extract_click";
    public static final String VE_SHORTCUT_TRIM_SAVE = "ve_shortcut_trim_save";
    public static final String VE_SHORTCUT_MUSIC_CLICK = "ve_shortcut_music_click";
    public static final String VE_SHORTCUT_SLIDESHOW_CLICK = "ve_shortcut_slideshow_click";
    public static final String VE_SHORTCUT_VIDEOMERGE_CLICK = "ve_shortcut_videoMerge_click";
    public static final String VE_SHORTCUT_MOSAIC_CLICK = "ve_shortcut_mosaic_click";
    public static final String VE_SHORTCUT_EFFECT_CLICK = "ve_shortcut_effect_click";
    public static final String VE_SHORTCUT_FILTER_CLICK = "ve_shortcut_filter_click";
    public static final String VE_SHORTCUT_GIF_CLICK = "ve_shortcut_gif_click";
    public static final String VE_SHORTCUT_SPEED_CLICK = "ve_shortcut_speed_click";
    public static final String VE_SHORTCUT_GIFMAKER_CLICK = "ve_shortcut_gifMaker_click";
    /**
     * split_screen adds an underscore, which gives five parts where the other shortcut values have
     * four.
     */
    public static final String VE_SHORTCUT_SPLIT_SCREEN_CLICK = "ve_shortcut_split_screen_click";
    /**
     * Reports eventName with no parameters. A fresh empty map is created on each call, so AdStats
     * gets a non-null map, and the call goes on to the three-argument overload.
     */
    public static void logEvent(Context context, String eventName) {
        logEvent(context, eventName, new HashMap<String, String>());
    }

    /**
     * Same as the overload above, but the context comes from MediaApplication.getAppContext(), so
     * callers need none.
     */
    public static void logEvent(String eventName) {
        logEvent(MediaApplication.getAppContext(), eventName, new HashMap<String, String>());
    }

    /**
     * Reports to both trackers. Here params reach AdStats, but AnalyticsHelper gets only the name;
     * logEvent(String, HashMap) is the overload that hands params to both.
     */
    public static void logEvent(Context context, String eventName, HashMap<String, String> params) {
        // A null context is accepted and swapped for the application context before anything is
        // reported.
        if (context == null) {
            context = MediaApplication.getAppContext();
        }
        // Both trackers are called with MediaApplication.getAppContext(). AdStats runs first, so
        // an exception from it skips the AnalyticsHelper call.
        AdStats.trackEvent(MediaApplication.getAppContext(), eventName, params);
        AnalyticsHelper.reportEvent(MediaApplication.getAppContext(),eventName);
    }

    /**
     * Sends params to both AdStats and AnalyticsHelper.reportEventWithParams. params is passed on
     * as given, with no empty-map substitution and no context argument.
     */
    public static void logEvent(String eventName, HashMap<String, String> params) {
        AdStats.trackEvent(MediaApplication.getAppContext(), eventName, params);

        AnalyticsHelper.reportEventWithParams(MediaApplication.getAppContext(), eventName, params);
    }
}
