/*
 * Records keyframes of filter properties at playback positions and merges them into per-filter
 * properties whose values list every keyframe. startAnimation and stopAnimation each capture the
 * current properties of the target filters at the playhead, measured from the start of the track's
 * visible range, and insert them into a list sorted by position. The target track is the selected
 * element, or the first model element when nothing is selected, and it is cached after the first
 * successful lookup. With lock set, the merged properties of all keyframes are queued on the
 * filter tool for that track; without it, the keyframe is only stored.
 */
package app.editor.tool;

import android.text.TextUtils;
import android.util.Pair;

import app.timeline.element.Element2;
import app.timeline.element.TrackItem;

import app.util.debug.ThreadGuard;

import com.badlogic.utils.Logger2;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 关键帧动画编辑工具
 */
public abstract class AnimationTool extends Tool {

    private static final String LOG_TAG = "a";

    /**
     * Per-filter property that holds the easing connector written between a keyframe's position
     * and each value. It is read per keyframe and is never merged as a property itself.
     */
    public static final String ANIMATE_COMBINE_KEY = "_qmeapp:animate_combine";

    /**
     * Keyframes as (position, filter id to properties), kept in ascending position order by
     * insertSegment. Entries with equal positions keep their insertion order.
     */
    private List<Pair<Integer, Map<String, Properties>>> segments = new LinkedList<>();

    /**
     * Cached by resolveTrack. loadProperties reads this field rather than a parameter, so it
     * expects resolveTrack to have run first.
     */
    Element2 track = null;

    /**
     * Set by resolveTrack when no element is selected. applyAnimation then checks that the
     * fallback track is editable or a group.
     */
    private boolean overrideMode = false;

    /**
     * Bounds of the visible range, refreshed on each applyAnimation: the hidden count, then the
     * hidden plus the visible count. Both are -1 until the first call.
     */
    private int rangeStart = -1;
    private int rangeEnd = -1;
    private boolean animating = false;
    /**
     * Null means getFilterIds falls back to the filter tool's current id.
     */
    private String[] filterIds = null;

    public AnimationTool(final ToolRegistry manager) {
        super(manager);
        setToolName("tool.anchor");
    }

    public void onStop() {}

    /**
     * 配置要调整属性的滤镜
     */
    public AnimationTool(final ToolRegistry manager, String[] ids) {
        super(manager);
        setToolName("tool.anchor");
        if (ids != null && ids.length > 0) {
            // Copied so later changes to the caller's array do not alter the ids. A null or empty
            // array leaves the default in place.
            filterIds = Arrays.copyOf(ids, ids.length);
        }
    }

