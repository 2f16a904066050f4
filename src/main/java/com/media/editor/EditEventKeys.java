/*
 * Declares the shared string keys and small integer codes the rest of the program uses, as one
 * class with only static fields and no methods. Almost every member is a public static final field
 * set from a literal, which makes it a compile-time constant. The compiler copies those values
 * into the classes that read them, so a changed value reaches those classes only after they are
 * recompiled. A few fields are plain mutable statics that nothing here writes, so the callers
 * decide the order of their reads and writes. Grouped keys sit at the end in arrays that callers
 * index by position.
 */
package com.media.editor;

/**
 * Has no instance state and declares no constructor, so Java supplies a public no-argument one,
 * and every member is read as EditEventKeys.field without an object. The order of declarations
 * changes nothing, because no initializer reads another field. Related keys are interleaved rather
 * than kept together, so find a key by its value or its name, not by where it sits.
 */
public class EditEventKeys {
    /**
     * Mutable shared int with no initializer, so it starts at 0, the int default. It is not final
     * and so not a compile-time constant: readers see its current value at run time rather than an
     * inlined copy. It is neither volatile nor guarded by a lock, so a write on one thread is not
     * guaranteed to be seen on another. Callers on several threads must synchronize it themselves.
     */
    public static int pageIndex;
    /**
     * First of many final String literals. Java interns string literals, so any two constants here
     * with equal text are the same String instance: == and equals both report them equal. Because
     * each is a compile-time constant, it can also serve as a case label in a switch on a String.
     */
    public static final String unpublishShareWechatSuccess = "qhme_unpublish_share_wechat_success";
    /**
     * Its value has no "qhme_" prefix, unlike most keys in this class. The values use several
     * leading forms, "qhme_", "ad_", "QEdit_", "qedit_", "Qedit_", "QME_" and "QHME_", and some
     * have none. String.equals compares exactly and with case, so each of these forms yields a
     * separate key even when the words after the prefix match.
     */
    public static final String bindSuccess = "bind_success";
    public static final String videoEditMaterialAdd = "qhme_video_edit_material_add";
    public static final String subtitleSplit = "qhme_subtitle_split";
    public static final String homeDropDownRefresh = "qhme_home_drop_down_refresh";
    /**
     * The value here is "video_edit_effect_auxfilter_sure", while videoEditEffectAuxfilterSure
     * holds the same text behind a "qhme_" prefix. The names look close, but the two are distinct
     * keys under equals, so code that checks one will not match the other.
     */
    public static final String effectAuxfilterSure = "video_edit_effect_auxfilter_sure";
    public static final String findAddButton = "qhme_find_add_button";
    /**
     * Its value is homeLikeDetail's value plus "_id". The same pattern repeats for
     * homeUnlikeDetail, homeShareDetail, homeCommentDetail, homeLikeH, homeBannerclick,
     * homeSnapSeek and other keys. Each member of such a pair is its own literal, so editing one
     * value leaves its partner unchanged.
     */
    public static final String homeLikeDetailId = "qhme_home_like_detail_id";
    public static final String vlogEditSaveDraft = "qhme_vlog_edit_save_draft";
    public static final String creationTemplateClick = "qhme_creation_template_click";
    public static final String splitscreenMuteClick = "qhme_splitscreen_mute_click";
    public static final String vlogSplitSyntheticUseTemplate = "qhme_vlog_split_synthetic_use_template";
    public static final String activityDisWaterBtnClick = "qhme_activity_dis_water_btn_click";
    public static final String screenRecordDetailClickEdit = "qhme_screen_record_detail_click_edit";
    /**
     * Holds "type", as do typeTwo, typeThree and typeFour. Since equal literals share one interned
     * instance, all four compare equal with ==. They cannot be two separate case labels in one
     * switch, because the compiler rejects duplicate case constants, and a value read at run time
     * cannot show which of the four names produced it.
     */
    public static final String typeOne = "type";
    public static final String videoEditEffectAuxfilterSure = "qhme_video_edit_effect_auxfilter_sure";
    /**
     * One of the videoEditKey group: Entry, Add, Delete, Previous, Next and Close, scattered
     * through the class. Every value in it starts "qhme_video_edit_key_". A startsWith check on
     * that prefix matches the whole group at once, while an exact equals check needs each constant
     * by name.
     */
    public static final String videoEditKeyDelete = "qhme_video_edit_key_delete";
    public static final String languageClick = "qhme_language_click";
    public static final String adClipbannerClick = "ad_clipbanner_click";
    public static final String vipTipDialogShow = "qhme_vip_tip_dialog_show";
    /**
     * Same rules as pageIndex: not final, starts at 0, no synchronisation. Nothing in this class
     * links it to pageIndex or pageSize. A caller comparing pageIndex with pageTotal sees 0 and 0,
     * and so finds them equal, until some other code writes them.
     */
    public static int pageTotal;
    public static final String unpublishShareWechatCancel = "qhme_unpublish_share_wechat_cancel";
    /**
     * First of orderOne to orderFive, valued 1 to 5 in steps of one. As compile-time int constants
     * they can label switch cases and are inlined into callers. Their values overlap other groups:
     * orderOne, stateOne and adTypeHomebanner all equal 1, so an int read back on its own does not
     * show which group it came from.
     */
    public static final int orderOne = 1;
    public static final String videoEditDecorateAdd = "qhme_video_edit_decorate_add";
    public static final String subtitleControlViewEdit = "qhme_subtitle_control_view_edit";
    public static final String videoPhotoPickerRecordVideo = "qhme_video_photo_picker_record_video";
    public static final String videoEditMusicAdd = "qhme_video_edit_music_add";
    public static final String findAddClose = "qhme_find_add_close";
    public static final String homeUnlikeDetail = "qhme_home_unlike_detail";
    public static final String vlogEditNext = "qhme_vlog_edit_next";
    /**
     * The value mixes cases, "qhme_draft_editDraft", with a camel-case last segment. The
     * draftShootDraft and draftVlogDraft keys do the same. Their "_click" partners
     * (draftEditDraftClick and the others) append to that exact text, so a lowercased spelling
     * such as "qhme_draft_editdraft" matches none of them under equals.
     */
    public static final String draftEditDraft = "qhme_draft_editDraft";
    /**
     * Values in this class use two spellings for one family: "qhme_splitscreen_" here and
     * "qhme_split_screen_" in keys such as splitScreenClipUse. A prefix search on one spelling
     * misses every key written with the other.
     */
    public static final String splitscreenAddItemNum = "qhme_splitscreen_add_item_num";
    /**
     * Uses the "QEdit_" prefix with capital Q and E, like ticketDialogLineBtn and
     * ticketDialogShow. Because equals is case-sensitive, "QEdit_ticket_dialog_center_btn" never
     * matches a copy written in lower case. Only equalsIgnoreCase would treat the two as the same.
     */
    public static final String ticketDialogCenterBtn = "QEdit_ticket_dialog_center_btn";
    public static final String activityDisWaterDialogShow = "qhme_activity_dis_water_dialog_show";
    public static final String screenRecordDetailClickSpeed = "qhme_screen_record_detail_click_speed";
    /**
     * A bare lowercase word with no prefix, like click, mute, count and value. swipeCollected and
     * swipeUncollected extend it with suffixes but are separate strings. An equals check against
     * "swipe" does not match them, while startsWith("swipe") matches all three.
     */
    public static final String swipe = "swipe";
    public static final String videoEditQualitySure = "qhme_video_edit_quality_sure";
    public static final String videoEditKeyPrevious = "qhme_video_edit_key_previous";
    public static final String mainPageShowAdd = "qhme_main_page_show_add";
    /**
     * One of nine adType codes, running from adTypeHomebanner = 1 to adTypeSplash = 9 and declared
     * out of numeric order across the class. Each value appears once within the group, so a code
     * maps back to exactly one of them. This one, 7, goes with the adFindflow keys, whose values
     * take the form "ad_findflow_...".
     */
    public static final int adTypeFindflow = 7;
    public static final String vipTipDialogLeftClick = "qhme_vip_tip_dialog_left_click";
    /**
     * Mutable int that starts at 0 until some caller writes it. Dividing an int by it while it is
     * still 0 throws ArithmeticException. Dividing a float by it gives Infinity or NaN instead,
     * with no exception, so a division by a zero page size can fail silently.
     */
    public static int pageSize;
    public static final String unpublishClickShareTimeline = "qhme_unpublish_click_share_timeline";
    public static final int orderTwo = 2;
    public static final String videoEditAddSubtitle = "qhme_video_edit_add_subtitle";
    public static final String subtitleEdit = "qhme_subtitle_edit";
    public static final String singleEditClipsNum = "qhme_single_edit_clips_num";
    public static final String videoEditMusicDelete = "qhme_video_edit_music_delete";
    public static final String findAddEdit = "qhme_find_add_edit";
    public static final String homeUnlikeDetailId = "qhme_home_unlike_detail_id";
    /**
     * The compose-vlog keys (Back, Fail and the Frame, Face, Wide and Split Cancel variants) all
     * start "qhme_compose_vlog_". compose-vlog-frame-cancel extends that with "_frame_cancel", so
     * a prefix match on "qhme_compose_vlog_" returns the cancel keys along with back and fail.
     */
    public static final String composeVlogBack = "qhme_compose_vlog_back";
    public static final String draftShootDraft = "qhme_draft_shootDraft";
    public static final String splitscreenAddType = "qhme_splitscreen_add_type";
    public static final String ticketDialogLineBtn = "QEdit_ticket_dialog_line_btn";
    public static final String activityDisWaterDialogShareClick = "qhme_activity_dis_water_dialog_share_click";
    public static final String screenRecordDetailClickAudio = "qhme_screen_record_detail_click_audio";
    public static final String click = "click";
    public static final String overlayConfirmAdd = "qhme_overlay_confirm_add";
    public static final String videoEditKeyNext = "qhme_video_edit_key_next";
    public static final String mainPageClickCut = "qhme_main_page_click_cut";
    /**
     * Starts the findflow ad family: request success, request failure, show and click. The values
     * have no "qhme_" prefix and follow "ad_<type>_<event>". That differs from adRequest and
     * adAdClick, whose values start "qhme_ad_".
     */
    public static final String adFindflowRequestSuccess = "ad_findflow_request_success";
    public static final String vipTipDialogRightClick = "qhme_vip_tip_dialog_right_click";
    public static final String composeStart = "QEdit_compose_start";
    public static final String unpublishShareTimelineSuccess = "qhme_unpublish_share_timeline_success";
    public static final int orderThree = 3;
    public static final String videoEditCut = "qhme_video_edit_cut";
    public static final String subtitleTypefaceClick = "qhme_subtitle_typeface_click";
    public static final String singleEditRotate = "qhme_single_edit_rotate";
    public static final String videoEditMusicDeletePop = "qhme_video_edit_music_delete_pop";
    public static final String findAddShoot = "qhme_find_add_shoot";
    public static final String homeShareDetail = "qhme_home_share_detail";
    public static final String composeVlogFail = "qhme_compose_vlog_fail";
    public static final String draftVlogDraft = "qhme_draft_vlogDraft";
    public static final String splitscreenScaleframeChange = "qhme_splitscreen_scaleframe_change";
    public static final String ticketDialogShow = "QEdit_ticket_dialog_show";
    public static final String activityDisWaterShareSuccess = "qhme_activity_dis_water_share_success";
    public static final String screenRecordDetailClickMusic = "qhme_screen_record_detail_click_music";
    /**
     * The value embeds a camel-case segment, "playCourse", inside an otherwise snake-case key.
     * collectPlayCourse, flowPlayCourse, clickFlowPlayCourse and dismissFlowPlayCourse share that
     * segment. Matching must keep the capital C, because equals and startsWith both compare case.
     */
    public static final String uncollectPlayCourse = "qhme_uncollect_playCourse";
    /**
     * Holds "qhme_video_pixelation_add", the same text as videoPixelationAddAlt. Since equal
     * literals are one interned instance, the two names are interchangeable: == between them is
     * true, and a reader of the value cannot tell which name was used.
     */
    public static final String videoPixelationAdd = "qhme_video_pixelation_add";
    public static final String videoEditKeyClose = "qhme_video_edit_key_close";
    public static final String mainPageClickSetting = "qhme_main_page_click_setting";
    public static final String adFindflowRequestFailure = "ad_findflow_request_failure";
    public static final String composeSuccess = "QEdit_compose_sucess";
    public static final String unpublishShareTimelineCancel = "qhme_unpublish_share_timeline_cancel";
    public static final int orderFour = 4;
    /**
     * Uses "QME_" in capitals, while buildVideoNum in the same build-video family holds
     * "qhme_build_video_num". The family therefore spans two prefixes. Code that groups keys by
     * "QME_build_video_" finds Back, Edit and Radio but not Num.
     */
    public static final String buildVideoBack = "QME_build_video_back";
    public static final String subtitleTypeface = "qhme_subtitle_typeface";
    public static final String singleEditChangeDuration = "qhme_single_edit_change_duration";
    public static final String videoEditMusicDeleteBottom = "qhme_video_edit_music_delete_bottom";
    public static final String findAddDivide = "qhme_find_add_divide";
    public static final String homeShareDetailId = "qhme_home_share_detail_id";
    public static final String composeFail = "qhme_compose_fail";
    public static final String draftEditDraftClick = "qhme_draft_editDraft_click";
    public static final String splitscreenScreenAdjustMatrix = "qhme_splitscreen_screen_adjust_matrix";
    public static final String activityEntranceClick = "qhme_activity_entrance_click";
    public static final String activityDisWaterShareFailed = "qhme_activity_dis_water_share_failed";
    public static final String screenRecordFloatWindowShow = "qhme_screen_record_floatWindow_show";
    /**
     * Holds "id", the same text as idTwo, idThree, idFour and idFive. All five are one interned
     * instance and compare equal with == and equals, so none of them can appear beside another as
     * a distinct case label in a single switch.
     */
    public static final String idOne = "id";
    public static final String singleEditBack = "qhme_single_edit_back";
    public static final String localMusicSearchEnterClick = "qhme_local_music_search_enter_click";
    public static final String mainPageClickHelp = "qhme_main_page_click_help";
    public static final String adFindflowShow = "ad_findflow_show";
    /**
     * Holds "QEdit_compose_cancel", while qhmeComposedCancel holds "qhme_composed_cancel". Both
     * the prefix and the word "compose"/"composed" differ, so the two are separate keys. Code that
     * handles one does not handle the other.
     */
    public static final String composedCancel = "QEdit_compose_cancel";
    public static final String unpublishClickShareWeibo = "qhme_unpublish_click_share_weibo";
    public static final int orderFive = 5;
    public static final String buildVideoEdit = "QME_build_video_edit";
    public static final String subtitleTypefaceValue = "qhme_subtitle_typeface_value";
    public static final String singleEditDelete = "qhme_single_edit_delete";
    public static final String videoEditMusicCut = "qhme_video_edit_music_cut";
    public static final String draftProject = "qhme_draft_project";
    public static final String homeCommentDetail = "qhme_home_comment_detail";
    public static final String vlogEditPreviewBack = "qhme_vlog_edit_preview_back";
    public static final String draftShootDraftClick = "qhme_draft_shootDraft_click";
    public static final String splitscreenExchangeClick = "qhme_splitscreen_exchange_click";
    public static final String activityPopupShow = "qhme_activity_popup_show";
    public static final String activityDisWaterGet = "qhme_activity_dis_water_get";
    public static final String screenRecordFloatWindowStart = "qhme_screen_record_floatWindow_start";
    public static final String flowPlayCourse = "qhme_flow_playCourse";
    public static final String videoEditActionMusic = "qhme_video_edit_action_music";
    public static final String localMusicSearchResultClick = "qhme_local_music_search_result_click";
    public static final String settingClickLanguage = "qhme_setting_click_language";
    public static final String adFindflowClick = "ad_findflow_click";
    public static final String qhmeComposedCancel = "qhme_composed_cancel";
    public static final String unpublishShareWeiboSuccess = "qhme_unpublish_share_weibo_success";
    /**
     * First of stateZero, stateOne and stateTwo, valued 0, 1 and 2. These are the only int
     * constants here that include 0. An int field of any object defaults to 0, so a value never
     * set reads the same as stateZero.
     */
    public static final int stateZero = 0;
    public static final String buildVideoRadio = "QME_build_video_radio";
    public static final String subtitleColorClick = "qhme_subtitle_color_click";
    public static final String videoEditMenuVideoBackground = "qhme_video_edit_menu_video_background";
    public static final String videoEditMusicClip = "qhme_video_edit_music_clip";
    public static final String draftProjectClickPostion = "qhme_draft_project_click_postion";
    public static final String homeCommentDetailId = "qhme_home_comment_detail_id";
    public static final String vlogSyntheticInfo = "qhme_vlog_synthetic_info";
    public static final String draftVlogDraftClick = "qhme_draft_vlogDraft_click";
    public static final String splitscreenAddItemTwo = "qhme_splitscreen_add_item_two";
    public static final String activityPopupEntryDetail = "qhme_activity_popup_entry_detail";
    public static final String activityDisWaterNextClick = "qhme_activity_dis_water_next_click";
    public static final String screenRecordFloatWindowSuccess = "qhme_screen_record_floatWindow_success";
    /**
     * Another name for "id", identical to idOne. Changing this literal would split it from the
     * other four, and every class that read the old value would keep its inlined copy until it is
     * recompiled.
     */
    public static final String idTwo = "id";
    public static final String videoPreviewLocalMusic = "qhme_video_preview_local_music";
    public static final String localMusicSearchUseClick = "qhme_local_music_search_use_click";
    public static final String settingClickClean = "qhme_setting_click_clean";
    /**
     * Value 8, paired with the adCompleteflow keys (request success, request failure, show and
     * click), whose values start "ad_completeflow_". It sits between adTypeFindflow (7) and
     * adTypeSplash (9), and no other adType constant uses 8.
     */
    public static final int adTypeCompleteflow = 8;
    public static final String publishToKuai = "qhme_publish_to_kuai";
    public static final String unpublishShareWeiboCancel = "qhme_unpublish_share_weibo_cancel";
    public static final int stateOne = 1;
    public static final String videoDefinition = "qhme_video_definition";
    public static final String subtitleColor = "qhme_subtitle_color";
    public static final String videoEditCommonRotate = "qhme_video_edit_common_rotate";
    public static final String videoEditVolumeClick = "qhme_video_edit_volume_click";
    public static final String homeFindChangeType = "qhme_home_find_change_type";
    public static final String homeCommentSendDetail = "qhme_home_comment_send_detail";
    /**
     * "pic_num" and videoNum's "video_num" are lowercase snake-case words with no prefix, unlike
     * the event keys around them. Keys of this shape also include count, num, duration, size and
     * label, each a distinct literal.
     */
    public static final String picNum = "pic_num";
    public static final String draftCreationClick = "qhme_draft_creation_click";
    public static final String splitscreenAddItemsEntry = "qhme_splitscreen_add_items_entry";
    /**
     * Pairs with updateSettingAvatarSuccess, whose value is this one plus "_success". The nickname
     * pair, updateSettingNickname and updateSettingNicknameSuccess, follows the same form. A
     * startsWith check on this value therefore also matches its success partner.
     */
    public static final String updateSettingAvatar = "qhme_update_setting_avatar";
    public static final String activityDisWaterComposeSuccess = "qhme_activity_dis_water_compose_success";
    public static final String screenRecordFloatWindowDialogShow = "qhme_screen_record_floatWindow_dialog_show";
    public static final String typeTwo = "type";
    public static final String videoNetMusicEntry = "qhme_video_net_music_entry";
    public static final String audioSpeedClick = "qhme_audio_speed_click";
    public static final String settingClickFeedback = "qhme_setting_click_feedback";
    public static final String adCompleteflowRequestSuccess = "ad_completeflow_request_success";
    /**
     * Holds "QEdit_compose_ing_home", and composedEdHome holds "QEdit_compose_ed_home". Only the
     * middle segment differs, "ing" against "ed", so both start "QEdit_compose_" and share that
     * prefix with composeStart and composedCancel.
     */
    public static final String composeIngHome = "QEdit_compose_ing_home";
    public static final String unpublishClickShareTencent = "qhme_unpublish_click_share_tencent";
    public static final int stateTwo = 2;
    public static final String videoPixelationClick = "qhme_video_pixelation_click";
    public static final String subtitleAlphaValue = "qhme_subtitle_alpha_value";
    public static final String videoEditCommonScale = "qhme_video_edit_common_scale";
    public static final String videoEditVolumeAdjust = "qhme_video_edit_volume_adjust";
    public static final String homeFindChangeClick = "qhme_home_find_change_click";
    public static final String homeCommentSendDetailId = "qhme_home_comment_send_detail_id";
    public static final String videoNum = "video_num";
    public static final String beautyImportShow = "qhme_beauty_import_show";
    public static final String splitscreenComposeSuc = "qhme_splitscreen_compose_suc";
    public static final String updateSettingAvatarSuccess = "qhme_update_setting_avatar_success";
    public static final String activityDisWaterOpenApp = "qhme_activity_dis_water_open_app";
    public static final String screenRecordFloatWindowDialogEdit = "qhme_screen_record_floatWindow_dialog_edit";
    /**
     * Extends the bare "swipe" with a suffix to make "swipe_collected". swipeUncollected does the
     * same with "swipe_uncollected". All three are distinct under equals.
     */
    public static final String swipeCollected = "swipe_collected";
    public static final String videoLocalMusicEntry = "qhme_video_local_music_entry";
    public static final String audioSpeedConfirm = "qhme_audio_speed_confirm";
    public static final String settingClickPrivacypolicy = "qhme_setting_click_privacypolicy";
    public static final String adCompleteflowRequestFailure = "ad_completeflow_request_failure";
    public static final String composedEdHome = "QEdit_compose_ed_home";
    public static final String unpublishShareTencentSuccess = "qhme_unpublish_share_tencent_success";
    public static final String vid = "vid";
    /**
     * Same value as videoPixelationAdd. Code that compares against either name matches both, so
     * the two constants always behave as one key wherever values are compared.
     */
    public static final String videoPixelationAddAlt = "qhme_video_pixelation_add";
    public static final String subtitleOutlineClick = "qhme_subtitle_outline_click";
    public static final String videoEditCommonScaleCancle = "qhme_video_edit_common_scale_cancle";
    public static final String videoEditExtractClick = "qhme_video_edit_extract_click";
    public static final String homeFindChangeMove = "qhme_home_find_change_move";
    public static final String homeCommentSend = "qhme_home_comment_send";
    public static final String vlogSyntheticUseTemplate = "qhme_vlog_synthetic_use_template";
    public static final String beautyShow = "qhme_beauty_show";
    /**
     * Uses the "qhme_split_screen_" spelling with an underscore, unlike the "qhme_splitscreen_"
     * keys. The splitScreen clip, scroll and music keys all take this form, so they must be
     * matched separately from the splitscreen family.
     */
    public static final String splitScreenClipUse = "qhme_split_screen_clip_use";
    public static final String updateSettingNickname = "qhme_update_setting_nickname";
    public static final String shareWxcricleContinue = "qhme_share_wxcricle_continue";
    public static final String screenRecordNotificationShow = "qhme_screen_record_notification_show";
    public static final String swipeUncollected = "swipe_uncollected";
    public static final String videoAddLocalMusic = "qhme_video_add_local_music";
    public static final String videoLocalMusicSoldOut = "qhme_video_local_music_sold_out";
    public static final String settingClickUserpolicy = "qhme_setting_click_userpolicy";
    public static final String adCompleteflowShow = "ad_completeflow_show";
    /**
     * Holds "qedit_composed_done" in lower case, while composeStart and others use "QEdit_". The
     * two prefixes are unequal under equals, so the lowercase "qedit_composed_" keys (done, empty
     * title, click tag and others) form a separate set from the "QEdit_" ones.
     */
    public static final String composedDone = "qedit_composed_done";
    public static final String unpublishShareTencentCancel = "qhme_unpublish_share_tencent_cancel";
    public static final String count = "count";
    public static final String videoHuamianClick = "qhme_video_huamian_click";
    public static final String subtitleArtStyleClick = "qhme_subtitle_art_style_click";
    public static final String singleEditCommonMore = "qhme_single_edit_common_more";
    public static final String videoEditExtractAction = "qhme_video_edit_extract_action";
    public static final String recordOpen = "qhme_record_open";
    public static final String homeCommentSendId = "qhme_home_comment_send_id";
    /**
     * The value "qhme_vlog_save_photo_album_success" contains the word "photo", which the field
     * name leaves out. Searching the values for "save_album" finds nothing, so search for this key
     * by its full value.
     */
    public static final String vlogSaveAlbumSuccess = "qhme_vlog_save_photo_album_success";
    public static final String beautyFilterClk = "qhme_beauty_filter_clk";
    public static final String splitScreenScrollUse = "qhme_split_screen_scroll_use";
    public static final String updateSettingNicknameSuccess = "qhme_update_setting_nickname_success";
    public static final String videoEditReverseCheckboxCheck = "qhme_video_edit_reverse_checkbox_check";
    public static final String screenRecordNotificationStart = "qhme_screen_record_notification_start";
    public static final String retryClick = "retry_click";
    public static final String videoEditAudioUse = "qhme_video_edit_audio_use";
    public static final String videoMaskCenterClick = "qhme_video_mask_center_click";
    public static final String settingClickCleanCancel = "qhme_setting_click_clean_cancel";
    public static final String adCompleteflowClick = "ad_completeflow_click";
    public static final String composedEmptyTitle = "qedit_composed_empty_title";
    public static final String unpublishClickShareQzone = "qhme_unpublish_click_share_qzone";
    public static final String pageno = "pageno";
    public static final String singleEditNextVideo = "qhme_single_edit_next_video";
    public static final String subtitleBackgroundClick = "qhme_subtitle_background_click";
    public static final String videoEditCommonHFlipSel = "qhme_video_edit_common_h_flip_sel";
    public static final String videoEditPitchClick = "qhme_video_edit_pitch_click";
    public static final String recordBtnStartClick = "qhme_record_btn_start_click";
    public static final String homeLikeH = "qhme_home_like_h";
    public static final String videoPreviewMusic = "qhme_video_preview_music";
    public static final String beautyFilterShow = "qhme_beauty_filter_show";
    public static final String splitScreenMusicTabClick = "qhme_split_screen_music_tab_click";
    public static final String updateChangeAvatar = "qhme_update_change_avatar";
    public static final String videoEditFreezeFrame = "qhme_video_edit_freeze_frame";
    public static final String screenRecordNotificationSuccess = "qhme_screen_record_notification_success";
    public static final String dialogClick = "dialog_click";
    public static final String videoEditAudioTabClick = "qhme_video_edit_audio_tab_click";
    public static final String videoPipMarkAdd = "qhme_video_pip_mark_add";
    public static final String settingClickCleanConfirm = "qhme_setting_click_clean_confirm";
    /**
     * Value 9, the highest adType code. Its keys are adSplash request success, request failure,
     * show, click and close: five where the banner and flow families have four.
     */
    public static final int adTypeSplash = 9;
    public static final String composedEmptyTag = "qedit_composed_empty_tag";
    public static final String unpublishShareQzoneSuccess = "qhme_unpublish_share_qzone_success";
    public static final String mute = "mute";
    public static final String singleEditNextStep = "qhme_single_edit_next_step";
    public static final String subtitleOutline = "qhme_subtitle_outline";
    public static final String videoEditCommonVFlipSel = "qhme_video_edit_common_v_flip_sel";
    public static final String videoEditPitchAction = "qhme_video_edit_pitch_action";
    public static final String recordCloseClick = "qhme_record_close_click";
    public static final String homeLikeHId = "qhme_home_like_h_id";
    public static final String videoPreviewSticker = "qhme_video_preview_sticker";
    public static final String beautyHuazhiShow = "qhme_beauty_huazhi_show";
    public static final String splitScreenMusicAddClick = "qhme_split_screen_music_add_click";
    public static final String updateChangeNickname = "qhme_update_change_nickname";
    public static final String videoPhotoPickerRatioShow = "qhme_video_photo_picker_ratio_show";
    public static final String screenRecordNotificationDialogShow = "qhme_screen_record_notification_dialog_show";
    /**
     * The value "addType" is camel case with no prefix or underscore. A lowercase or snake-case
     * spelling such as "add_type" is a different string under equals.
     */
    public static final String addType = "addType";
    public static final String videoEditPipBlendMode = "qhme_video_edit_pip_blend_mode";
    public static final String videoComposeUseMask = "qhme_video_compose_use_mask";
    public static final String watermarkClose = "qhme_watermark_close";
    public static final String adSplashRequestSuccess = "ad_splash_request_success";
    public static final String composedClickTag = "qedit_composed_click_tag";
    public static final String unpublishShareQzoneCancel = "qhme_unpublish_share_qzone_cancel";
    public static final String homeAutoplay = "qhme_home_autoplay";
    public static final String buildVideoNum = "qhme_build_video_num";
    public static final String subtitleOutlineWidthValue = "qhme_subtitle_outline_width_value";
    public static final String videoEditCommonBeauty = "qhme_video_edit_common_beauty";
    public static final String videoEditTouchingClick = "qhme_video_edit_touching_click";
    public static final String recordBeautyClick = "qhme_record_beauty_click";
    public static final String homeUnlikeH = "qhme_home_unlike_h";
    public static final String videoPreviewSubtitle = "qhme_video_preview_subtitle";
    public static final String beautyHuazhiClk = "qhme_beauty_huazhi_clk";
    public static final String splitScreenMusicScrollend = "qhme_split_screen_music_scrollend";
    public static final String updateChangeBack = "qhme_update_change_back";
    public static final String videoMergePhotoPickerRatioShow = "qhme_video_merge_photo_picker_ratio_show";
    public static final String screenRecordNotificationDialogEdit = "qhme_screen_record_notification_dialog_edit";
    public static final String newKey = "new";
    public static final String videoEditOverlayBlend = "qhme_video_edit_overlay_blend";
    public static final String composePublishAndShare = "qhme_compose_publish_and_share";
    /**
     * The market-dialog keys end in capital letters, "_show_A" through "_show_D", and the submit,
     * rate and feedback keys embed capital B, C and D mid-value. Lowercasing these values produces
     * strings that no longer equal the constants.
     */
    public static final String composeMarketDialogShowA = "qhme_compose_market_dialog_show_A";
    public static final String adSplashRequestFailure = "ad_splash_request_failure";
    public static final String composedSavePicture = "qedit_composed_save_picture";
    public static final String unpublishFileClickShareWechat = "qhme_unpublish_file_click_share_wechat";
    public static final String homeAskplay = "qhme_home_askplay";
    public static final String value = "value";
    public static final String subtitleOutlineColorValue = "qhme_subtitle_outline_color_value";
    public static final String videoEditCommonBeautySet = "qhme_video_edit_common_beauty_set";
    public static final String videoEditTouchingAction = "qhme_video_edit_touching_action";
    public static final String recordFilterClick = "qhme_record_filter_click";
    public static final String homeUnlikeHId = "qhme_home_unlike_h_id";
    public static final String videoPreviewFont = "qhme_video_preview_font";
    public static final String beautyCompose = "qhme_beauty_compose";
    public static final String splitScreenMusicDeleteClick = "qhme_split_screen_music_delete_click";
    public static final String updateChangeSure = "qhme_update_change_sure";
    public static final String videoCreateTimelineShow = "qhme_video_create_timeline_show";
    public static final String vlogBeginEditCount = "qhme_vlog_begin_edit_count";
    public static final String replace = "replace";
    public static final String videoEditPipVolume = "qhme_video_edit_pip_volume";
    public static final String shareBottomBroadDyClick = "qhme_share_bottom_broad_dy_click";
    public static final String composeMarketDialogShowB = "qhme_compose_market_dialog_show_B";
    public static final String adSplashShow = "ad_splash_show";
    public static final String composedSaveAndShare = "qedit_composed_save_and_share";
    public static final String publishOnlySaveToAlbum = "qhme_publish_only_save_to_album";
    public static final String homeNonwifi = "qhme_home_nonwifi";
    /**
     * Its value reads "QME_compose_back", which is not the spelling in the field name. Look for
     * this key in output by its value, not by the field name.
     */
    public static final String qmeCompouseBack = "QME_compose_back";
    public static final String subtitleShadowClick = "qhme_subtitle_shadow_click";
    public static final String videoEditCommonBeautyConfirm = "qhme_video_edit_common_beauty_confirm";
    public static final String videoEditEffectFilter = "qhme_video_edit_effect_filter";
    public static final String recordMoreClick = "qhme_record_more_click";
    public static final String homeCommentH = "qhme_home_comment_h";
    public static final String videoPreviewMaterial = "qhme_video_preview_material";
    public static final String beautyComposeSuc = "qhme_beauty_compose_suc";
    public static final String splitScreenMusicAddSuccess = "qhme_split_screen_music_add_success";
    public static final String updateChangeShow = "qhme_update_change_show";
    public static final String videoTrimShow = "qhme_video_trim_show";
    public static final String aialbumClick = "qhme_aialbum_click";
    public static final String clickFlowPlayCourse = "qhme_click_flow_playCourse";
    public static final String videoEditAddOverlay = "qhme_video_edit_add_overlay";
    public static final String shareBottomBroadWbClick = "qhme_share_bottom_broad_wb_click";
    public static final String composeMarketDialogShowC = "qhme_compose_market_dialog_show_C";
    public static final String adSplashClick = "ad_splash_click";
    public static final String composedLabelTag = "qedit_composed_label_tag";
    public static final String afterPublishToKuai = "qhme_after_publish_to_kuai";
    public static final String homeNonwifiplay = "qhme_home_nonwifiplay";
    public static final String pragmentmyClickLogin = "qhme_pragmentmy_click_login";
    public static final String subtitleShadow = "qhme_subtitle_shadow";
    public static final String videoEditCommonBeautyCancle = "qhme_video_edit_common_beauty_cancle";
    public static final String videoEditAddEffectFilter = "qhme_video_edit_add_effect_filter";
    public static final String recordBeautyFinish = "qhme_record_beauty_finish";
    public static final String homeCommentHId = "qhme_home_comment_h_id";
    public static final String videoPreviewAdjust = "qhme_video_preview_adjust";
    public static final String beautyContrast = "qhme_beauty_contrast";
    public static final String splitScreenMusicMuteClick = "qhme_split_screen_music_mute_click";
    public static final String vlogSpPreviewCloseCount = "qhme_vlog_sp_preview_close_count";
    /**
     * Holds "qhme_cplicing_import_show", and splicingImportShow holds "qhme_splicing_import_show".
     * They differ in their first letter after the prefix, so they are two keys under equals and
     * neither matches a prefix search on the other.
     */
    public static final String cplicingImportShow = "qhme_cplicing_import_show";
    public static final String aialbumItemClick = "qhme_aialbum_item_click";
    public static final String name = "name";
    public static final String mineFansListClick = "qhme_mine_fans_list_click";
    public static final String publishReeditClick = "qhme_publish_reedit_click";
    public static final String composeMarketDialogShowD = "qhme_compose_market_dialog_show_D";
    public static final String adSplashClose = "ad_splash_close";
    public static final String composedLabelTitle = "qedit_composed_label_title";
    public static final String needupload = "needupload";
    public static final String homeLike = "qhme_home_like";
    public static final String fragmentmyClickSetting = "qhme_fragmentmy_click_setting";
    public static final String subtitleShadowAlphaValue = "qhme_subtitle_shadow_alpha_value";
    public static final String videoEditClipRotate = "qhme_video_edit_clip_rotate";
    public static final String videoEditDeleteEffectFilter = "qhme_video_edit_delete_effect_filter";
    public static final String recordFilterUse = "qhme_record_filter_use";
    public static final String homeShareH = "qhme_home_share_h";
    public static final String breakDownDialogFeedback = "qhme_break_down_dialog_feedback";
    public static final String speedImportShow = "qhme_speed_import_show";
    public static final String splitScreenComposeExistMusic = "qhme_split_screen_compose_exist_music";
    public static final String vlogFramePreviewCloseCount = "qhme_vlog_frame_preview_close_count";
    public static final String deleteWatermark = "qhme_delete_watermark";
    public static final String aialbumTpyeBackClick = "qhme_aialbum_tpye_back_click";
    public static final String dismissFlowPlayCourse = "qhme_dismiss_flow_playCourse";
    public static final String mineFollowListClick = "qhme_mine_follow_list_click";
    public static final String tailAdd = "qhme_tail_add";
    public static final String composeMarketDialogBSubmit = "qhme_compose_market_dialog_B_submit";
    /**
     * Starts the function1reward family: request success, request failure, show, click and close.
     * The function2reward, subtitlereward, watermarkreward and filter landscape and portrait
     * reward families use the same five endings. None of these reward families has an adType int
     * code in this class.
     */
    public static final String adFunction1rewardRequestSuccess = "ad_function1reward_request_success";
    public static final String publishViewAppear = "qhme_publish_view_appear";
    public static final String authorize = "QEdit_authorize";
    public static final String homeUnlike = "qhme_home_unlike";
    public static final String myproject = "qhme_myproject";
    public static final String subtitleShadowRadiusValue = "qhme_subtitle_shadow_radius_value";
    public static final String videoEditClipScalingmode = "qhme_video_edit_clip_scalingmode";
    public static final String videoEditCopyBtnClick = "qhme_video_edit_copy_btn_click";
    public static final String recordCameraReverseClick = "qhme_record_camera_reverse_click";
    public static final String homeShareHId = "qhme_home_share_h_id";
    public static final String mySettingFeedback = "qhme_my_setting_feedback";
    public static final String speedShow = "qhme_speed_show";
    public static final String singlePublishComposeSuccess = "qhme_single_publish_compose_success";
    public static final String vlogFramePreviewPlayCount = "qhme_vlog_frame_preview_play_count";
    public static final String xfVoiceTransferViewShow = "qhme_xf_voice_transfer_view_show";
    public static final String aialbumTypeCenterClick = "qhme_aialbum_type_center_click";
    public static final String unCloseTime = "unCloseTime";
    public static final String fansFollowClick = "qhme_fans_follow_click";
    public static final String tailUse = "qhme_tail_use";
    public static final String composeMarketDialogCRate = "qhme_compose_market_dialog_C_rate";
    public static final String adFunction1rewardRequestFailure = "ad_function1reward_request_failure";
    public static final String publishUnwifiShow = "qhme_publish_unwifi_show";
    /**
     * Part of the "QEdit_" binding keys: start, success and "QEdit_unbinding". bindSuccess holds
     * the plain "bind_success" with no prefix, so it is not part of this set under a prefix match.
     */
    public static final String qeditBindingStart = "QEdit_binding_start";
    public static final String homeCommentTxt = "qhme_home_comment_txt";
    public static final String myproduction = "qhme_myproduction";
    public static final String subtitleShadowColorValue = "qhme_subtitle_shadow_color_value";
    public static final String videoEditClipScaleSure = "qhme_video_edit_clip_scale_sure";
    public static final String videoEditDeleteBtnClick = "qhme_video_edit_delete_btn_click";
    public static final String recordCancelClick = "qhme_record_cancel_click";
    public static final String homeCoursePlayItemClick = "qhme_home_course_play_item_click";
    public static final String noKidding = "qhme_no_kidding";
    public static final String speedSeekBar = "qhme_speed_seek_bar";
    public static final String vlogNormalPreviewPlayCount = "qhme_vlog_normal_preview_play_count";
    public static final String vlogSpPreviewPlayCount = "qhme_vlog_sp_preview_play_count";
    public static final String xfVoiceTransferViewCreateClick = "qhme_xf_voice_transfer_view_create_click";
    public static final String aialbumSelectBackClick = "qhme_aialbum_select_back_click";
    /**
     * Holds "qhme_home_course_play_detail_back", the same text as homeCoursePlayDetailBackTwice.
     * The two are one interned instance, so code receiving the value cannot tell which of them was
     * sent, and they cannot be separate case labels in one switch.
     */
    public static final String homeCoursePlayDetailBackOnce = "qhme_home_course_play_detail_back";
    public static final String personalVideoListShow = "qhme_personal_video_list_show";
    public static final String tailDetele = "qhme_tail_detele";
    public static final String composeMarketDialogDFeedback = "qhme_compose_market_dialog_D_feedback";
    public static final String adFunction1rewardShow = "ad_function1reward_show";
    public static final String publishUnwifiConfirm = "qhme_publish_unwifi_confirm";
    public static final String qeditBindingSuccess = "QEdit_binding_success";
    public static final String homeCommentBtn = "qhme_home_comment_btn";
    public static final String qhmePcmsg = "qhme_pcmsg";
    public static final String subtitleBackground = "qhme_subtitle_background";
    public static final String videoEditQuality = "qhme_video_edit_quality";
    public static final String videoEditSplitBtnClick = "qhme_video_edit_split_btn_click";
    public static final String recordStopClick = "qhme_record_stop_click";
    /**
     * Its value is a prefix of the two detail-back values above. startsWith on
     * "qhme_home_course_play_detail" also matches homeCoursePlayDetailBackOnce and Twice and
     * homeCoursePlayDetailPlay, while equals matches this key alone.
     */
    public static final String homeCoursePlayDetail = "qhme_home_course_play_detail";
    public static final String breakDownDialogShowTime = "qhme_break_down_dialog_show_time";
    public static final String speedPengyuoquanClk = "qhme_speed_pengyuoquan_clk";
    public static final String vlogNormalSyntheticUseTemplate = "qhme_vlog_normal_synthetic_use_template";
    public static final String vlogFramePreviewBeginEditCount = "qhme_vlog_frame_preview_begin_edit_count";
    public static final String xfVoiceTransferViewNaviClick = "qhme_xf_voice_transfer_view_navi_click";
    public static final String aialbumSelectCenterClick = "qhme_aialbum_select_center_click";
    /**
     * The third name for "type". Any of typeOne to typeFour can replace another without changing
     * behaviour, since all four are the same interned string.
     */
    public static final String typeThree = "type";
    public static final String videoEditMusicExtractClick = "qhme_video_edit_music_extract_click";
    public static final String tailEdit = "qhme_tail_edit";
    public static final String effectSelectSure = "qhme_effect_select_sure";
    public static final String adFunction1rewardClick = "ad_function1reward_click";
    public static final String publishUnwifiCancel = "qhme_publish_unwifi_cancel";
    public static final String qeditUnbinding = "QEdit_unbinding";
    public static final String homeCommentCount = "qhme_home_comment_count";
    public static final String mywatchhistory = "qhme_mywatchhistory";
    public static final String subtitleBackgroundColorValue = "qhme_subtitle_background_color_value";
    public static final String videoEditQualityBrightness = "qhme_video_edit_quality_brightness";
    public static final String videoStartPip = "qhme_video_start_pip";
    public static final String recordTrayToPreview = "qhme_record_tray_to_preview";
    /**
     * Same value as homeCoursePlayDetailBackOnce, so code that compares values treats both as one
     * key.
     */
    public static final String homeCoursePlayDetailBackTwice = "qhme_home_course_play_detail_back";
    public static final String encourageNum = "qhme_encourage_num";
    public static final String speedDouyinClk = "qhme_speed_douyin_clk";
    /**
     * The name has "Spreview", while the value reads "qhme_vlog_face_preview_close_count".
     * vlogFaceSpreviewBeginEditCount differs from its value in the same way. Search output by the
     * value, which contains "face_preview".
     */
    public static final String vlogFaceSpreviewCloseCount = "qhme_vlog_face_preview_close_count";
    public static final String vlogFrameSelectPhotoBack = "qhme_vlog_frame_select_photo_back";
    public static final String xfVoiceTransferViewLoginShow = "qhme_xf_voice_transfer_view_login_show";
    public static final String novicegiftShow = "qhme_novice_gift_show";
    public static final String douyinClick = "qhme_douyin_click";
    public static final String videoEditMusicExtractSuccess = "qhme_video_edit_music_extract_success";
    public static final String coverSelectClick = "qhme_cover_select_click";
    public static final String effectOpen = "qhme_effect_open";
    public static final String adFunction1rewardClose = "ad_function1reward_close";
    public static final String publishStart = "qhme_publish_start";
    public static final String platform = "platform";
    public static final String homeCommentAuthor = "qhme_home_comment_author";
    /**
     * The value is "qhme_myproject_start_edit_click", without the word "page" that appears in the
     * field name. It shares the "qhme_myproject" prefix with myproject, so startsWith on
     * myproject's value matches this key too.
     */
    public static final String myProjectPageStartEditClick = "qhme_myproject_start_edit_click";
    public static final String subtitleBackgroundAlphaValue = "qhme_subtitle_background_alpha_value";
    public static final String videoEditQualityContrast = "qhme_video_edit_quality_contrast";
    public static final String videoStartSubtitle = "qhme_video_start_subtitle";
    public static final String recordTrayToEdit = "qhme_record_tray_to_edit";
    public static final String homeCoursePlayDo = "qhme_home_course_play_do";
    public static final String gradeDialogShowTime = "qhme_grade_dialog_show_time";
    public static final String speedKuaishouClk = "qhme_speed_kuaishou_clk";
    public static final String vlogFacePreviewPlayCount = "qhme_vlog_face_preview_play_count";
    public static final String vlogFrameSelectPhotoConfirm = "qhme_vlog_frame_select_photo_confirm";
    public static final String xfVoiceTransferViewLoginSuccess = "qhme_xf_voice_transfer_view_login_success";
    public static final String novicegiftLoginClick = "qhme_novice_gift_login_click";
    public static final String douyinTipsviewShow = "qhme_douyin_tipsview_show";
    public static final String challengeOfficialVideoClick = "qhme_challenge_official_video_click";
    public static final String coverSelectSure = "qhme_cover_select_sure";
    public static final String adRequest = "qhme_ad_request";
    public static final String adFunction2rewardRequestSuccess = "ad_function2reward_request_success";
    public static final String publishSuccess = "qhme_publish_success";
    /**
     * The value is just "qe", two lowercase letters. Other keys here, such as qeditOpen's
     * "QEdit_open", do not start with "qe" because of letter case, so startsWith("qe") will not
     * catch them.
     */
    public static final String qeQa = "qe";
    public static final String myproductionStartEditClick = "qhme_myproduction_start_edit_click";
    public static final String subtitleBackgroundRadiusValue = "qhme_subtitle_background_radius_value";
    public static final String videoEditQualityExposure = "qhme_video_edit_quality_exposure";
    public static final String videoStartSticker = "qhme_video_start_sticker";
    public static final String recordPreviewDelete = "qhme_record_preview_delete";
    public static final String homePlayCount = "qhme_home_play_count";
    public static final String nextTimeNum = "qhme_next_time_num";
    public static final String speedCompose = "qhme_speed_compose";
    public static final String vlogFaceSpreviewBeginEditCount = "qhme_vlog_face_preview_begin_edit_count";
    public static final String vlogFrameEditPreviewNext = "qhme_vlog_frame_edit_preview_next";
    public static final String xfVoiceTransferCreateSuccess = "qhme_xf_voice_transfer_create_success";
    public static final String novicegiftLoginSuc = "qhme_novice_gift_login_suc";
    public static final String douyinTipsviewPublishClick = "qhme_douyin_tipsview_publish_click";
    public static final String challengeVideoClick = "qhme_challenge_video_click";
    public static final String startLivecloudUpload = "qhme_start_livecloud_upload";
    /**
     * Holds "qhme_ad_click", not the "ad_<type>_click" form of the per-type ad keys. It belongs
     * with adRequest ("qhme_ad_request") under the "qhme_ad_" prefix and matches none of the "ad_"
     * families.
     */
    public static final String adAdClick = "qhme_ad_click";
    public static final String adFunction2rewardRequestFailure = "ad_function2reward_request_failure";
    public static final String publishFail = "qhme_publish_fail";
    /**
     * One of several short lowercase values declared near the platform key: "bj", "tt", "yk",
     * "iqy" and "dy". All differ from one another, and none carries a prefix.
     */
    public static final String platformBj = "bj";
    public static final String myproductionItemEditClick = "qhme_myproduction_item_edit_click";
    public static final String videoEditMenuSubtitle = "qhme_video_edit_menu_subtitle";
    public static final String videoEditQualityGammaOffset = "qhme_video_edit_quality_gamma_offset";
    public static final String videoStartMaterial = "qhme_video_start_material";
    public static final String recordPreviewSave = "qhme_record_preview_save";
    public static final String homeCoursePlayCategory = "qhme_home_course_play_category";
    public static final String modifyVideoDlgOpen = "qhme_modify_video_dlg_open";
    public static final String speedComposeSuc = "qhme_speed_compose_suc";
    public static final String vlogFaceSelectPhotoBack = "qhme_vlog_face_select_photo_back";
    public static final String vlogSpEditPreviewNext = "qhme_vlog_sp_edit_preview_next";
    public static final String xfVoiceTransferEditShow = "qhme_xf_voice_transfer_edit_show";
    public static final String novicegiftReward = "qhme_novice_gift_reward";
    public static final String douyinTipsviewPublishSuc = "qhme_douyin_tipsview_publish_suc";
    public static final String challengeDisplay = "qhme_challenge_display";
    public static final String publishDone = "qhme_publish_done";
    /**
     * Value 1, the lowest adType code. It goes with the adHomebanner keys (request success,
     * request failure, show and click). It equals orderOne and stateOne numerically, so the
     * surrounding code must know which group an int belongs to.
     */
    public static final int adTypeHomebanner = 1;
    public static final String adFunction2rewardShow = "ad_function2reward_show";
    public static final String publishPopShare = "qhme_publish_pop_share";
    public static final String dy = "dy";
    public static final String myproductionItemShareClick = "qhme_myproduction_item_share_click";
    public static final String subtitleAnimaClick = "qhme_subtitle_anima_click";
    public static final String videoEditQualitySaturation = "qhme_video_edit_quality_saturation";
    public static final String videoStartDecorate = "qhme_video_start_decorate";
    public static final String recordAisubtitleBtnClick = "qhme_record_aisubtitle_btn_click";
    public static final String homeCoursePlayCategoryShow = "qhme_home_course_play_category_show";
    public static final String modifyVideoDlgOk = "qhme_modify_video_dlg_ok";
    public static final String publishBilibiliClick = "qhme_publish_bilibili_click";
    public static final String vlogFaceSelectPhotoConfirm = "qhme_vlog_face_select_photo_confirm";
    public static final String vlogFrameEditPreviewBack = "qhme_vlog_frame_edit_preview_back";
    public static final String xfVoiceTransferStyleShow = "qhme_xf_voice_transfer_style_show";
    public static final String novicSignGuideShow = "qhme_novice_sign_guide_show";
    public static final String douyinShareSuc = "qhme_douyin_share_suc";
    public static final String challengeParticipateIn = "qhme_challenge_participate_in";
    public static final String watermarkCloseClick = "qhme_watermark_close_click";
    public static final String adHomebannerRequestSuccess = "ad_homebanner_request_success";
    public static final String adFunction2rewardClick = "ad_function2reward_click";
    public static final String platformTt = "tt";
    public static final String loginBackClick = "qhme_login_back_click";
    public static final String subtitleAnimaAdd = "qhme_subtitle_anima_add";
    public static final String videoEditQualityTemperature = "qhme_video_edit_quality_temperature";
    public static final String videoStartSound = "qhme_video_start_sound";
    public static final String recordAisubtitleUse = "qhme_record_aisubtitle_use";
    public static final String homeCoursePlayShare = "qhme_home_course_play_share";
    public static final String modifyVideoDlgFinish = "qhme_modify_video_dlg_finish";
    public static final String shareBilibili = "qhme_share_bilibili";
    public static final String vlogFaceEditPreviewNext = "qhme_vlog_face_edit_preview_next";
    public static final String composeVlogFrameCancel = "qhme_compose_vlog_frame_cancel";
    public static final String xfVoiceTransferModifyShow = "qhme_xf_voice_transfer_modify_show";
    public static final String novicSignGuideClose = "qhme_novice_sign_guide_close";
    public static final String douyinShareFail = "qhme_douyin_share_fail";
    public static final String tutorialDetailTry = "qhme_tutorial_detail_try";
    public static final String videoMusicExcerpt = "qhme_video_music_excerpt";
    public static final String adHomebannerRequestFailure = "ad_homebanner_request_failure";
    public static final String adFunction2rewardClose = "ad_function2reward_close";
    /**
     * Mutable float with no initializer, so it starts at 0.0f. Dividing by it while it is zero
     * throws nothing. A nonzero float over it gives Infinity, for example 1920f / 0f, while 0f /
     * 0f gives NaN, which compares false with every value including itself.
     */
    public static float ratio;
    public static final String publishCloseShare = "qhme_publish_close_share";
    public static final String platformYk = "yk";
    public static final String loginRegisterSkipClick = "qhme_login_register_skip_click";
    public static final String mixClick = "qhme_mix_click";
    public static final String videoEditQualityHue = "qhme_video_edit_quality_hue";
    public static final String videoEditStartMusicAdd = "qhme_video_edit_start_music_add";
    public static final String aisubtitleToEdit = "qhme_aisubtitle_to_edit";
    public static final String homeCoursePlayCommentClick = "qhme_home_course_play_comment_click";
    public static final String modifyVideoDlgLoadingClose = "qhme_modify_video_dlg_loading_close";
    public static final String shareWebBilibili = "qhme_share_web_bilibili";
    public static final String vlogFaceEditPreviewBack = "qhme_vlog_face_edit_preview_back";
    public static final String vlogFrameSyntheticUseTemplate = "qhme_vlog_frame_synthetic_use_template";
    public static final String xfVoiceTransferSubtitleTemplate = "qhme_xf_voice_transfer_subtitle_template";
    public static final String novicSignGuideGainClick = "qhme_novice_sign_guide_gain_click";
    public static final String douyinShareAward = "qhme_douyin_share_award";
    public static final String courseLookProductClick = "qhme_course_look_product_click";
    public static final String videoEditSpeed = "qhme_video_edit_speed";
    public static final String adHomebannerShow = "ad_homebanner_show";
    public static final String adSubtitlerewardRequestSuccess = "ad_subtitlereward_request_success";
    public static final String label = "label";
    public static final String publishCompleted = "qhme_publish_completed";
    public static final String iqy = "iqy";
    public static final String qeditOpen = "QEdit_open";
    public static final String loginLoginClick = "qhme_login_login_click";
    public static final String mixAdd = "qhme_mix_add";
    public static final String videoEditQualityTonal = "qhme_video_edit_quality_tonal";
    public static final String videoButtonStartMusicAdd = "qhme_video_button_start_music_add";
    public static final String recordAisubtitleEditClick = "qhme_record_aisubtitle_edit_click";
    public static final String homeCoursePlayCommentSend = "qhme_home_course_play_comment_send";
    public static final String modifyVideoDlgSkip = "qhme_modify_video_dlg_skip";
    public static final String shareBilibiliSuccess = "share_bilibili_success";
    public static final String vlogFaceEditNext = "qhme_vlog_face_edit_next";
    public static final String downloadPageShow = "qhme_download_page_show";
    public static final String xfVoiceTransferSubtitleFail = "qhme_xf_voice_transfer_subtitle_fail";
    public static final String novicMakeVideoGuideShow = "qhme_novice_make_video_guide_show";
    public static final String douyinButtonShow = "qhme_douyin_button_show";
    public static final String courseDoSameClick = "qhme_course_do_same_click";
    public static final String videoEditSpeedSure = "qhme_video_edit_speed_sure";
    public static final String adHomebannerClick = "ad_homebanner_click";
    public static final String adSubtitlerewardRequestFailure = "ad_subtitlereward_request_failure";
    public static final String size = "size";
    public static final String inputTitlePopShow = "qhme_input_title_pop_show";
    public static final String qeditLogin = "QEdit_login";
    public static final String homeMute = "qhme_home_mute";
    public static final String registerRegisterClick = "qhme_register_register_click";
    public static final String volumeClick = "qhme_volume_click";
    public static final String videoEditQualityDispersion = "qhme_video_edit_quality_dispersion";
    public static final String videoAddNetMusic = "qhme_video_add_net_music";
    public static final String editAisubtitleSel = "qhme_edit_aisubtitle_sel";
    public static final String homeCoursePlayLikeClick = "qhme_home_course_play_like_click";
    public static final String composeDlgRecommendClk = "qhme_compose_dlg_recommend_clk";
    public static final String shareBilibiliFailure = "share_bilibili_failure";
    public static final String vlogFaceEditBack = "qhme_vlog_face_edit_back";
    public static final String downloadPageBtnClick = "qhme_download_page_btn_click";
    public static final String ksubtitlePopViewShow = "qhme_ksubtitle_pop_view_show";
    public static final String novicMakeVideoGuideClose = "qhme_novice_make_video_guide_close";
    public static final String showPublishBilibili = "show_publish_bilibili";
    public static final String courseLookProductShow = "qhme_course_look_product_show";
    public static final String videoEditTrim = "qhme_video_edit_trim";
    /**
     * Value 2, paired with the adTemplatelist keys (request success, request failure, show and
     * click), whose values start "ad_templatelist_".
     */
    public static final int adTypeTemplatelist = 2;
    public static final String adSubtitlerewardShow = "ad_subtitlereward_show";
    public static final String duration = "duration";
    public static final String inputTitlePopNoWrite = "qhme_input_title_pop_no_write";
    public static final String loginStart = "login_start";
    public static final String homePagenum = "qhme_home_pagenum";
    public static final String registerBackClick = "qhme_register_back_click";
    public static final String volumeAdd = "qhme_volume_add";
    public static final String videoEditQualityVignette = "qhme_video_edit_quality_vignette";
    public static final String videoAddHereMusic = "qhme_video_add_here_music";
    public static final String editAisubtitleEditClick = "qhme_edit_aisubtitle_edit_click";
    public static final String homeCoursePlayCopyUrl = "qhme_home_course_play_copy_url";
    public static final String composeDlgCustomClk = "qhme_compose_dlg_custom_clk";
    /**
     * Holds "qhme_splicing_import_show". It is distinct from cplicingImportShow's value, but it
     * shares the "qhme_splicing_" prefix with splicingShow, splicingBack, splicingAdd,
     * splicingCompose and splicingComposeSuc.
     */
    public static final String splicingImportShow = "qhme_splicing_import_show";
    public static final String vlogFaceSyntheticUseTemplate = "qhme_vlog_face_synthetic_use_template";
    public static final String downloadPageDownloadSuccess = "qhme_download_page_download_success";
    public static final String ksubtitlePopViewNormalClick = "qhme_ksubtitle_pop_view_normal_click";
    public static final String novicMakeVideoGuideGainClick = "qhme_novice_make_video_guide_gain_click";
    public static final String goToComment = "qhme_goto_comment";
    public static final String videoTimeEditEntry = "qhme_video_time_edit_entry";
    public static final String vipTopSignShow = "qhme_vip_top_sign_show";
    public static final String adTemplatelistRequestSuccess = "ad_templatelist_request_success";
    public static final String adSubtitlerewardClick = "ad_subtitlereward_click";
    public static final String action = "action";
    public static final String inputTitlePopWrite = "qhme_input_title_pop_write";
    /**
     * Holds "from", as fromTwo does, so the two are one interned instance and always compare
     * equal. comeFrom holds the separate value "comeFrom".
     */
    public static final String fromOne = "from";
    public static final String videoDetailRecommend = "qhme_video_detail_recommend";
    /**
     * The value orders its words as "QME_share_publish_finish", while the field name orders them
     * as share-finish-publish. Search by the value.
     */
    public static final String qmeShareFinishPublish = "QME_share_publish_finish";
    public static final String inflexionClick = "qhme_inflexion_click";
    public static final String videoEditQualityFade = "qhme_video_edit_quality_fade";
    public static final String videoOpenMusicState = "qhme_video_open_music_state";
    public static final String editAisubtitleBottomEditClick = "qhme_edit_aisubtitle_bottom_edit_click";
    public static final String homeCoursePlayWxClick = "qhme_home_course_play_wx_click";
    public static final String composeDlgOk = "qhme_compose_dlg_ok";
    public static final String splicingShow = "qhme_splicing_show";
    public static final String composeVlogFaceCancel = "qhme_compose_vlog_face_cancel";
    public static final String commandSuccessCommit = "qhme_command_success_commit";
    public static final String ksubtitlePopViewScoreClick = "qhme_ksubtitle_pop_view_score_click";
    public static final String shareBtnShow = "qhme_share_btn_show";
    public static final String clickComment = "qhme_click_comment";
    public static final String videoTimeEditPrevious = "qhme_video_time_edit_previous";
    public static final String vipTopSignClick = "qhme_vip_top_sign_click";
    public static final String adTemplatelistRequestFailure = "ad_templatelist_request_failure";
    public static final String adSubtitlerewardClose = "ad_subtitlereward_close";
    public static final String refer = "refer";
    public static final String qeditPublishStart = "QEdit_publish_start";
    public static final String qeditUpdateInfo = "QEdit_update_info";
    public static final String videoDetailCommentSuccess = "qhme_video_detail_comment_success";
    public static final String qmeMusicCancel = "QME_music_cancel";
    public static final String inflexionAdd = "qhme_inflexion_add";
    public static final String videoEditQualityVibrance = "qhme_video_edit_quality_vibrance";
    public static final String videoOpenMusicSearch = "qhme_video_open_music_search";
    public static final String aisubtitleEditFinish = "qhme_aisubtitle_edit_finish";
    public static final String homeCoursePlayWxTimeline = "qhme_home_course_play_wx_timeline";
    public static final String composeDlgClose = "qhme_compose_dlg_close";
    public static final String splicingBack = "qhme_splicing_back";
    public static final String vlogWidePreviewCloseCount = "qhme_vlog_wide_preview_close_count";
    public static final String commandSuccessShowDialog = "qhme_command_success_show_dialog";
    public static final String ksubtitleScoreConsumeViewShow = "qhme_ksubtitle_score_consume_view_show";
    public static final String shareBtnClose = "qhme_share_btn_close";
    public static final String clickReply = "qhme_click_reply";
    /**
     * Holds "qhme_video_time_edit_next", the same as videoTimeEditNextAlt. Either name yields an
     * equal value, and a switch cannot list both as case labels.
     */
    public static final String videoTimeEditNext = "qhme_video_time_edit_next";
    public static final String exportVipFeatureDialogShow = "qhme_export_vip_feature_dialog_show";
    public static final String adTemplatelistShow = "ad_templatelist_show";
    public static final String adWatermarkrewardRequestSuccess = "ad_watermarkreward_request_success";
    /**
     * A String field named isEmpty, holding "is_empty". It lives in this class, so it does not
     * clash with the String.isEmpty() method. Reading EditEventKeys.isEmpty gives the text, not a
     * boolean.
     */
    public static final String isEmpty = "is_empty";
    public static final String qeditPublishSuccess = "QEdit_publish_success";
    public static final String qeditUpdateSuccess = "QEdit_update_success";
    public static final String videoDetailLike = "qhme_video_detail_like";
    public static final String qmeSoundCancel = "QME_sound_cancel";
    public static final String stickerControlViewDelete = "qhme_sticker_control_view_delete";
    public static final String videoEditQualityHighlight = "qhme_video_edit_quality_highlight";
    public static final String videoUseMusicSearch = "qhme_video_use_music_search";
    public static final String recordAisubtitleShow = "qhme_record_aisubtitle_show";
    public static final String homeCoursePlayQqFriend = "qhme_home_course_play_qq_friend";
    public static final String composeDlgCustomOk = "qhme_compose_dlg_custom_ok";
    public static final String splicingAdd = "qhme_splicing_add";
    public static final String vlogWidePreviewPlayCount = "qhme_vlog_wide_preview_play_count";
    public static final String recordEnterClick = "qhme_record_enter_click";
    public static final String ksubtitleScoreNotEnoughViewShow = "qhme_ksubtitle_score_not_enough_view_show";
    public static final String shareBtnClick = "qhme_share_btn_click";
    public static final String replyCommentSuccess = "qhme_reply_comment_success";
    public static final String videoTimeEditNextAlt = "qhme_video_time_edit_next";
    public static final String vipFeatureDialogFreeClick = "qhme_vip_feature_dialog_free_click";
    public static final String adTemplatelistClick = "ad_templatelist_click";
    public static final String adWatermarkrewardRequestFailure = "ad_watermarkreward_request_failure";
    public static final String appPref = "app_pref";
    /**
     * Uses a third spelling of the prefix, "Qedit_", beside "QEdit_" and "qedit_" elsewhere. All
     * three are unequal under equals, so a grouping by exact prefix needs all three forms.
     */
    public static final String qeditGiveUpPublish = "Qedit_give_up_publish";
    public static final String qeditUpdateLater = "QEdit_update_later";
    public static final String videoDetailUnlike = "qhme_video_detail_unlike";
    public static final String materialOfficialItemClick = "qhme_material_official_item_click";
    public static final String stickerDelete = "qhme_sticker_delete";
    public static final String videoEditQualityShadow = "qhme_video_edit_quality_shadow";
    public static final String videoSelectMusicType = "qhme_video_select_music_type";
    /**
     * The one field named in snake case. Its value, "qhme_edit_huamian", has the usual prefix, and
     * the field name's form has no effect on the value.
     */
    public static final String edit_huamian = "qhme_edit_huamian";
    public static final String homeCoursePlayQqTimeline = "qhme_home_course_play_qq_timeline";
    public static final String composeDlgCustomCancle = "qhme_compose_dlg_custom_cancle";
    public static final String splicingCompose = "qhme_splicing_compose";
    public static final String vlogWidePreviewBeginEditCount = "qhme_vlog_wide_preview_begin_edit_count";
    public static final String recordRecordClick = "qhme_record_record_click";
    public static final String gainScoreGuideClick = "qhme_gain_score_guide_click";
    /**
     * Holds "qhme_share_dialog_tip_show", identical to shareDialogTipShowAlt, so either name
     * yields the same interned string.
     */
    public static final String shareDialogTipShow = "qhme_share_dialog_tip_show";
    public static final String replyReplySuccess = "qhme_reply_reply_success";
    public static final String videoTimeEditConfirm = "qhme_video_time_edit_confirm";
    public static final String vipFeatureDialogBugClick = "qhme_vip_feature_dialog_bug_click";
    /**
     * Value 3, paired with the adPhotobanner keys (request success, request failure, show and
     * click), whose values start "ad_photobanner_".
     */
    public static final int adTypePhotobanner = 3;
    public static final String adWatermarkrewardShow = "ad_watermarkreward_show";
    public static final String sticker_hint = "sticker_hint";
    public static final String qeditNoPublish = "QEdit_no_publish";
    /**
     * The only mutable String here with an initializer. It starts as a non-null empty string,
     * while lastEventSource, lastEventExtra and lastEventValue start as null. Calling a method on
     * this field before any write works, but doing so on the other three throws
     * NullPointerException.
     */
    public static String lastEventName = "";
    public static final String videoDetailNonwifiPlay = "qhme_video_detail_nonwifi_play";
    public static final String materialOfficialItemValue = "qhme_material_official_item_value";
    public static final String stickerSplit = "qhme_sticker_split";
    public static final String videoEditQualityFilmGrain = "qhme_video_edit_quality_film_grain";
    public static final String videoMusicSlideScroll = "qhme_video_music_slide_scroll";
    public static final String splashOpenUrl = "qhme_splash_open_url";
    public static final String homeCoursePlayWeibo = "qhme_home_course_play_weibo";
    public static final String composeDlgPublishShow = "qhme_compose_dlg_publish_show";
    public static final String splicingComposeSuc = "qhme_splicing_compose_suc";
    public static final String vlogWideSelectPhotoBack = "qhme_vlog_wide_select_photo_back";
    public static final String recordRecordPauseClick = "qhme_record_record_pause_click";
    public static final String ksubtitleComposeSuccess = "qhme_ksubtitle_compose_success";
    public static final String shareDialogTipShowAlt = "qhme_share_dialog_tip_show";
    public static final String sendCommentSuccess = "qhme_send_comment_success";
    public static final String douyinOpenSuccess = "qhme_douyin_open_success";
    public static final String giveUpBecomeVipShow = "qhme_give_up_become_vip_show";
    public static final String adPhotobannerRequestSuccess = "ad_photobanner_request_success";
    public static final String adWatermarkrewardClick = "ad_watermarkreward_click";
    public static final String push = "push";
    public static final String afterPublishToKuaiClickShareWechat = "qhme_after_publish_to_kuai_click_share_wechat";
    public static final String wechatFriend = "wechat_friend";
    public static final String videoEditAddMusic = "qhme_video_edit_add_music";
    public static final String stickerSubtitleCancelClick = "qhme_sticker_subtitle_cancel_click";
    public static final String stickerCopy = "qhme_sticker_copy";
    public static final String videoEditQualitySharpen = "qhme_video_edit_quality_sharpen";
    public static final String videoMusicEditPopCut = "qhme_video_music_edit_pop_cut";
    public static final String separateBtnClk = "qhme_separate_btn_clk";
    /**
     * The value is "qhme_home_course_download_click", without the "play" segment that the field
     * name and its homeCoursePlay siblings carry. A startsWith check on "qhme_home_course_play_"
     * does not match it.
     */
    public static final String homeCoursePlayDownloadClick = "qhme_home_course_download_click";
    public static final String composeDlgPublishClick = "qhme_compose_dlg_publish_click";
    /**
     * The fourth name for "type", equal under == and equals to typeOne, typeTwo and typeThree.
     */
    public static final String typeFour = "type";
    public static final String vlogWideSelectPhotoConfirm = "qhme_vlog_wide_select_photo_confirm";
    public static final String recordPlayClick = "qhme_record_play_click";
    public static final String createVideoClip = "qhme_create_video_clip";
    public static final String removeWartermarkClick = "qhme_remove_wartermark_click";
    /**
     * The value ends with a space, "videoId ". Joining it with a number, as in videoIdSpace + 42,
     * gives "videoId 42". Comparing it with "videoId" by equals returns false because of that
     * trailing space, and trim() would remove it.
     */
    public static final String videoIdSpace = "videoId ";
    /**
     * The value spells "Juhe" with a capital J inside a lowercase "qhme_" key, as the other
     * qhmeJuhe keys do. A match written all in lower case misses every one of them.
     */
    public static final String qhmeJuheDialogShow = "qhme_Juhe_dialog_show";
    public static final String giveUpBecomeVipSureClick = "qhme_give_up_become_vip_sure_click";
    public static final String adPhotobannerRequestFailure = "ad_photobanner_request_failure";
    public static final String adWatermarkrewardClose = "ad_watermarkreward_close";
    /**
     * Same interned "from" as fromOne. Editing this literal alone would make the two diverge.
     */
    public static final String fromTwo = "from";
    public static final String unpublishClickShareKjj = "qhme_unpublish_click_share_kjj";
    public static final String wechatFriendSuccess = "wechat_friend_success";
    /**
     * Values in this group are entirely upper case and start "QHME_". They never equal the
     * lowercase "qhme_" keys under equals, even where the words match. equalsIgnoreCase is the
     * only plain comparison that would treat the two forms as the same.
     */
    public static final String qhmeVideoEditMusicCopy = "QHME_VIDEO_EDIT_MUSIC_COPY";
    public static final String stickerSubtitleCancelValue = "qhme_sticker_subtitle_cancel_value";
    public static final String videoEditQualityBlur = "qhme_video_edit_quality_blur";
    public static final String videoMusicSilence = "qhme_video_music_silence";
    public static final String separateShowPage = "qhme_separate_show_page";
    public static final String homeCoursePlayWxSuccess = "qhme_home_course_play_wx_success";
    public static final String composeDlgPublishWxShow = "qhme_compose_dlg_publish_wx_show";
    public static final String splitscreenOutlineClick = "qhme_splitscreen_outline_click";
    public static final String vlogWideEditPreviewNext = "qhme_vlog_wide_edit_preview_next";
    public static final String videoEditRecordUndoClick = "qhme_video_edit_record_undo_click";
    public static final String videoEditBackground = "qhme_video_edit_background";
    public static final String removeWartermarkSuc = "qhme_remove_wartermark_suc";
    public static final String comeFrom = "comeFrom";
    public static final String qhmeJuheVideo30Click = "qhme_Juhe_video_30_click";
    public static final String vipBuySuccess = "qhme_vip_buy_success";
    public static final String adPhotobannerShow = "ad_photobanner_show";
    public static final String adFilterLandscapeRewardRequestSuccess = "ad_filter_landscape_reward_request_success";
    public static final String pcMsg = "pc_msg";
    public static final String unpublishClickShareWechat = "qhme_unpublish_click_share_wechat";
    public static final String wechatFriendCancel = "wechat_friend_cancel";
    public static final String qhmeVideoEditMusicDel = "QHME_VIDEO_EDIT_MUSIC_DEL";
    public static final String stickerSubtitleSureClick = "qhme_sticker_subtitle_sure_click";
    public static final String videoEditQualityCancel = "qhme_video_edit_quality_cancel";
    public static final String videoMusicUnsilence = "qhme_video_music_unsilence";
    public static final String separateLeftRightBtnClk = "qhme_separate_left_right_btn_clk";
    public static final String homeCoursePlayWxTimelineSuccess = "qhme_home_course_play_wx_timeline_success";
    public static final String composeDlgPublishWxClick = "qhme_compose_dlg_publish_wx_click";
    public static final String splitscreenOutlineApply = "qhme_splitscreen_outline_apply";
    public static final String vlogWideEditPreviewBack = "qhme_vlog_wide_edit_preview_back";
    public static final String videoEditRecordRedoClick = "qhme_video_edit_record_redo_click";
    public static final String videoEditBackgroundSure = "qhme_video_edit_background_sure";
    public static final String removeWartermarkInsufficient = "qhme_remove_wartermark_insufficient";
    /**
     * The value is written as four Unicode escapes. Java translates escapes before it reads the
     * source, so the string holds four non-ASCII characters and length() returns 4, while the
     * source file itself stays ASCII.
     */
    public static final String faxianPage = "\u53d1\u73b0\u9875\u9762";
    public static final String qhmeJuheJifenClick = "qhme_Juhe_jifen_click";
    public static final String vipRestoreSuccess = "qhme_vip_restore_success";
    public static final String adPhotobannerClick = "ad_photobanner_click";
    public static final String adFilterLandscapeRewardRequestFailure = "ad_filter_landscape_reward_request_failure";
    public static final String splash = "splash";
    public static final String afterPublishToKuaiClickShareTimeline = "qhme_after_publish_to_kuai_click_share_timeline";
    public static final String wechatFriendFail = "wechat_friend_fail";
    /**
     * Worked case of the upper/lower split: "QHME_VIDEO_EDIT_MUSIC_CUT".equals(videoEditMusicCut's
     * "qhme_video_edit_music_cut") is false, while equalsIgnoreCase between them returns true.
     * Likewise qhmeVideoEditMusicDel and videoEditMusicDelete differ in their words as well as
     * their case.
     */
    public static final String qhmeVideoEditMusicCut = "QHME_VIDEO_EDIT_MUSIC_CUT";
    public static final String stickerSubtitleSureValue = "qhme_sticker_subtitle_sure_value";
    public static final String videoEditQualityChanged = "qhme_video_edit_quality_changed";
    public static final String videoEditUndo = "qhme_video_edit_undo";
    public static final String homeBannerclick = "qhme_home_bannerclick";
    public static final String homeCoursePlayWeiboSuccess = "qhme_home_course_play_weibo_success";
    public static final String tabCreationShow = "qhme_tab_creation_show";
    public static final String splitscreenOutlineChange = "qhme_splitscreen_outline_change";
    public static final String vlogSpEditPreviewBack = "qhme_vlog_sp_edit_preview_back";
    public static final String recordFinishClick = "qhme_record_finish_click";
    public static final String qeditorWatermarkUse = "qhme_qeditor_watermark_use";
    public static final String removeWartermarkNoNotify = "qhme_remove_wartermark_no_notify";
    /**
     * Four Unicode escapes, so length() is 4. Its first two escapes are the same as faxianPage's,
     * so the two values share a two-character prefix and differ in their last two characters.
     */
    public static final String faxianDetail = "\u53d1\u73b0\u8be6\u60c5";
    public static final String qhmeJuheVideoShow = "qhme_Juhe_video_show";
    public static final String vipAbtest = "qhme_vip_abtest";
    /**
     * Value 4, paired with the adSnapshotbanner keys (request success, request failure, show and
     * click), whose values start "ad_snapshotbanner_".
     */
    public static final int adTypeSnapshotbanner = 4;
    public static final String adFilterLandscapeRewardShow = "ad_filter_landscape_reward_show";
    public static final String qeditOption = "QEdit_option";
    public static final String afterPublishToKuaiShareWechatSuccess = "qhme_after_publish_to_kuai_share_wechat_success";
    public static final String wechatMoments = "wechat_moments";
    public static final String qhmeVideoEditMusicVolume = "QHME_VIDEO_EDIT_MUSIC_VOLUME";
    public static final String stickerPicCancelClick = "qhme_sticker_pic_cancel_click";
    public static final String videoEditQualityDefault = "qhme_video_edit_quality_default";
    public static final String videoEditUndoLast = "qhme_video_edit_undo_last";
    public static final String homeBannerclickId = "qhme_home_bannerclick_id";
    public static final String homeCoursePlayQqSuccess = "qhme_home_course_play_qq_success";
    public static final String tabCreationClick = "qhme_tab_creation_click";
    public static final String splitscreenScaleframeTabClick = "qhme_splitscreen_scaleframe_tab_click";
    public static final String vlogWideEditSubtitleSuccess = "qhme_vlog_wide_edit_subtitle_success";
    public static final String videoEditRecordAdd = "qhme_video_edit_record_add";
    public static final String detailSeekEnd = "qhme_detail_seek_end";
    public static final String splashCoverClick = "qhme_splash_cover_click";
    /**
     * Four Unicode escapes, so length() is 4. Its last two escapes match faxianPage's last two, so
     * endsWith on that two-character tail matches both values.
     */
    public static final String jiaochengPage = "\u6559\u7a0b\u9875\u9762";
    public static final String qhmeJuhePass = "qhme_Juhe_pass";
    public static final String vipRestoreSuccessAbtest = "qhme_vip_restore_success_abtest";
    public static final String adSnapshotbannerRequestSuccess = "ad_snapshotbanner_request_success";
    public static final String adFilterLandscapeRewardClick = "ad_filter_landscape_reward_click";
    public static final String videoLscale = "video_lscale";
    public static final String afterPublishToKuaiShareWechatCancel = "qhme_after_publish_to_kuai_share_wechat_cancel";
    public static final String wechatMomentsSuccess = "wechat_moments_success";
    public static final String qhmeVideoEditMusicInflexion = "QHME_VIDEO_EDIT_MUSIC_INFLEXION";
    public static final String stickerPicCancelValue = "qhme_sticker_pic_cancel_value";
    /**
     * Holds "qhme_video_edit_common_h_flip_sel", the same as videoEditCommonHFlipSel, so the two
     * names are one interned string.
     */
    public static final String videoEditCommonHFlipSelAlt = "qhme_video_edit_common_h_flip_sel";
    public static final String videoEditRedo = "qhme_video_edit_redo";
    public static final String homeIntoDetail = "qhme_home_into_detail";
    public static final String homeCoursePlayQqTimelineSuccess = "qhme_home_course_play_qq_timeline_success";
    /**
     * The value ends "_Click" with a capital C, as do tabDraftClick and tabMineClick, while
     * tabCreationClick ends "_click". A check for the suffix "_click" matches tabCreationClick but
     * none of the three capitalised ones.
     */
    public static final String tabFindClick = "qhme_tab_find_Click";
    public static final String splitscreenScaleframeApply = "qhme_splitscreen_scaleframe_apply";
    public static final String vlogWideSyntheticUseTemplate = "qhme_vlog_wide_synthetic_use_template";
    public static final String videoEditRecordCrop = "qhme_video_edit_record_crop";
    public static final String tutorialSeekEnd = "qhme_tutorial_seek_end";
    public static final String videoEditPipChromakeycancel = "qhme_video_edit_pip_chromakeycancel";
    /**
     * Six Unicode escapes, so length() is 6. Like faxianPage and jiaochengPage, it ends with the
     * same two escaped characters, so endsWith on that pair matches all three.
     */
    public static final String viewHistoryPage = "\u89c2\u770b\u5386\u53f2\u9875\u9762";
    public static final String shareDyMiniCheckboxShow = "qhme_share_dy_mini_checkbox_show";
    public static final String vipBuySuccessAbtest = "qhme_vip_buy_success_abtest";
    public static final String adSnapshotbannerRequestFailure = "ad_snapshotbanner_request_failure";
    public static final String adFilterLandscapeRewardClose = "ad_filter_landscape_reward_close";
    public static final String framePadding = "frame_padding";
    public static final String afterPublishToKuaiShareTimelineSuccess = "qhme_after_publish_to_kuai_share_timeline_success";
    public static final String wechatMomentsCancel = "wechat_moments_cancel";
    public static final String qhmeVideoEditMusicTouchPoint = "QHME_VIDEO_EDIT_MUSIC_TOUCH_POINT";
    public static final String stickerPicSureClick = "qhme_sticker_pic_sure_click";
    /**
     * Holds the same text as videoEditCommonVFlipSel, so code comparing values treats them as one
     * key.
     */
    public static final String videoEditCommonVFlipSelAlt = "qhme_video_edit_common_v_flip_sel";
    public static final String homeAddButton = "qhme_home_add_button";
    public static final String homeLoadListData = "qhme_home_load_list_data";
    public static final String vlogClickAdd = "qhme_vlog_click_add";
    /**
     * The value embeds the camel-case segment "centerAdd", as tabCenterAddEdit and
     * tabCenterAddShoot do. Matching must keep the capital A.
     */
    public static final String tabCenterAddClick = "qhme_tab_centerAdd_click";
    public static final String splitscreenMute = "qhme_splitscreen_mute";
    public static final String composeVlogWideCancel = "qhme_compose_vlog_wide_cancel";
    public static final String videoEditRecordMove = "qhme_video_edit_record_move";
    public static final String homeCoursePlayDetailPlay = "qhme_home_course_play_detail_play";
    public static final String myFavorite = "qhme_my_favorite";
    /**
     * Five Unicode escapes, so length() is 5. It shares only the first of the two trailing
     * characters of the page-ending values, so endsWith on that two-character tail does not match
     * it.
     */
    public static final String videoDetailPage = "\u89c6\u9891\u8be6\u60c5\u9875";
    public static final String shareDyMiniDialogShow = "qhme_share_dy_mini_dialog_show";
    public static final String vipBuyClickAbtest = "qhme_vip_buy_click_abtest";
    public static final String adSnapshotbannerShow = "ad_snapshotbanner_show";
    public static final String adFilterPortraitRewardRequestSuccess = "ad_filter_portrait_reward_request_success";
    public static final String bgcolor = "bgcolor";
    public static final String afterPublishToKuaiShareTimelineCancel = "qhme_after_publish_to_kuai_share_timeline_cancel";
    public static final String wechatMomentsFail = "wechat_moments_fail";
    public static final String videoEditAddAudio = "qhme_video_edit_add_audio";
    public static final String stickerPicSureValue = "qhme_sticker_pic_sure_value";
    public static final String videoEditCommonRotateSel = "qhme_video_edit_common_rotate_sel";
    public static final String homeAddClose = "qhme_home_add_close";
    public static final String homeLookVideo10Sec = "qhme_home_look_video_10_sec";
    public static final String vlogListClose = "qhme_vlog_list_close";
    public static final String tabCenterAddEdit = "qhme_tab_centerAdd_edit";
    public static final String splitscreenOutputImageNum = "qhme_splitscreen_output_image_num";
    public static final String vlogEditCenter = "qhme_vlog_edit_center";
    public static final String recordEnterVolumeClick = "qhme_record_enter_volume_click";
    public static final String discoverPageDuration = "qhme_discover_page_duration";
    public static final String pageState = "pageState";
    public static final String helpFeedbackClick = "qhme_help_feedback_click";
    public static final String shareDyMiniToCancelClick = "qhme_share_dy_mini_to_cancel_click";
    public static final String draftItemClick = "qhme_draft_item_click";
    public static final String adSnapshotbannerClick = "ad_snapshotbanner_click";
    public static final String adFilterPortraitRewardRequestFailure = "ad_filter_portrait_reward_request_failure";
    /**
     * Mutable String with no initializer, so it starts null. Nothing here updates it together with
     * lastEventName, lastEventExtra and lastEventValue. A reader between two writes can see fields
     * that come from different events unless callers write and read all four under a common lock.
     */
    public static String lastEventSource;
    public static final String afterPublishToKuaiClickShareTencent = "qhme_after_publish_to_kuai_click_share_tencent";
    /**
     * Unlike the other Alt fields, its value differs from the field it sits beside. It holds
     * "activity_entrance_click" with no prefix, while activityEntranceClick holds
     * "qhme_activity_entrance_click", so the two are separate keys under equals.
     */
    public static final String activityEntranceClickAlt = "activity_entrance_click";
    public static final String qhmeVideoEditAudioCopy = "QHME_VIDEO_EDIT_AUDIO_COPY";
    public static final String coverSelectPic = "qhme_cover_select_pic";
    public static final String fragmentPackagingBtnBack = "qhme_fragment_packaging_btn_back";
    public static final String videoEditCommonDeleteFromTop = "qhme_video_edit_common_delete_from_top";
    public static final String homeAddEdit = "qhme_home_add_edit";
    public static final String homeLookVideo10SecId = "qhme_home_look_video_10_sec_id";
    public static final String vlogPreviewPlayCount = "qhme_vlog_preview_play_count";
    public static final String tabCenterAddShoot = "qhme_tab_centerAdd_shoot";
    public static final String splitscreenOutputVideoNum = "qhme_splitscreen_output_video_num";
    public static final String vlogDraftClickDraft = "qhme_vlog_draft_click_draft";
    public static final String recordEnterInflexionClick = "qhme_record_enter_inflexion_click";
    public static final String vlogPreviewPlayDuration = "qhme_vlog_preview_play_duration";
    public static final String login = "login";
    public static final String helpLookMoreThan3s = "qhme_help_look_more_than_3s";
    public static final String shareDyMiniCancelClick = "qhme_share_dy_mini_cancel_click";
    public static final String moreDraftClick = "qhme_more_draft_click";
    /**
     * Value 5, paired with the adShootbanner keys (request success, request failure, show and
     * click), whose values start "ad_shootbanner_".
     */
    public static final int adTypeShootbanner = 5;
    public static final String adFilterPortraitRewardShow = "ad_filter_portrait_reward_show";
    /**
     * Mutable String that starts null, like lastEventSource. A caller that concatenates it before
     * any write gets the text "null", because string concatenation turns a null reference into
     * "null". A method call on it in that state throws NullPointerException instead.
     */
    public static String lastEventExtra;
    public static final String afterPublishToKuaiShareTencentSuccess = "qhme_after_publish_to_kuai_share_tencent_success";
    public static final String activityPageShowExist = "activity_page_show_exist";
    public static final String videoEditDelAudio = "qhme_video_edit_del_audio";
    public static final String mainactivityBtnRecommend = "qhme_mainactivity_btn_recommend";
    public static final String fragmentPackagingBtnContinue = "qhme_fragment_packaging_btn_continue";
    public static final String videoEditClipSpeed = "qhme_video_edit_clip_speed";
    public static final String homeAddShoot = "qhme_home_add_shoot";
    public static final String homeToFull = "qhme_home_to_full";
    /**
     * The third name for "id". All five id constants compare equal, so which one a caller uses
     * makes no difference at run time.
     */
    public static final String idThree = "id";
    public static final String tabDraftClick = "qhme_tab_draft_Click";
    public static final String splitscreenOutputLoopNum = "qhme_splitscreen_output_loop_num";
    public static final String vlogSplitPreviewCloseCount = "qhme_vlog_split_preview_close_count";
    public static final String videoEditKenburns = "qhme_video_edit_kenburns";
    public static final String tutorialPlayDuration = "qhme_tutorial_play_duration";
    /**
     * errorServer ("errorServer") and errorNet ("errorNet") are camel-case values with no prefix.
     * A lowercase or snake-case spelling such as "error_net" is a different string.
     */
    public static final String errorServer = "errorServer";
    public static final String composeCompleteClick = "qhme_compose_complete_click";
    public static final String recordKsubtitleMenuClick = "qhme_record_ksubtitle_menu_click";
    public static final String mainPageVipClick = "qhme_main_page_vip_click";
    public static final String adShootbannerRequestSuccess = "ad_shootbanner_request_success";
    public static final String adFilterPortraitRewardClick = "ad_filter_portrait_reward_click";
    /**
     * Last of the four lastEvent fields. It starts null and is plain, unsynchronised static state,
     * so its value at any moment is whatever the most recent write by any caller left there.
     */
    public static String lastEventValue;
    public static final String afterPublishToKuaiShareTencentCancel = "qhme_after_publish_to_kuai_share_tencent_cancel";
    public static final String activityPageShowEmpty = "activity_page_show_empty";
    public static final String videoEditVolumeAudio = "qhme_video_edit_volume_audio";
    public static final String mainactivityBtnEdit = "qhme_mainactivity_btn_edit";
    public static final String videoEditClipSpeedSure = "qhme_video_edit_clip_speed_sure";
    public static final String homeAddDivide = "qhme_home_add_divide";
    public static final String homeSnapSeek = "qhme_home_snap_seek";
    public static final String vlogPreviewBeginEditCount = "qhme_vlog_preview_begin_edit_count";
    public static final String tabMineClick = "qhme_tab_mine_Click";
    public static final String splitscreenOutputAdjustNum = "qhme_splitscreen_output_adjust_num";
    public static final String vlogSplitPreviewPlayCount = "qhme_vlog_split_preview_play_count";
    public static final String videoEditKenburnsSelected = "qhme_video_edit_kenburns_selected";
    public static final String discoverPlayDuration = "qhme_discover_play_duration";
    public static final String errorNet = "errorNet";
    public static final String composeEditAgainClick = "qhme_compose_edit_again_click";
    public static final String overlayEditEntryClick = "qhme_overlay_edit_entry_click";
    public static final String vipShowTime = "qhme_vip_show_time";
    public static final String adShootbannerRequestFailure = "ad_shootbanner_request_failure";
    public static final String adFilterPortraitRewardClose = "ad_filter_portrait_reward_close";
    public static final String qeditEditing = "QEdit_editing";
    public static final String afterPublishToKuaiClickShareQzone = "qhme_after_publish_to_kuai_click_share_qzone";
    public static final String openLoginActivity = "open_login_activity";
    public static final String qhmeVideoEditAudioDenoise = "QHME_VIDEO_EDIT_AUDIO_DENOISE";
    public static final String mainactivityBtnManager = "qhme_mainactivity_btn_manager";
    public static final String videoEditGuideGo = "qhme_video_edit_guide_go";
    public static final String videoEditTransferClick = "qhme_video_edit_transfer_click";
    public static final String homeMy = "qhme_home_my";
    public static final String homeSnapSeekId = "qhme_home_snap_seek_id";
    public static final String vlogPreviewCloseCount = "qhme_vlog_preview_close_count";
    public static final String creationBannerClick = "qhme_creation_banner_click";
    public static final String splitscreenOutputClick = "qhme_splitscreen_output_click";
    public static final String vlogSplitPreviewBeginEditCount = "qhme_vlog_split_preview_begin_edit_count";
    public static final String miniProjectOpenApp = "qhme_mini_project_open_app";
    public static final String playCourseToFeedback = "qhme_play_course_to_feedback";
    public static final String empty = "empty";
    public static final String composeCompleteShow = "qhme_compose_complete_show";
    public static final String overlayEditScaleClick = "qhme_overlay_edit_scale_click";
    public static final String vipTermsOfUseClick = "qhme_vip_terms_of_use_click";
    public static final String adShootbannerShow = "ad_shootbanner_show";
    public static final String engineErrorA = "qhme_engine_error_a";
    public static final String watermaskPic = "watermask_pic";
    public static final String afterPublishToKuaiShareQzoneSuccess = "qhme_after_publish_to_kuai_share_qzone_success";
    public static final String openLoginActivityDialog = "open_login_activity_dialog";
    public static final String qhmeVideoEditAudioInflexion = "QHME_VIDEO_EDIT_AUDIO_INFLEXION";
    public static final String fragmentEditBtnBack = "qhme_fragment_edit_btn_back";
    public static final String videoEditGuideSimpleSkip = "qhme_video_edit_guide_simple_skip";
    public static final String videoEditTransferApply = "qhme_video_edit_transfer_apply";
    public static final String homeWanfa = "qhme_home_wanfa";
    public static final String homeSlipeUp = "qhme_home_slipe_up";
    public static final String vlogPreviewAddVideoCount = "qhme_vlog_preview_add_video_count";
    public static final String creationBeautyClick = "qhme_creation_beauty_click";
    public static final String splitscreenLoopClick = "qhme_splitscreen_loop_click";
    public static final String vlogSplitSelectPhotoBack = "qhme_vlog_split_select_photo_back";
    public static final String shareWxCircleDopicSuccess = "qhme_share_wx_circle_dopic_success";
    public static final String templateToFeedback = "qhme_template_to_feedback";
    public static final String content = "content";
    public static final String tutorialUploadClick = "qhme_tutorial_upload_click";
    public static final String overlayEditRotateClick = "qhme_overlay_edit_rotate_click";
    public static final String vipPrivacyPolicyClick = "qhme_vip_privacy_policy_click";
    public static final String adShootbannerClick = "ad_shootbanner_click";
    public static final String engineErrorB = "qhme_engine_error_b";
    public static final String watermaskText = "watermask_text";
    public static final String afterPublishToKuaiShareQzoneCancel = "qhme_after_publish_to_kuai_share_qzone_cancel";
    public static final String loginSuccess = "login_success";
    public static final String qhmeVideoEditAudioTouchPoint = "QHME_VIDEO_EDIT_AUDIO_TOUCH_POINT";
    public static final String fragmentEditBtnContinue = "qhme_fragment_edit_btn_continue";
    public static final String videoEditGuideSkip = "qhme_video_edit_guide_skip";
    public static final String videoEditChromakey = "qhme_video_edit_chromakey";
    public static final String homeShow = "qhme_home_show";
    public static final String homeSlipeDown = "qhme_home_slipe_down";
    public static final String num = "num";
    public static final String creationJointClick = "qhme_creation_joint_click";
    public static final String splitscreenOutlineDragAdjust = "qhme_splitscreen_outline_drag_adjust";
    public static final String vlogSplitSelectPhotoConfirm = "qhme_vlog_split_select_photo_confirm";
    public static final String qhmeShareWxCircleDopicFailed = "qhme_share_wx_circle_dopic_failed";
    public static final String screenRecordMainShow = "qhme_screen_record_main_show";
    public static final String myFavoriteClickItem = "qhme_my_favorite_clickItem";
    public static final String tutorialUploadSuccess = "qhme_tutorial_upload_success";
    public static final String overlayEditVerClick = "qhme_overlay_edit_ver_click";
    public static final String vipRestoreClick = "qhme_vip_restore_click";
    /**
     * Value 6, paired with the adClipbanner keys (request success, request failure, show, and
     * adClipbannerClick declared near the top), all starting "ad_clipbanner_".
     */
    public static final int adTypeClipbanner = 6;
    /**
     * The value is "qhme_InterludeSubtitle", with camel case and capital letters after the prefix.
     * A lowercase or underscored form of those words does not equal it.
     */
    public static final String interludeSubtitle = "qhme_InterludeSubtitle";
    public static final String videoOpening = "video_opening";
    public static final String afterPublishToKuaiClickShareWeibo = "qhme_after_publish_to_kuai_click_share_weibo";
    public static final String loginFail = "login_fail";
    public static final String videoEditAddDecoration = "qhme_video_edit_add_decoration";
    public static final String fragmentEditBtnAdd = "qhme_fragment_edit_btn_add";
    public static final String collegeRecordVideo = "qhme_college_record_video";
    public static final String videoEditAddBtn = "qhme_video_edit_add_btn";
    public static final String homeDraft = "qhme_home_draft";
    public static final String homePauseDetail = "qhme_home_pause_detail";
    public static final String vlogAddVideoBack = "qhme_vlog_add_video_back";
    public static final String creationSpeedClick = "qhme_creation_speed_click";
    public static final String splitscreenAdjustMatrixCount = "qhme_splitscreen_adjust_matrix_count";
    public static final String vlogSplitEditPreviewNext = "qhme_vlog_split_edit_preview_next";
    public static final String doVideo = "qhme_do_video";
    public static final String screenRecordMainStart = "qhme_screen_record_main_start";
    /**
     * The fourth name for the interned "id" value.
     */
    public static final String idFour = "id";
    public static final String tutorialUploadClickShareDouyin = "qhme_tutorial_upload_click_share_douyin";
    public static final String overlayEditHorClick = "qhme_overlay_edit_hor_click";
    public static final String vipBuyClick = "qhme_vip_buy_click";
    public static final String adClipbannerRequestSuccess = "ad_clipbanner_request_success";
    public static final String videoEditClipAnimation = "qhme_video_edit_clip_animation";
    public static final String videoCover = "video_cover";
    public static final String afterPublishToKuaiShareWeiboSuccess = "qhme_after_publish_to_kuai_share_weibo_success";
    public static final String openBindAtivity = "open_bind_ativity";
    public static final String videoEditDelOverlay = "qhme_video_edit_del_overlay";
    public static final String subtitleControlViewDelete = "qhme_subtitle_control_view_delete";
    public static final String collegeEditVideo = "qhme_college_edit_video";
    /**
     * The value is "qhme_video_edit_video_separation", which contains "video" twice and not the
     * word "audio" from the field name. Search for it by value.
     */
    public static final String videoAudioSeparation = "qhme_video_edit_video_separation";
    public static final String homeToFind = "qhme_home_to_find";
    public static final String homePauseDetailId = "qhme_home_pause_detail_id";
    public static final String vlogPreviewChangeTitle = "qhme_vlog_preview_change_title";
    public static final String creationSpiltScreenClick = "qhme_creation_spilt_screen_click";
    public static final String splitscreenReplaceClick = "qhme_splitscreen_replace_click";
    public static final String vlogSplitEditPreviewBack = "qhme_vlog_split_edit_preview_back";
    public static final String packingHeadItemClick = "qhme_packing_head_item_click";
    public static final String screenRecordMainSuccess = "qhme_screen_record_main_success";
    public static final String collectPlayCourse = "qhme_collect_playCourse";
    public static final String tutorialUploadShareDouyinSuccess = "qhme_tutorial_upload_share_douyin_success";
    public static final String videoEditKeyEntry = "qhme_video_edit_key_entry";
    public static final String composePageShow = "qhme_compose_page_show";
    public static final String adClipbannerRequestFailure = "ad_clipbanner_request_failure";
    public static final String videoEditClipAnimationConfirm = "qhme_video_edit_clip_animation_confirm";
    public static final String videoPackage = "qhme_video_package";
    public static final String afterPublishToKuaiShareWeiboCancel = "qhme_after_publish_to_kuai_share_weibo_cancel";
    public static final String openNotneedBindAtivity = "open_notneed_bind_ativity";
    public static final String videoEditAddSticker = "qhme_video_edit_add_sticker";
    public static final String subtitleDelete = "qhme_subtitle_delete";
    public static final String collegeMyProject = "qhme_college_my_project";
    public static final String videoEditEffectAuxfilter = "qhme_video_edit_effect_auxfilter";
    public static final String findToHome = "qhme_find_to_home";
    public static final String homeLikeDetail = "qhme_home_like_detail";
    public static final String vlogEditPreviewNext = "qhme_vlog_edit_preview_next";
    public static final String creationCategoryClick = "qhme_creation_category_click";
    public static final String splitscreenReplaceSucceed = "qhme_splitscreen_replace_succeed";
    public static final String composeVlogSplitCancel = "qhme_compose_vlog_split_cancel";
    public static final String systemshareImport = "qhme_systemshare_import";
    public static final String screenRecordDetailShow = "qhme_screen_record_detail_show";
    /**
     * The fifth name for "id", identical to idOne through idFour.
     */
    public static final String idFive = "id";
    public static final String vodeoUploadFail = "qhme_vodeo_upload_fail";
    public static final String videoEditKeyAdd = "qhme_video_edit_key_add";
    public static final String composePageGiveUpClick = "qhme_compose_page_give_up_click";
    public static final String adClipbannerShow = "ad_clipbanner_show";
    /**
     * Last of the scalar String constants. The fields below are arrays, which are not compile-time
     * constants: they are built when the class is initialised and read at run time. Changing their
     * contents therefore reaches callers without recompiling them, unlike the literals above.
     */
    public static final String selectQualityNewShow = "qhme_select_quality_new_show";

