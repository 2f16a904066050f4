package com.media.editor.material.helper;

import java.util.List;

/**
 * 列表数据回调执行类。
 * <p>
 * 该类实现了 Runnable 接口，在执行时把列表数据交给 EffectHelper 的监听器。
 */
class TemplateListRunnable implements Runnable {

    /** 拥有者 */
    final DecorationListCallback owner;

    /** 列表数据 */
    final List items;

    /**
     * 构造函数
     *
     * @param owner 拥有者
     * @param items 列表数据
     */
    TemplateListRunnable(DecorationListCallback owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void run() {
        // The list is delivered only if the owner's owner has a listener set; otherwise it is
        // dropped without notice.
        if (owner.owner.listener != null) {
            owner.owner.listener.onSuccess(items);
        }
    }
}
