/*
 * Keeps the user's picked media in an ordered list and reports every add or remove outcome as an
 * event-bus event as well as through return values. In the normal flow addMedia stores a clone
 * with a 1-based selection number, and removals renumber the rest. Once template reselect data is
 * set, the list is pre-filled with one empty placeholder per template slot. Adds then only post a
 * SaveEvent with replace set and leave the list unchanged, while removals turn the slot back into
 * a placeholder instead of shrinking the list.
 */
package com.media.editor.selectResoure.helper;

import android.text.TextUtils;

import com.badlogic.utils.Logger2;
import com.media.editor.R;
import com.media.editor.event.EventbusEvents;
import com.media.editor.scan.MediaBean;
import com.media.editor.util.AssetUtils;
import com.media.editor.video.template.draft.DraftTemplateReSelectData;

import common.event.EventBusHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Selection manager – keeps the selected media in the order the user picked them
 * 选择管理器——按用户选择顺序维护已选素材
 */
public class MediaSelector {

    /**
     * Values for selectMode, given through the constructor or setSelectMode.
     */
    public static final int MODE_NORMAL = 1;
    public static final int MODE_LIMITED = 2;
    public static final int MODE_FIXED = 3;
    // 事件类型常量
    public static final int TYPE_ADD = 1;      // 添加事件类型
    /**
     * TYPE_ADD and TYPE_REMOVE become the type field of both posted event kinds, SaveEvent and
     * PlaybackEvent.
     */
    public static final int TYPE_REMOVE = 2;  // 移除事件类型
    private int selectMode = MODE_NORMAL;
    /**
     * Default only; the constructor always overwrites it.
     */
    private int maxCount = 8;
    private List<MediaBean> selectedList = new ArrayList<>();           // 选择有序列表，保证用户选择顺序

    /**
     * Failure texts are read from string resources once, when the selector is constructed, so
     * resources must be available at that point.
     */
    private String maxCountMessage = AssetUtils.getString(R.string.failMaxedCount);
    private String max4KMessage = AssetUtils.getString(R.string.failMaxed4K);
    private String nullBeanMessage = AssetUtils.getString(R.string.failBeanNull);
    private String removeFailMessage = AssetUtils.getString(R.string.failRemove);

    /**
     * One entry per template slot. While it is non-empty, selectedList holds one item per slot and
     * the count limit in addMedia is skipped.
     */
    private List<DraftTemplateReSelectData> reselectList;
    /**
     * Slot whose minimum duration addMedia checks. When reselectList is non-empty it must be a
     * valid index into it, or get throws.
     */
    private int reselectIndex;
    /**
     * When either reselect flag is true, addMedia leaves the clone's selected state and number
     * untouched.
     */
    private boolean reselectLocked;
    private boolean reselectOrdered;

    /**
     * Constructor
     */
    public MediaSelector(int mode, int maxCount) {
        this.selectMode = mode;
        this.maxCount = maxCount;
    }

    /**
     * Add item to selection list
     * 添加项目到选择列表
     */
    public boolean addMedia(MediaBean bean, int layoutPosition) {
        // A null bean is still reported as a failed add event, with a null media.
        if (bean == null) {
            // 素材对象为空，请稍后重试
            notifySelection(layoutPosition, true, false, nullBeanMessage, bean);
            return false;
        }

        // Check select count limit
        //检查选择数量限制
        if (selectedList.size() >= maxCount && (reselectList == null || reselectList.size() <= 0)) {
            // 已达到最大选择数量：选择（最大）
            notifySelection(layoutPosition, true, false, maxCountMessage, bean);
            return false;
        }


        // The count check above is skipped in reselect mode because the list already holds a
        // placeholder for every slot. For example, with 3 slots and maxCount 2 the size is 3, yet
        // adding is still allowed.
        if (reselectList != null && reselectList.size() > 0) {
            DraftTemplateReSelectData select = reselectList.get(reselectIndex);
            // 类型0为视频，时长须大于模板位置要求的时长
            if (bean.type == 0) {
                // A clip equal to the limit is rejected. For example, with during 3000 ms a 3000
                // ms clip fails and a 3001 ms clip passes. The message shows the limit in seconds
                // with one decimal, "3.0".
                if (bean.duration <= select.during) {
                    notifySelection(layoutPosition, true, false, "请添加大于等于" + String.format("%.1f", select.during / 1000f) + "秒的视频", bean);
                    return false;
                }
            }
        }

        // Only items already in the list are counted. With two 4K items selected, count4K is 2 and
        // a third 4K bean is refused.
        if (bean.is4K()) {
            int count4K = 0;
            for (int i = 0; i < selectedList.size(); i++) {
                MediaBean media = selectedList.get(i);
                if (media.is4K()) {
                    count4K++;
                }
            }
            if (count4K >= 2) {
                // 4K类型的视频不能超过2个
                notifySelection(layoutPosition, true, false, max4KMessage, bean);
                return false;
            }
        }
        // A clone is stored, so later changes to its selection state do not touch the caller's
        // bean. A null clone fails without posting any event.
        MediaBean cloneData = bean.clone();
        if (cloneData == null) {
            return false;
        }
        // Set selected state  设置选中状态
        if (!reselectOrdered && !reselectLocked) {
            cloneData.setSelected(true);
            cloneData.setSelectIndex(selectedList.size() + 1);
        }

        // Add to selection list  添加到选择列表
        if (reselectList != null && reselectList.size() > 0) {
            postSelectionChange(layoutPosition, true, true, "", cloneData, true, -1);
        } else {
            selectedList.add(cloneData);
            notifySelection(layoutPosition, true, true, "", cloneData);
        }
        // True means the bean was accepted, even in reselect mode where the list itself has not
        // changed.
        return true;
    }