    // Rows: wechat, timeline, tencent, qzone, weibo; columns: click, success, cancel.
    public static final String[][] shareWechatEventsFeed = new String[][]{
            new String[]{"qhme_fm_home_video_click_share_wechat", "qhme_fm_home_video_share_wechat_success", "qhme_fm_home_video_share_wechat_cancel"},
            new String[]{"qhme_fm_home_video_click_share_timeline", "qhme_fm_home_video_share_timeline_success", "qhme_fm_home_video_share_timeline_cancel"},
            new String[]{"qhme_fm_home_video_click_share_tencent", "qhme_fm_home_video_share_tencent_success", "qhme_fm_home_video_share_tencent_cancel"},
            new String[]{"qhme_fm_home_video_click_share_qzone", "qhme_fm_home_video_share_qzone_success", "qhme_fm_home_video_share_qzone_cancel"},
            new String[]{"qhme_fm_home_video_click_share_weibo", "qhme_fm_home_video_share_weibo_success", "qhme_fm_home_video_share_weibo_cancel"}
    };
    /**
     * Same five-by-three layout as the feed table above, with the home-share prefix. Valid indices
     * are 0 to 4 for the row and 0 to 2 for the column, and anything else throws
     * ArrayIndexOutOfBoundsException. For example, [1][2] yields
     * "qhme_home_share_share_timeline_cancel", where "share" appears twice because the prefix ends
     * in "share".
     */
    public static final String[][] shareWechatEventsHome = new String[][]{
            new String[]{"qhme_home_share_click_share_wechat", "qhme_home_share_share_wechat_success", "qhme_home_share_share_wechat_cancel"},
            new String[]{"qhme_home_share_click_share_timeline", "qhme_home_share_share_timeline_success", "qhme_home_share_share_timeline_cancel"},
            new String[]{"qhme_home_share_click_share_tencent", "qhme_home_share_share_tencent_success", "qhme_home_share_share_tencent_cancel"},
            new String[]{"qhme_home_share_click_share_qzone", "qhme_home_share_share_qzone_success", "qhme_home_share_share_qzone_cancel"},
            new String[]{"qhme_home_share_click_share_weibo", "qhme_home_share_share_weibo_success", "qhme_home_share_share_weibo_cancel"}
    };
    /**
     * Same layout again with the "qhme_detail_share_" prefix. A given row and column hold the same
     * action in every one of the five tables, so a caller can pick the table by screen and keep
     * its indices: [1][0] is "qhme_detail_share_click_share_timeline" here.
     */
    public static final String[][] shareWechatEventsDetail = new String[][]{
            new String[]{"qhme_detail_share_click_share_wechat", "qhme_detail_share_share_wechat_success", "qhme_detail_share_share_wechat_cancel"},
            new String[]{"qhme_detail_share_click_share_timeline", "qhme_detail_share_share_timeline_success", "qhme_detail_share_share_timeline_cancel"},
            new String[]{"qhme_detail_share_click_share_tencent", "qhme_detail_share_share_tencent_success", "qhme_detail_share_share_tencent_cancel"},
            new String[]{"qhme_detail_share_click_share_qzone", "qhme_detail_share_share_qzone_success", "qhme_detail_share_share_qzone_cancel"},
            new String[]{"qhme_detail_share_click_share_weibo", "qhme_detail_share_share_weibo_success", "qhme_detail_share_share_weibo_cancel"}
    };
    /**
     * Same layout with the "qhme_about_us_" prefix. Only the prefix is final: the outer and inner
     * arrays are ordinary arrays, so any caller can overwrite an element or a whole row. Such a
     * change is then seen by every later reader.
     */
    public static final String[][] shareWechatEventsAboutUs = new String[][]{
            new String[]{"qhme_about_us_click_share_wechat", "qhme_about_us_share_wechat_success", "qhme_about_us_share_wechat_cancel"},
            new String[]{"qhme_about_us_click_share_timeline", "qhme_about_us_share_timeline_success", "qhme_about_us_share_timeline_cancel"},
            new String[]{"qhme_about_us_click_share_tencent", "qhme_about_us_share_tencent_success", "qhme_about_us_share_tencent_cancel"},
            new String[]{"qhme_about_us_click_share_qzone", "qhme_about_us_share_qzone_success", "qhme_about_us_share_qzone_cancel"},
            new String[]{"qhme_about_us_click_share_weibo", "qhme_about_us_share_weibo_success", "qhme_about_us_share_weibo_cancel"}
    };
    /**
     * Same layout with the "qhme_web_" prefix, the last of the five share tables. Column 0 always
     * holds the "click_share_" form, and columns 1 and 2 hold the "share_..._success" and
     * "share_..._cancel" forms.
     */
    public static final String[][] shareWechatEventsWeb = new String[][]{
            new String[]{"qhme_web_click_share_wechat", "qhme_web_share_wechat_success", "qhme_web_share_wechat_cancel"},
            new String[]{"qhme_web_click_share_timeline", "qhme_web_share_timeline_success", "qhme_web_share_timeline_cancel"},
            new String[]{"qhme_web_click_share_tencent", "qhme_web_share_tencent_success", "qhme_web_share_tencent_cancel"},
            new String[]{"qhme_web_click_share_qzone", "qhme_web_share_qzone_success", "qhme_web_share_qzone_cancel"},
            new String[]{"qhme_web_click_share_weibo", "qhme_web_share_weibo_success", "qhme_web_share_weibo_cancel"}
    };
    /**
     * Six entries, indices 0 to 5. Index 1 is "qhme_video_edit_sticker_del" and index 5 is
     * "qhme_video_edit_sticker_sound". The array is built once at class initialisation, and its
     * length of 6 bounds any index a caller passes.
     */
    public static final String[] stickerMenuEvents = new String[]{
            "qhme_video_edit_sticker_copy",
            "qhme_video_edit_sticker_del",
            "qhme_video_edit_sticker_type",
            "qhme_video_edit_sticker_mix",
            "qhme_video_edit_sticker_anim",
            "qhme_video_edit_sticker_sound"
    };
    /**
     * A single-entry array, so only index 0 is valid. Its value, "qhme_video_edit_del_sticker",
     * puts the words in a different order from stickerMenuEvents[1] ("..._sticker_del"), so the
     * two are distinct keys.
     */
    public static final String[] stickerDeleteEvents = new String[]{
            "qhme_video_edit_del_sticker"
    };
    /**
     * Five entries in the order copy, delete, edit, style, split, at indices 0 to 4. Index 3, for
     * example, is "qhme_video_edit_style_subtitle".
     */
    public static final String[] subtitleMenuEvents = new String[]{
            "qhme_video_edit_copy_subtitle",
            "qhme_video_edit_del_subtitle",
            "qhme_video_edit_edit_subtitle",
            "qhme_video_edit_style_subtitle",
            "qhme_video_edit_split_subtitle"
    };
    /**
     * Three entries ordered edit, style, delete. This differs from subtitleMenuEvents, so one
     * index does not name the same action in both arrays: index 1 is style here but delete there.
     */
    public static final String[] subtitleCoverEvents = new String[]{
            "qhme_video_edit_edit_subtitle_cover",
            "qhme_video_edit_style_subtitle_cover",
            "qhme_video_edit_del_subtitle_cover"
    };
    /**
     * Eleven entries, indices 0 to 10, so length is 11 and index 10 is
     * "qhme_fragment_edit_pip_bottom_keyframe". Every value shares the
     * "qhme_fragment_edit_pip_bottom_" prefix, and they differ only in the final word.
     */
    public static final String[] pipBottomMenuEvents = new String[]{
            "qhme_fragment_edit_pip_bottom_copy",
            "qhme_fragment_edit_pip_bottom_delete",
            "qhme_fragment_edit_pip_bottom_mix",
            "qhme_fragment_edit_pip_bottom_voise",
            "qhme_fragment_edit_pip_bottom_speedChange",
            "qhme_fragment_edit_pip_bottom_digout",
            "qhme_fragment_edit_pip_bottom_volume",
            "qhme_fragment_edit_pip_bottom_denoise",
            "qhme_fragment_edit_pip_bottom_inflexion",
            "qhme_fragment_edit_pip_bottom_split",
            "qhme_fragment_edit_pip_bottom_keyframe"
    };
    /**
     * Declared with the brackets after the name, which Java treats as the same String[] type as
     * the other arrays. It has six entries, indices 0 to 5, all starting
     * "qhme_fragment_edit_bottom_", and index 5 is "qhme_fragment_edit_bottom_picture".
     */
    public static final String editBottomMenuEvents[] = new String[]{
            "qhme_fragment_edit_bottom_music",
            "qhme_fragment_edit_bottom_sound",
            "qhme_fragment_edit_bottom_pip",
            "qhme_fragment_edit_bottom_subtitile",
            "qhme_fragment_edit_bottom_sticker",
            "qhme_fragment_edit_bottom_picture"
    };
    /**
     * Three entries, indices 0 to 2: scale, fill style and background, all with the
     * "qhme_fragment_edit_setting_" prefix. Index 3 or above throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final String[] editSettingMenuEvents = new String[]{
            "qhme_fragment_edit_setting_scale",
            "qhme_fragment_edit_setting_fill_style",
            "qhme_fragment_edit_setting_bg"
    };
    /**
     * Three entries, again declared with brackets after the name. Index 2,
     * "qhme_fragment_packaging_bottom_picture", ends in the same word as editBottomMenuEvents[5]
     * but has a different prefix, so the two never compare equal.
     */
    public static final String packagingBottomMenuEvents[] = new String[]{
            "qhme_fragment_packaging_bottom_head",
            "qhme_fragment_packaging_bottom_cover",
            "qhme_fragment_packaging_bottom_picture"};
}
