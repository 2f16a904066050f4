/*
 * Holds the player's cloud-control tuning values, with a default for each field, and builds them
 * from a JSON string whose "play" object overrides those defaults key by key. fromJsonStr starts
 * from a fresh default instance and returns it unchanged when the input is empty or cannot be
 * parsed. It also returns it unchanged when the "play" object is missing or has enable equal to 0.
 * Otherwise it maps each recognised JSON key onto one setter. It logs how many keys matched
 * against the field count from getVarCount. The getters return the stored values, except the two
 * H.265 decoder flags, which isX86 forces to 0 on x86 CPUs.
 */
package com.qihoo.livecloud.config;

import android.os.Build;
import android.text.TextUtils;

import com.qihoo.livecloud.utils.PlayerLogger;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerSettings {
    /**
     * Package-private log tag shared by every log line in fromJsonStr.
     */
    static final String TAG = "NewCloudControl";

    /**
     * Sentinel that the two gp_play_state_upload fields start with; fromJsonStr never sets those
     * fields, so they keep it unless a caller uses the setters.
     */
    private static final int NO_USE_CLOUDCONTROL = -1000;

    /**
     * Fields carry no access modifier, so code in the same package can read them directly and skip
     * the getters, including the x86 override on the 265 decoder flags.
     */
    int enable = 1;                         //云控总开关

    int skipDetectFull = 1;                 // 0:正常play，1:直接play
    int bufferingType = 0;
    int bufferingFirst = 300;               // 首次buffering大小
    int bufferingMaxTime = 10000;           // 播放缓冲，直播延时
    int use_sound_speed = 0;                //0关 1开
    int duration_sound_speed_1 = 10000;     // Unit: ms
    int use_rtmp_delay_reconnection = 0;    //0关 1开
    /**
     * Read from JSON with getDouble and narrowed to float, so extra precision in the config is
     * dropped.
     */
    float sound_speed_1 = 2.0f;
    int duration_delay_reconnection = 15000;// Unit: ms
    int use_framedrop_first = 0;            //0关 1开
    int max_buffering_delay = 2000;         // 实时动态buffer时长
    int max_rtmp_reconnection_waittime = 2000;
    int huikan_skip_detect_fullstreaminfo = 1;
    int huikan_buffering_first = 300;
    int huikan_buffering_max_time = 2000;

    int use_hw_decode = 0;                  //0关 1开
    int use_ffmpeg_hw_decode = 0;
    int gp_play_state_upload = NO_USE_CLOUDCONTROL;
    /**
     * Declared long although the sentinel is an int; the int -1000 widens to -1000L.
     */
    long gp_play_state_upload_size = NO_USE_CLOUDCONTROL;
    int use_qy265dec = 0;
    int open_addgroup = 0;
    int switch_buffering_first = 0;
    int use_lent265decode = 0;
    int use_hw_record = 0;                  //default 0
    int max_analyze_duration = 0;           // 默认不设值
    /**
     * The only double field; fromJsonStr stores getDouble without narrowing, so 1.5 stays 1.5.
     */
    double ip_scheduling_timeout = 1.5;
    int pre_scheduling_dirtytime = 60;
    int failed_count_265 = 2;               //265 统计 error 值
    int plugin_type = 0;                    // player_plugintype

    int filter_enable = 1;
    int filter_mode = 0;
    /**
     * The three filter floats are read as strings and parsed, unlike the numeric getters used for
     * the other keys.
     */
    float filter_brightness = 0.05f;
    float filter_contrast = 1.16f;
    float filter_saturation = 1.2f;

    int av_sync_statistics_duration = 10000;
    int av_diff_warning_threshold = 300;

    /**
     * 解析json中play对象的配置
     */


    public static PlayerSettings fromJsonStr(String newConfig) {

        // Created before any parsing so that every early return and the exception path hand back
        // an instance with all defaults in place.
        PlayerSettings r = new PlayerSettings();

        // Covers both null and "": the caller gets pure defaults and nothing is logged.
        if (TextUtils.isEmpty(newConfig)) {
            return r;
        }
        JSONObject json;
        try {
            // Malformed JSON throws JSONException here, which jumps to the catch below and returns
            // the defaults.
            json = new JSONObject(newConfig);
            // getJSONObject throws JSONException when "play" is absent or not an object, so that
            // case also ends in the catch with defaults.
            JSONObject jsPlayInfo = json.getJSONObject("play");

            if (jsPlayInfo == null) {
                return r;
            }

            if (jsPlayInfo.has("enable")) {
                // Checked before the loop so that enable = 0 stops before any other key is
                // applied; getInt throws if the value is not numeric, which also ends in the
                // catch.
                if (jsPlayInfo.getInt("enable") == 0) {
                    PlayerLogger.v(TAG, "PlayerSettings enable = 0 return " + r.toString());
                    return r;
                }

            }

            // Keys arrive as Object from the raw Iterator; each is cast to String below, since
            // JSONObject keys are strings.
            Iterator iterator = jsPlayInfo.keys();
            Object key;
            String t;
            int allcount = 0;//json串中总数
            int notcount = 0; //不符合的个数
            int matchcont = 0; //符合的个数

            // Each pass handles one key, and if a key appears in the chain it is applied exactly
            // once. The loop ends with allcount equal to matchcont plus notcount, because every
            // branch either reaches the matchcont increment or continues past it.
            while (iterator.hasNext()) {
                key = iterator.next();
                allcount++;

                // The JSON key names differ from the field names in many branches, for example
                // "optimize_delay" feeds use_sound_speed and "vod_fast_open" feeds
                // huikan_skip_detect_fullstreaminfo, so look here, not at field names, to see
                // which key sets which field.
                if (((String) key).equals("live_fast_open")) {                      // 1:直接play，0:正常play
                    r.setSkipDetectFull(jsPlayInfo.getInt((String) key));
                } else if (((String) key).equals("live_buffering_type")) {
                    r.setBufferingType(jsPlayInfo.getInt((String) key));
                } else if (((String) key).equals("live_buffering_first")) {         // 首次buffering大小
                    r.setBufferingFirst(jsPlayInfo.getInt((String) key));
                } else if (((String) key).equals("live_buffering_max_time")) {      // 播放缓冲，直播延时
                    r.setBufferingMaxTime(jsPlayInfo.getInt((String) key));
                } else if (((String) key).equals("optimize_delay")) {               // 0关，1开
                    r.setUse_sound_speed(jsPlayInfo.getInt((String) key));
                } else if (((String) key).equals("duration_chase_track")) {
                    r.setDuration_sound_speed_1(jsPlayInfo.getInt((String) key));
                } else if (((String) key).equals("chase_track_speed")) {
                    // chase_track_speed is read as double then cast, so a config value of 2.5
                    // becomes 2.5f in sound_speed_1.
                    r.setSound_speed_1((float) jsPlayInfo.getDouble((String) key));
                } else if (((String) key).equals("use_delay_reconnection")) {       // rtmp流，0关，1开
                    r.setUse_rtmp_delay_reconnection(jsPlayInfo.getInt((String) key));
                } else if (((String) key).equals("duration_delay_reconnection")) {
                    r.setDuration_delay_reconnection(jsPlayInfo.getInt((String) key));
                } else if (((String) key).equals("max_reconnection_waittime")) {
                    r.setMax_rtmp_reconnection_waittime(jsPlayInfo.getInt((String) key));
                } else if (((String) key).equals("use_framedrop_first")) {
                    r.setUse_framedrop_first(jsPlayInfo.getInt((String) key));
                } else if (((String) key).equals("max_buffering_delay")) {
                    r.setMax_buffering_delay(jsPlayInfo.getInt((String) key));
                } else if (((String) key).equals("vod_fast_open")) {
                    r.setHuikan_skip_detect_fullstreaminfo(jsPlayInfo.getInt((String) key));
                } else if (((String) key).equals("vod_buffering_first")) {
                    r.setHuikan_buffering_first(jsPlayInfo.getInt((String) key));
                } else if (((String) key).equals("vod_buffering_max_time")) {
                    r.setHuikan_buffering_max_time(jsPlayInfo.getInt((String) key));
                } else if (((String) key).equals("use_hw_decode")) {                 // 1硬解，0软解
                    r.setUse_hw_decode(jsPlayInfo.getInt((String) key));
                } else if (((String) key).equals("use_ffmpeg_hw_decode")) {          //是否使用ffmpeg硬解
                    r.setUse_ffmpeg_hw_decode(jsPlayInfo.getInt((String) key));
                } else if (((String) key).equals("use_h265decode")) {               // 1是，0否
                    r.setUse_qy265dec(jsPlayInfo.getInt((String) key));
                } else if (((String) key).equals("use_lent265decode")) {
                    r.setUse_lent265decode(jsPlayInfo.getInt((String) key));
                } else if (((String) key).equals("open_addgroup")) {                // 1是，0否
                    r.setOpen_addgroup(jsPlayInfo.getInt((String) key));
                } else if (((String) key).equals("switch_buffering_first")) {       // 1是，0否
                    r.setSwitch_buffering_first(jsPlayInfo.getInt((String) key));
                } else if (((String) key).equals("use_hw_record")) {
                    r.setUse_hw_record(jsPlayInfo.getInt((String) key));
                } else if (((String) key).equals("ip_scheduling_timeout")) {
                    // getDouble also accepts an integer JSON value, so "ip_scheduling_timeout": 2
                    // stores 2.0.
                    r.setIp_scheduling_timeout(jsPlayInfo.getDouble((String) key));
                } else if (((String) key).equals("pre_scheduling_dirtytime")) {
                    r.setPre_scheduling_dirtytime(jsPlayInfo.getInt((String) key));
                } else if (((String) key).equals("failed_count_265")) {             // 265 统计 error 值
                    r.setFailed_count_265(jsPlayInfo.getInt((String) key));
                } else if (((String) key).equals("enable")) {
                    // Only nonzero values reach here, because enable = 0 already returned before
                    // the loop; a value such as 2 is stored as is.
                    r.setEnable(jsPlayInfo.getInt((String) key));
                } else if (((String) key).equals("plugin_type")) {
                    r.setPlugin_type(jsPlayInfo.getInt((String) key));
                } else if (((String) key).equals("filter_enable")) {
                    r.setFilter_enable(jsPlayInfo.getInt((String) key));
                } else if (((String) key).equals("filter_mode")) {
                    r.setFilter_mode(jsPlayInfo.getInt((String) key));
                } else if (((String) key).equals("filter_brightness")) {
                    // getString returns a string form of a JSON number as well, so both "0.1" and
                    // 0.1 in the config reach Float.parseFloat.
                    t = jsPlayInfo.getString((String) key);
                    // 空值保留默认值，但仍计为匹配
                    if (!TextUtils.isEmpty(t)) {
                        try {
                            // Text that does not parse as a float is swallowed, leaving the
                            // default 0.05f, and the key still counts as matched.
                            r.setFilter_brightness(Float.parseFloat(t));
                        } catch (Exception e) {

                        }
                    }
                } else if (((String) key).equals("filter_contrast")) {
                    t = jsPlayInfo.getString((String) key);
                    if (!TextUtils.isEmpty(t)) {
                        try {
                            // Same handling as brightness: unparsable text keeps 1.16f and still
                            // counts as matched.
                            r.setFilter_contrast(Float.parseFloat(t));
                        } catch (Exception e) {
                        }
                    }
                } else if (((String) key).equals("filter_saturation")) {
                    t = jsPlayInfo.getString((String) key);
                    if (!TextUtils.isEmpty(t)) {
                        try {
                            // Same handling again: unparsable text keeps 1.2f and still counts as
                            // matched.
                            r.setFilter_saturation(Float.parseFloat(t));
                        } catch (Exception e) {
                        }
                    }
                }else if (((String) key).equals("av_sync_statistics_duration")) {
                    // Like the other integer keys, a non-numeric value makes getInt throw, which
                    // ends the whole loop in the catch.
                    r.setAv_sync_statistics_duration(jsPlayInfo.getInt((String) key));
                }else if (((String) key).equals("av_diff_warning_threshold")) {
                    r.setAv_diff_warning_threshold(jsPlayInfo.getInt((String) key));
                } else {
                    // Unknown keys are logged one by one and counted in notcount, and the continue
                    // skips the matchcont increment.
                    PlayerLogger.v(TAG, "play json not match key =  " + key);
                    notcount++;
                    continue;
                }

                matchcont++;
            }

            // Compares keys seen and matched with the field count: 34 keys can be matched while
            // getVarCount reports 37, so a full config still shows three more fields than matches.
            PlayerLogger.v(TAG, "play json all obj count " + allcount
                    + " var count " + r.getVarCount()
                    + " match count " + matchcont
                    + " not match count " + notcount
                    + " gp_play_state_upload and gp_play_state_upload_size not used and 4 p2p key");

            // Logs the final values as stored in the fields, before any getter adjustment.
            PlayerLogger.v(TAG, r.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return r;
    }

    /**
     * Static and stateless, so it reads Build.CPU_ABI again on each call; each 265-flag getter
     * call therefore does its own ABI check.
     */
    public static boolean isX86() {
        try {
            String cpuabi = Build.CPU_ABI;
            if (cpuabi != null) {
                // Lower-casing then a substring match means both "x86" and "x86_64" count as x86.
                return cpuabi.toLowerCase().contains("x86");
            }
        } catch (Throwable e) {
        }
        // Reached when the ABI string is null or reading it throws; both cases are treated as not
        // x86.
        return false;
    }


    public int getAv_diff_warning_threshold() {
        return av_diff_warning_threshold;
    }

    public int getAv_sync_statistics_duration() {
        return av_sync_statistics_duration;
    }

    public int getBufferingFirst() {
        return bufferingFirst;
    }

    public int getBufferingMaxTime() {
        return bufferingMaxTime;
    }

    public int getBufferingType() {
        return bufferingType;
    }

    public int getDuration_delay_reconnection() {
        return duration_delay_reconnection;
    }

    public int getDuration_sound_speed_1() {
        return duration_sound_speed_1;
    }

    public int getEnable() {
        return enable;
    }

    public int getFailed_count_265() {
        return failed_count_265;
    }

    public float getFilter_brightness() {
        return filter_brightness;
    }

    public float getFilter_contrast() {
        return filter_contrast;
    }

    public int getFilter_enable() {
        return filter_enable;
    }

    public int getFilter_mode() {
        return filter_mode;
    }

    public float getFilter_saturation() {
        return filter_saturation;
    }

    public int getGp_play_state_upload() {
        return gp_play_state_upload;
    }

    public long getGp_play_state_upload_size() {
        return gp_play_state_upload_size;
    }

    public int getHuikan_buffering_first() {
        return huikan_buffering_first;
    }

    public int getHuikan_buffering_max_time() {
        return huikan_buffering_max_time;
    }

    public int getHuikan_skip_detect_fullstreaminfo() {
        return huikan_skip_detect_fullstreaminfo;
    }

    public double getIp_scheduling_timeout() {
        return ip_scheduling_timeout;
    }

    public int getMax_analyze_duration() {
        return max_analyze_duration;
    }

    public int getMax_buffering_delay() {
        return max_buffering_delay;
    }

    public int getMax_rtmp_reconnection_waittime() {
        return max_rtmp_reconnection_waittime;
    }

    public int getOpen_addgroup() {
        return open_addgroup;
    }

    public int getPlugin_type() {
        return plugin_type;
    }

    public int getPre_scheduling_dirtytime() {
        return pre_scheduling_dirtytime;
    }

    public int getSkipDetectFull() {
        return skipDetectFull;
    }

    public float getSound_speed_1() {
        return sound_speed_1;
    }

    public int getSwitch_buffering_first() {
        return switch_buffering_first;
    }

    public int getUse_ffmpeg_hw_decode() {
        return use_ffmpeg_hw_decode;
    }

    public int getUse_framedrop_first() {
        return use_framedrop_first;
    }

    public int getUse_hw_decode() {
        return use_hw_decode;
    }

    public int getUse_hw_record() {
        return use_hw_record;
    }

    public int getUse_lent265decode() {
        // On x86 this returns 0 whatever was configured, so a stored 1 stays visible in toString
        // and in direct field reads but not through this getter.
        if (isX86()) {
            return 0;
        } else {
            return use_lent265decode;
        }
    }

    public int getUse_qy265dec() {
        // Same x86 rule as getUse_lent265decode: the stored use_qy265dec set from "use_h265decode"
        // is kept but reported as 0 on x86.
        if (isX86()) {
            return 0;
        } else {
            return use_qy265dec;
        }
    }

    public int getUse_rtmp_delay_reconnection() {
        return use_rtmp_delay_reconnection;
    }

    public int getUse_sound_speed() {
        return use_sound_speed;
    }

    /**
     * Derives the field count from toString instead of reflection, by counting "=" signs, one per
     * "name=value" entry; with the current toString that gives 37.
     */
    public int getVarCount() {
        int r = 0;
        try {
            String ret = toString();
            // A plain "=" pattern, so the count is right only while no printed name or value
            // contains "="; numbers printed by Java never do.
            Pattern pattern = Pattern.compile("=");
            Matcher matcher = pattern.matcher(ret);
            while (matcher.find()) {
                r++;
            }
        } catch (Throwable e) {
        }

        // Returns 0 if anything above throws; it is only used in the fromJsonStr log line.
        return r;
    }

    public void setAv_diff_warning_threshold(int av_diff_warning_threshold) {
        this.av_diff_warning_threshold = av_diff_warning_threshold;
    }

    public void setAv_sync_statistics_duration(int av_sync_statistics_duration) {
        this.av_sync_statistics_duration = av_sync_statistics_duration;
    }

    public void setBufferingFirst(int bufferingFirst) {
        this.bufferingFirst = bufferingFirst;
    }

    public void setBufferingMaxTime(int bufferingMaxTime) {
        this.bufferingMaxTime = bufferingMaxTime;
    }

    public void setBufferingType(int bufferingType) {
        this.bufferingType = bufferingType;
    }

    public void setDuration_delay_reconnection(int duration_delay_reconnection) {
        this.duration_delay_reconnection = duration_delay_reconnection;
    }

    public void setDuration_sound_speed_1(int duration_sound_speed_1) {
        this.duration_sound_speed_1 = duration_sound_speed_1;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setFailed_count_265(int failed_count_265) {
        this.failed_count_265 = failed_count_265;
    }

    public void setFilter_brightness(float filter_brightness) {
        this.filter_brightness = filter_brightness;
    }

    public void setFilter_contrast(float filter_contrast) {
        this.filter_contrast = filter_contrast;
    }

    public void setFilter_enable(int filter_enable) {
        this.filter_enable = filter_enable;
    }

    public void setFilter_mode(int filter_mode) {
        this.filter_mode = filter_mode;
    }

    public void setFilter_saturation(float filter_saturation) {
        this.filter_saturation = filter_saturation;
    }

    public void setGp_play_state_upload(int gp_play_state_upload) {
        // Setting these two fields is the only way to move them off the -1000 sentinel, since
        // fromJsonStr has no key for them.
        this.gp_play_state_upload = gp_play_state_upload;
    }

    public void setGp_play_state_upload_size(long gp_play_state_upload_size) {
        this.gp_play_state_upload_size = gp_play_state_upload_size;
    }

    public void setHuikan_buffering_first(int huikan_buffering_first) {
        this.huikan_buffering_first = huikan_buffering_first;
    }

    public void setHuikan_buffering_max_time(int huikan_buffering_max_time) {
        this.huikan_buffering_max_time = huikan_buffering_max_time;
    }

    public void setHuikan_skip_detect_fullstreaminfo(int huikan_skip_detect_fullstreaminfo) {
        this.huikan_skip_detect_fullstreaminfo = huikan_skip_detect_fullstreaminfo;
    }

    public void setIp_scheduling_timeout(double ip_scheduling_timeout) {
        this.ip_scheduling_timeout = ip_scheduling_timeout;
    }

    public void setMax_analyze_duration(int max_analyze_duration) {
        // max_analyze_duration also has no JSON key in fromJsonStr, so its default 0 changes only
        // through this setter.
        this.max_analyze_duration = max_analyze_duration;
    }

    public void setMax_buffering_delay(int max_buffering_delay) {
        this.max_buffering_delay = max_buffering_delay;
    }

    public void setMax_rtmp_reconnection_waittime(int max_rtmp_reconnection_waittime) {
        this.max_rtmp_reconnection_waittime = max_rtmp_reconnection_waittime;
    }

    public void setOpen_addgroup(int open_addgroup) {
        this.open_addgroup = open_addgroup;
    }

    public void setPlugin_type(int plugin_type) {
        this.plugin_type = plugin_type;
    }

    public void setPre_scheduling_dirtytime(int pre_scheduling_dirtytime) {
        this.pre_scheduling_dirtytime = pre_scheduling_dirtytime;
    }

    public void setSkipDetectFull(int skipDetectFull) {
        this.skipDetectFull = skipDetectFull;
    }

    public void setSound_speed_1(float sound_speed_1) {
        this.sound_speed_1 = sound_speed_1;
    }

    public void setSwitch_buffering_first(int switch_buffering_first) {
        this.switch_buffering_first = switch_buffering_first;
    }

    public void setUse_ffmpeg_hw_decode(int use_ffmpeg_hw_decode) {
        this.use_ffmpeg_hw_decode = use_ffmpeg_hw_decode;
    }

    public void setUse_framedrop_first(int use_framedrop_first) {
        this.use_framedrop_first = use_framedrop_first;
    }

    public void setUse_hw_decode(int use_hw_decode) {
        this.use_hw_decode = use_hw_decode;
    }

    public void setUse_hw_record(int use_hw_record) {
        this.use_hw_record = use_hw_record;
    }

    public void setUse_lent265decode(int use_lent265decode) {
        this.use_lent265decode = use_lent265decode;
    }

    public void setUse_qy265dec(int use_qy265dec) {
        // Stores the raw flag; the x86 check happens only when the value is read through
        // getUse_qy265dec.
        this.use_qy265dec = use_qy265dec;
    }

    public void setUse_rtmp_delay_reconnection(int use_rtmp_delay_reconnection) {
        this.use_rtmp_delay_reconnection = use_rtmp_delay_reconnection;
    }

    public void setUse_sound_speed(int use_sound_speed) {
        this.use_sound_speed = use_sound_speed;
    }

    @Override
    public String toString() {
        // Prints raw field values, not getter results. On x86 the 265 flags shown here can differ
        // from what the getters return. getVarCount relies on each entry keeping the "name=value"
        // form, so a new field added here raises that count by one.
        return "PlayerSettings{" +
                "enable=" + enable +
                ", skipDetectFull=" + skipDetectFull +
                ", bufferingType=" + bufferingType +
                ", bufferingFirst=" + bufferingFirst +
                ", bufferingMaxTime=" + bufferingMaxTime +
                ", use_sound_speed=" + use_sound_speed +
                ", duration_sound_speed_1=" + duration_sound_speed_1 +
                ", sound_speed_1=" + sound_speed_1 +
                ", use_rtmp_delay_reconnection=" + use_rtmp_delay_reconnection +
                ", duration_delay_reconnection=" + duration_delay_reconnection +
                ", use_framedrop_first=" + use_framedrop_first +
                ", max_buffering_delay=" + max_buffering_delay +
                ", max_rtmp_reconnection_waittime=" + max_rtmp_reconnection_waittime +
                ", huikan_skip_detect_fullstreaminfo=" + huikan_skip_detect_fullstreaminfo +
                ", huikan_buffering_first=" + huikan_buffering_first +
                ", huikan_buffering_max_time=" + huikan_buffering_max_time +
                ", use_hw_decode=" + use_hw_decode +
                ", use_ffmpeg_hw_decode=" + use_ffmpeg_hw_decode +
                ", gp_play_state_upload=" + gp_play_state_upload +
                ", gp_play_state_upload_size=" + gp_play_state_upload_size +
                ", use_qy265dec=" + use_qy265dec +
                ", open_addgroup=" + open_addgroup +
                ", switch_buffering_first=" + switch_buffering_first +
                ", use_lent265decode=" + use_lent265decode +
                ", use_hw_record=" + use_hw_record +
                ", max_analyze_duration=" + max_analyze_duration +
                ", ip_scheduling_timeout=" + ip_scheduling_timeout +
                ", pre_scheduling_dirtytime=" + pre_scheduling_dirtytime +
                ", failed_count_265=" + failed_count_265 +
                ", plugin_type=" + plugin_type +
                ", filter_enable=" + filter_enable +
                ", filter_mode=" + filter_mode +
                ", filter_brightness=" + filter_brightness +
                ", filter_contrast=" + filter_contrast +
                ", filter_saturation=" + filter_saturation +
                ", av_sync_statistics_duration=" + av_sync_statistics_duration +
                ", av_diff_warning_threshold=" + av_diff_warning_threshold +
                '}';
    }
}