    /**
     * Remove selected item
     * 移除已选择项目
     */

    public boolean removeMedia(MediaBean bean, int layoutPosition) {
        // A path is required because matching below is done by path.
        if (bean == null || bean.path == null) {
            // 素材对象为空，请稍后重试
            notifySelection(layoutPosition, false, false, nullBeanMessage, bean);
            return false;
        }
        boolean removed = false;
        // 从最后一个开始删（反向安全）
        for (int i = selectedList.size() - 1; i >= 0; i--) {
            MediaBean item = selectedList.get(i);
            if (item.path.equals(bean.path)) {
                MediaBean removedItem = selectedList.remove(i);
                if (removedItem != null) {
                    removed = true;
                    break;
                }
            }
        }
        Logger2.i("210318s-AlbumSelectManager-removeSelectBy_reversedOrder-remove->" + removed + "-selectedList.size()->" + selectedList.size());

        // Renumbering keeps the remaining items at 1..n with no gaps. For example, removing #2 of
        // 3 turns the old #3 into #2.
        if (removed) {
            // Update sequence numbers
            // 更新序号
            refreshSelectIndices();

            // Notify listeners
            // 通知监听器
            notifySelection(layoutPosition, false, true, "", bean);
        } else {
            // 从选择列表中移除失败
            notifySelection(layoutPosition, false, false, removeFailMessage, bean);
        }
        return removed;
    }

    /**
     * Uses MediaBean equality, and the list holds clones made by addMedia, so the result depends
     * on how MediaBean defines equals.
     */
    public boolean containsMedia(MediaBean bean) {
        return selectedList.contains(bean);
    }

    public int getSelectMode() {
        return selectMode;
    }

    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * Get selected items in order
     * 按顺序获取已选择项目
     */
    public List<MediaBean> getSelectedList() {
        // Returns the live list, so changes made by callers alter the selection directly.
        return selectedList;
    }

    public int getSelectedCount() {
        return selectedList.size();
    }

    /**
     * Clear all selections
     * 清空所有选择
     */
    public void clearSelection() {
        // Posts a DismissEvent rather than a SaveEvent. Reselect data is kept, but the
        // placeholders are cleared along with everything else.
        selectedList.clear();
        // 通知选择已被清空
        EventBusHelper.post(new EventbusEvents.DismissEvent());
    }

    /**
     * Numbers follow list order starting at 1; in reselect mode the placeholders are numbered too.
     */
    public void refreshSelectIndices() {
        int total = selectedList.size();
        for (int i = 0; i < total; i++) {
            MediaBean bean = selectedList.get(i);
            bean.setSelectIndex(i + 1);  // 索引从1开始
        }
    }

    public void shiftSelectIndices() {
        int total = selectedList.size();
        for (int i = 0; i < total; i++) {
            MediaBean bean = selectedList.get(i);
            bean.setSelectIndex(0);
        }
        for (int i = 0; i < total; i++) {
            MediaBean bean = selectedList.get(i);
            bean.setSelectIndex(bean.getSelectIndex() + 1);
        }
    }


    public int getReselectIndex() {
        return reselectIndex;
    }

