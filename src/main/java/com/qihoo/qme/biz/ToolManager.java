/*
 * Singleton that reads editor selection state through EditorManager: the selected clip is the
 * selection tool's UI state, and the current tool comes from the tool registry of the current
 * scene. Static validators throw IllegalArgumentException when the selection, tool name or filter
 * id differs from what the caller expects. Invocation runs invokeFilter, invokeToolFilter,
 * invokeToolAction and applyToolAction in turn, making the named FilterTool current and applying
 * it to the host fragment; applyFilterProperties instead switches tools briefly to queue
 * properties, then restores the previous tool and selection.
 */
package com.qihoo.qme.biz;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import app.core.ThreadGuard;
import app.editor.tool.FilterTool;
import app.editor.tool.Tool;
import app.editor.tool.ToolRegistry;
import app.timeline.element.Element2;

import com.badlogic.utils.Logger2;
import com.qihoo.qme.util.AssertUtil;
import com.qihoo.qmev3.biz.Player;
import com.qihoo.qmev3.deferred.Promise;

import java.util.Properties;

public class ToolManager {
    /**
     * 校验状态
     */
    public static void checkSelection() throws IllegalArgumentException {
        checkSelectedTool();
    }

    /**
     * 校验状态
     */
    public static void validateTool(String toolId, String filterId) throws IllegalArgumentException {
        validateToolOnClip(toolId, filterId);
    }

    /**
     * 校验状态
     */
    public static void validateFilter(String clipId, String toolId, String filterId) throws IllegalArgumentException {
        validateFilterOnClip(clipId, toolId, filterId);
    }

    /**
     * Does nothing and never throws, as do registerFilter and clearRegistry.
     */
    public static void registerTool(String clipId, String id) throws IllegalArgumentException {
    }

    public static void registerFilter(String clipId, String toolId, String filterId) throws IllegalArgumentException {
    }

    public static void clearRegistry() throws IllegalArgumentException {
    }

    /**
     * 校验状态：当前选择节点上的工具和滤镜是否与输入的id一致
     */
    private static void validateToolOnClip(String toolId, String filterId) throws IllegalArgumentException {
        ToolManager.checkSelectedTool();
        // Passes the selected clip's own id as clipId, so after the selection check only the tool
        // and filter checks can fail.
        validateFilterOnClip(INSTANCE.getClip().id(), toolId, filterId);
    }

    /**
     * 校验状态：当前工具是否要请求的工具
     */
    private static void validateFilterOnClip(String clipId, String toolId, String filterId) throws IllegalArgumentException {
        // Checks run in order (clip selected, clip id, tool present, tool name, FilterTool type,
        // filter id) and the first mismatch throws; a null filterId never equals the tool's id, so
        // it throws too.
        ToolManager m = ToolManager.getInstance();
        Element2 c = m.getClip();
        if (c == null) {
            throw new IllegalArgumentException("current clip is null! unselected!!!");
        }
        if (!c.id().equals(clipId)) {
            throw new IllegalArgumentException("current clip id: " + clipId + " error! current is " + c.id());
        }
        Tool t = m.getTool();
        if (t == null) {
            throw new IllegalArgumentException("current tool is null!!!");
        }
        if (!t.getToolName().equals(toolId)) {
            throw new IllegalArgumentException("current tool id: " + toolId + " error! current is " + t.getToolName());
        }
        if (!(t instanceof FilterTool)) {
            throw new IllegalArgumentException("current tool isn't filter tool!!!");
        }
        FilterTool ft = (FilterTool) t;
        String fid = ft.getFilterId();
        if (!fid.equals(filterId)) {
            throw new IllegalArgumentException("current filter id: " + filterId + " error! current is " + fid);
        }
    }

    /* 校验有无选择媒体 */
    private static void checkSelectedTool() throws IllegalArgumentException {
        // Only a missing clip throws; a null current tool is just logged.
        ToolManager m = ToolManager.getInstance();
        if (m.getClip() == null) {
            throw new IllegalArgumentException("没有选择媒体，不能点击对应的菜单！对应的对象需要是时间线或者媒体");
        }
        Tool t = m.getTool();
        Logger2.i(TAG, " current selected tool: " + (t == null ? null : t.getToolName()));
    }

    private static final String TAG = "h";

    private static final ToolManager INSTANCE = new ToolManager();

    public static ToolManager getInstance() {
        return INSTANCE;
    }

    private EditorManager getEditor() {
        return EditorManager.getInstance();
    }

    private Player player = null;
    private Fragment fragment = null;

    public Fragment getFragment() {
        return this.fragment;
    }


    public void setFragment(Fragment host) {
        this.fragment = host;
    }

    /** The editing fragment registers itself: tool actions then run against it. */
    public void addToolListener(Fragment host) {
        // Later calls replace the stored fragment.
        setFragment(host);
    }