    /**
     * Joins each filter property across keyframes into one string of position, connector and value
     * followed by ';', in list order. Example: alpha 0 at position 0 with no connector, then alpha
     * 1 at position 30 with connector ~, gives 00;30~1;. A filter or property missing from a
     * keyframe adds nothing for that position.
     */
    private Map<String, Properties> combineSegments() {
        Map<String, Properties> result = new HashMap();

        Map<String, Map<String, StringBuffer>> builders = new HashMap();

        // 动画参数
        int size = segments.size();
        for (int i = 0; i < size; i++) {

            Pair<Integer, Map<String, Properties>> segment = segments.get(i);

            // 当前关键帧
            int position = segment.first;
            // 当前关键帧 - 滤镜 - 参数列表
            Map<String, Properties> map = segment.second;

            for (String filterId : map.keySet()) {

                // 当前关键帧 - 当前滤镜 - 参数列表
                Map<String, StringBuffer> filterMap = builders.get(filterId);
                if (filterMap == null) {
                    filterMap = new HashMap<>();
                    builders.put(filterId, filterMap);
                }

                // 取得属性
                Properties properties = map.get(filterId);

                // 获取 ANIMATE_COMBINE_KEY 配置
                String val = properties.getProperty(ANIMATE_COMBINE_KEY, "");
                // Only an empty connector, | or ~ passes this check.
                com.qihoo.qme.util.AssertUtil.check(val.equals("") || val.equals("|") || val.equals("~"), "缓动连接符不合法");

                // 遍历每个属性
                Enumeration<?> keys = properties.propertyNames();

                while(keys.hasMoreElements()) {
                    String propertyName = (String)keys.nextElement();

                    if (TextUtils.isEmpty(propertyName)) {
                        continue;
                    }

                    // 特殊属性，记录在 ANIMATE_COMBINE_KEY 里
                    if (propertyName.equals(ANIMATE_COMBINE_KEY)) {
                        continue;
                    }

                    // 属性的值
                    String propertyValue = properties.getProperty(propertyName, "");

                    // 当前关键帧 - 当前滤镜 - 当前属性 - 缓冲区
                    StringBuffer sb = filterMap.get(propertyName);
                    if (sb == null) {
                        sb = new StringBuffer();
                        filterMap.put(propertyName, sb);
                    }

                    sb.append(position)
                            .append(val)
                            .append(propertyValue)
                            .append(";");
                } // while
            } // for (String filterId : map.keySet())
        }

        // 生成结果
        for (String filterId : builders.keySet()) {
            Map<String, StringBuffer> filterMap = builders.get(filterId);

            Properties properties = new Properties();

            for (Map.Entry<String, StringBuffer> entry : filterMap.entrySet()) {
                String propertyValue = entry.getValue().toString();

                // 将属性名称作为键名
                properties.setProperty(entry.getKey(), propertyValue);
            }

            result.put(filterId, properties);
        }

        return result;
    }

    /**
     * Looks up the track only while the cache is empty: the selected element first, otherwise
     * override mode and the first model element wrapped as a TrackItem. With an empty model the
     * track stays null, and the lookup runs again on the next call.
     */
    private Element2 resolveTrack() {
        if (track == null) {
            track = getUiState();
            if (track == null) {
                setOverrideMode(true);
                if (!getEngine().model().empty()) {
                    track = new TrackItem(getEngine(), com.qihoo.qmeengine.core.track.dyn_cast(
                            getEngine().model().at(0)
                    ));
                }
            }
        }
        return track;
    }

    /**
     * Adds a keyframe at the playhead. animating stays true until stopAnimation.
     */
    public void startAnimation(boolean lock) {
        ThreadGuard.checkThread();
        animating = true;
        applyAnimation(1, lock);
    }

    /**
     * value is only passed to ThreadGuard.trace. The method returns with no keyframe when no track
     * resolves or the filters yield no properties.
     */
    private void applyAnimation(int value, boolean lock) {
        ThreadGuard.trace(value);
        // 取得轨道
        Element2 track = resolveTrack();
        if (!com.qihoo.qme.util.AssertUtil.checkNotNull(track,
            "不应该进入改画面")) {
            return;
        }
        if (isOverrideMode()) {
            com.qihoo.qme.util.AssertUtil.check(track.isEditable() || track.isGroup(),
                    "如果是全局默认选择轨道和全局轨");
        }
        rangeStart = track.countHidden(true);
        rangeEnd = rangeStart + track.countVisible(true);

        int position = getPlayer().getPlaylist().position();
        // The clamp uses the clock offset from rangeStart. With a range of 10 to 40, a clock of 25
        // gives 15, a clock of 100 gives 30 and a clock of 5 gives 0.
        position = Math.max(0, Math.min(position - rangeStart, rangeEnd - rangeStart));

        // 取得所有相应滤镜
        String[] filterIds = getFilterIds(position);
        Map<String, Properties> properties = loadProperties(filterIds);
        if (properties == null || properties.isEmpty()) {
            return;
        }

        // 添加新的区间
        Map<String, Properties> combined = insertSegment(position, properties, lock);
        // Without lock the keyframe is stored but nothing is sent; a later locked call merges it
        // with the others.
        if (combined == null || combined.isEmpty() || !lock) {
            return;
        }
        // 热更新合并参数
        for (Properties p : combined.values()) {
            // The filter tool tags each request with its own current filter id, not the key this
            // map holds for those properties.
            getManager().getFilterTool().enqueue(track, p);
        }
    }