    /**
     * Deselects the item at index and syncs it through AlbumQueryHelper, then stores media in its
     * place, posting a PlaybackEvent for each step. Both events carry removeFailMessage as their
     * message.
     */
    public void replaceMedia(MediaBean media, int layoutPosition, int index) {
        if (selectedList != null && selectedList.size() >= index) {
            try {
                //反选选中的数据
                selectedList.get(index).setSelected(false);
                selectedList.get(index).isSelectRepeat = false;
                AlbumQueryHelper.getHelper().syncSelection(selectedList.get(index));
                // Placeholders created for template slots have an empty path, so replacing an
                // empty slot posts no remove event.
                if (!TextUtils.isEmpty(selectedList.get(index).path)) {
                    postSelectionItem(layoutPosition, false, true, removeFailMessage, selectedList.get(index));
                }
                // The given media is stored as it is, without cloning or setting its selected
                // state.
                selectedList.set(index, media);
                postSelectionItem(layoutPosition, true, true, removeFailMessage, media);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setReselectIndex(int reselectIndex) {
        this.reselectIndex = reselectIndex;
    }

    public boolean removeSelectedAt(MediaBean deleteMedia, int layoutPosition, int selectedIndex) {
        boolean removed = false;
        if (deleteMedia == null) {
            // 素材对象为空，请稍后重试
            notifySelection(layoutPosition, false, false, nullBeanMessage, deleteMedia);
            return false;
        }
        // In reselect mode the slot is emptied rather than removed, so the list length stays equal
        // to the slot count. A selectedIndex of -1 means the slot is found by equality.
        if (reselectList != null) {
            int index = selectedList.indexOf(deleteMedia);
            if (selectedIndex == -1) {
                selectedIndex = index;
            }
            // If the lookup finds nothing, the index stays -1, no event is posted, and the method
            // still returns true.
            if (selectedIndex >= 0 && selectedIndex < selectedList.size()) {
                // The SaveEvent carries the old item and its slot index before the slot is
                // overwritten.
                postSelectionChange(layoutPosition, false, true, removeFailMessage, selectedList.get(selectedIndex),false,selectedIndex);
                // 用空的占位素材替换该位置
                selectedList.set(selectedIndex, new MediaBean(reselectList.get(selectedIndex).type, "", "", reselectList.get(selectedIndex).during, 0L, ""));
                postSelectionItem(layoutPosition, false, true, removeFailMessage, selectedList.get(selectedIndex));
            }
            return true;
        }
        // Normal path: the item is removed by equals, and the selected state is then cleared on
        // the caller's bean.
        removed = selectedList.remove(deleteMedia);
        if (removed) {
            // Clear selected state
            // 清除选择状态
            deleteMedia.setSelected(false);
            deleteMedia.setSelectIndex(-1);
            refreshSelectIndices();
            // Notify listeners
            // 通知监听器
            notifySelection(layoutPosition, false, true, "", deleteMedia);
        } else {
            // 从选择列表中移除失败
            notifySelection(layoutPosition, false, false, removeFailMessage, deleteMedia);
        }
        return removed;
    }

    /**
     * Methods that use selectedList will throw after this until setReselectData creates a new
     * list.
     */
    public void release() {
        selectedList.clear();
        selectedList = null;
    }

    /**
     * Always posts a SaveEvent with replace false and index -1.
     */
    private void notifySelection(int layoutPosition, boolean isAdd, boolean result, String message, MediaBean bean) {
        postSelectionChange(layoutPosition, isAdd, result, message, bean, false, -1);
    }

    private void postSelectionChange(int layoutPosition, boolean isAdd, boolean result, String message, MediaBean bean, boolean replaceAll, int selectedIndex) {
        EventbusEvents.SaveEvent event = new EventbusEvents.SaveEvent();
        event.position = layoutPosition;
        event.type = isAdd ? MediaSelector.TYPE_ADD : MediaSelector.TYPE_REMOVE;
        event.success = result;
        event.message = message;
        event.media = bean;
        event.replace = replaceAll;
        event.index = selectedIndex;
        EventBusHelper.post(event);
    }


    /**
     * Unlike SaveEvent, a PlaybackEvent carries no replace flag or slot index.
     */
    private void postSelectionItem(int layoutPosition, boolean isAdd, boolean result, String message, MediaBean bean) {
        EventbusEvents.PlaybackEvent event = new EventbusEvents.PlaybackEvent();
        event.position = layoutPosition;
        event.type = isAdd ? MediaSelector.TYPE_ADD : MediaSelector.TYPE_REMOVE;
        event.success = result;
        event.message = message;
        event.media = bean;
        EventBusHelper.post(event);
    }


    /**
     * Placeholders are appended to whatever the list already holds, so slot i sits at list index i
     * only when the list was empty beforehand.
     */
    public void setReselectData(List<DraftTemplateReSelectData> data, boolean isOrdered, boolean isLocked) {
        this.reselectList = data;
        this.reselectOrdered = isLocked;
        this.reselectLocked = isOrdered;
        if (selectedList == null) {
            selectedList = new ArrayList<>();
        }
        // 为每个模板位置预置一个空的占位素材
        if (reselectList != null) {
            for (DraftTemplateReSelectData selectData : reselectList) {
                selectedList.add(new MediaBean(selectData.type, "", "", selectData.during, 0L, ""));
            }
        }
    }
}
