/*
 * Returns the fixed Schedule.QME_TASK schedule that every caller shares.
 */
package com.qihoo.qmev3.biz;

import com.qihoo.qmev3.deferred.Schedule;

/**
 * 调度器
 */
public class Scheduler {

    /**
     * 获取调度器
     */
    public static Schedule getScheduler() {
        return Schedule.QME_TASK;
    }
}