    /**
     * Adds the closing keyframe before animating is cleared. The stored segments stay until
     * clearSegments.
     */
    public void stopAnimation(boolean lock) {
        ThreadGuard.checkThread();
        applyAnimation(0, lock);
        animating = false;
    }

    /**
     * position is not used here; a subclass that overrides this can return different ids for
     * different positions.
     */
    protected String[] getFilterIds(int position) {
        ThreadGuard.note("不同pos可以返回不同的filterId");
        if (filterIds != null) {
            return filterIds;
        }
        // 返回默认滤镜
        return new String[] { getManager().getFilterTool().getFilterId() };
    }

    public void setOverrideMode(boolean override) {
        overrideMode = override;
    }

    /**
     * 取得利用缓动公式合并计算的滤镜属性
     * @return  合并后的属性
     */
    public Map<String, Properties> getCombinedProperties() {
        return combineSegments();
    }

    public boolean isAnimating() {
        return animating;
    }

    /**
     * 从当前时间点添加一个新的合并区间
     */
    private Map<String, Properties> insertSegment(final int frame,
                                                  final Map<String, Properties> properties, boolean lock) {
        // The new entry goes one past the last existing entry whose frame is not greater than the
        // new one. For example, with frames [5, 10], inserting 7 matches 5 at index 0, so the
        // entry is added at 1, and inserting 20 matches 10 at index 1, so it is added at 2. With
        // no such entry, it goes first.
        int index = -1;
        int size = segments.size();
        // 定位合并区间的位置
        for (int i = size - 1; i >= 0; i--) {
            Pair<Integer, Map<String, Properties>> segment = segments.get(i);
            if (frame >= segment.first) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            index++;
        } else {
            index = 0;
        }

        segments.add(index, new Pair(frame, properties));

        if (!lock) {
            return null;
        }

        // The merge covers every stored keyframe, including the one just added.
        return getCombinedProperties();
    }

    /**
     * After this, getCombinedProperties returns an empty map.
     */
    public void clearSegments() {
        segments.clear();
    }

    /**
     * Writes a header, then one filter_id line and indented name: value lines per filter, to the
     * debug log. Null or empty input logs nothing.
     */
    private void logSegments(Map<String, Properties> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        StringBuffer sb = new StringBuffer();
        sb.append("#=====================================\n");
        sb.append("# 缓动参数").append("\n");
        sb.append("#=====================================\n");

        for (Map.Entry<String, Properties> entry : list.entrySet()) {
            String filterId = entry.getKey();
            Properties properties = entry.getValue();

            sb.append("filter_id: ").append(filterId).append("\n");

            Enumeration<?> keys = properties.propertyNames();

            while (keys.hasMoreElements()) {
                String propertyName = (String)keys.nextElement();
                String propertyValue = properties.getProperty(propertyName, "");
                sb.append("  ").append(propertyName).append(": ").append(propertyValue).append("\n");
            }

            sb.append("\n");
        }

        String log = sb.toString();

        Logger2.d(LOG_TAG, "缓动参数: " + log);
    }

    /**
     * 取得指定滤镜当前的参数
     * @param filterIds 滤镜ID列表
     */
    private Map<String, Properties> loadProperties(final String[] filterIds) {
        if (filterIds == null || filterIds.length == 0) {
            return null;
        }

        Map<String, Properties> result = new HashMap();

        for (int i = 0; i < filterIds.length; i++) {

            String filterId = filterIds[i];

            Properties properties = track.getProperties(filterId);

            result.put(filterId, properties);
        }
        return result;
    }

    public boolean isOverrideMode() {
        return overrideMode;
    }
}