    public Activity getActivity() {
        // Needs a fragment set first; with none it throws NullPointerException.
        return fragment.getActivity();
    }

    public Element2 getClip() {
        return getEditor().getTools().getSelectionTool().getUiState();
    }

    public Tool getTool() {
        return getEditor().getTools().getCurrentTool();
    }

    /**
     * Null when no fragment is set.
     */
    public Context getContext(){
        Context context = null;
        if(fragment != null){
            context = fragment.getContext();
        }
        return context;
    }

    /**
     * invoke specific tool's action
     */
    public void invokeToolFilter(Fragment fragment, String filterName, Object... params) {
        // Always routes through the tool registered as "tool.filter", with filterName as the
        // filter id.
        invokeToolAction(fragment, "tool.filter", filterName, params);
    }

    /**
     * invoke specific tool's action
     */
    public void invokeToolAction(Fragment fragment, String toolType, String filterId, Object... params) {
        ThreadGuard.checkThread();
        Element2 clip = getClip();
        // Nothing selected means the action is silently skipped.
        if (clip == null) {
            return;
        }
        applyToolAction(fragment, clip, toolType, filterId, params);
    }

    /**
     * 通过滤镜名称和参数，对当前选中元素调用滤镜工具
     * @param action_name - 滤镜或特效名称
     * @param params - 滤镜参数
     */
    public void invokeFilter(String action_name, Object... params) {
        AssertUtil.checkNotNull(this.getFragment(), "当前父窗不能为null");
        // Acts on the fragment stored by setFragment or addToolListener, not one passed in.
        invokeToolFilter(this.getFragment(),  action_name, params);
    }

    /**
     * 根据元素
     * @param fragment
     * @param clip
     * @param toolName
     */
    public void applyToolAction(Fragment fragment, Element2 clip, String toolName, String filterId, Object... params) {
        // Returns without effect on a null clip, an empty tool or filter name, or a tool that is
        // missing or not a FilterTool. Otherwise the order is: make it current, notify it of the
        // clip, set its filter id, then apply to the fragment.
        ThreadGuard.checkThread();
        if (clip == null) {
            return;
        }
        if (TextUtils.isEmpty(toolName) || TextUtils.isEmpty(filterId)) {
            return;
        }
        ToolRegistry ts = getEditor().getTools();
        Tool oldTool = getEditor().getTools().getTool(toolName);
        if (oldTool == null || !(oldTool instanceof FilterTool)) {
            return;
        }
        ts.setCurrentTool(oldTool);
        oldTool.notifySelection(clip.id());
        FilterTool ft  = (FilterTool) oldTool;
        ft.setFilterId(filterId);
        ft.applyToFragmentTrack(fragment, clip, params);
    }

    /**
     * invoke specific tool's action
     */
    public Promise<Integer> applyFilterProperties(Element2 clip, Properties params, String toolType, String filterId) {
        ThreadGuard.checkThread();
        if (clip == null) {
            return null;
        }
        ToolRegistry ts = getEditor().getTools();
        // The previous tool and its clip are saved first so they can be restored once the
        // properties are queued.
        Tool oldTool = getTool();
        Element2 oldClip = oldTool == null ? null : oldTool.getUiState();
        Tool tool = getEditor().getTools().getTool(toolType);
        if (tool == null) {
            return null;
        }
        ts.setCurrentTool(tool);
        tool.notifySelection(clip.id());
        Promise<Integer> ret = null;
        if(tool != null && tool instanceof FilterTool){
            FilterTool ft  = (FilterTool) tool;
            String prevFilterId = ft.getFilterId();
            ft.setFilterId(filterId);
            // applyProperties reads the current tool and getClip(), which is why the tool is made
            // current and told the clip before this call.
            ret = applyProperties(params);
            // An empty previous id is not restored, so the tool keeps filterId afterwards.
            if(!TextUtils.isEmpty(prevFilterId)){
                ft.setFilterId(prevFilterId);
            }
        }
        if(oldTool != null){
            ts.setCurrentTool(oldTool);
            if (oldClip != null) {
                oldTool.notifySelection(oldClip.id());
            }
        }
        // ret comes from applyProperties, which returns null on every path, so the result here is
        // null in all cases.
        return ret;
    }

    /**
     * invoke specific tool's action
     */
    public Promise<Integer> applyProperties(Properties p) {
        ThreadGuard.checkThread();
        Element2 clip = getClip();
        if (clip == null) {
            return null;
        }
        Tool tool = getEditor().getTools().getCurrentTool();
        if (tool == null || !(tool instanceof FilterTool)) {
            return null;
        }
        FilterTool ft = (FilterTool) tool;
        // The properties are queued on the tool; the null return does not tell callers whether
        // anything was queued.
        ft.enqueue(clip, p);
        return null;
    }
}
