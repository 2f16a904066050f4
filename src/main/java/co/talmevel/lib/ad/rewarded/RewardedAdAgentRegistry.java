/*
 * Keeps weakly referenced RewardedAdAgent instances so each FragmentActivity gets one agent.
 * getOrCreate returns the agent whose activity is the same object, updating its listener when a
 * non-null one is passed; otherwise it creates and records a new agent. removeFor, called from the
 * agent's destroy observer, drops the entries for an activity.
 */
package co.talmevel.lib.ad.rewarded;

import androidx.fragment.app.FragmentActivity;

import co.talmevel.lib.ad.rewarded.listener.RewardedEventListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 全局注册表维护与 Activity 对应的 RewardedAdAgent 实例。管理广告代理的注册和查询，避免重复创建和内存泄漏
 */
public class RewardedAdAgentRegistry {
    private static List<WeakReference<RewardedAdAgent>> agents = new ArrayList<>();

    public static RewardedAdAgent getOrCreate(FragmentActivity activity, RewardedEventListener eventListener) {
        // 查找是否有与当前 Activity 相关联的 RewardedAdAgent 实例。
        for (WeakReference<RewardedAdAgent> value : agents) {
            // Cleared references are skipped, and activities are compared by identity.
            if (value != null && value.get() != null) {
                if (value.get().activity == activity) {
                    RewardedAdAgent agent = value.get();
                    // A null listener keeps the one the agent already has.
                    if (eventListener != null) agent.setListener(eventListener);
                    return agent;
                }
            }
        }
        // The new agent registers its own lifecycle observer in its constructor.
        RewardedAdAgent agent = new RewardedAdAgent(activity, eventListener);
        agents.add(new WeakReference<>(agent));
        return agent;
    }

    static void removeFor(FragmentActivity activity) {
        Iterator<WeakReference<RewardedAdAgent>> iterator = agents.iterator();
        while (iterator.hasNext()) {
            WeakReference<RewardedAdAgent> value = iterator.next();
            // Only live entries for this activity are removed.
            if (value != null && value.get() != null && value.get().activity == activity) {
                iterator.remove();
            }
        }
    }

}
