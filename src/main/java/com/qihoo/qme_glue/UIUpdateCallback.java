/*
 * Reports, for one video index, a time cost together with a maximum time.
 */
package com.qihoo.qme_glue;

public interface UIUpdateCallback
{
    void onMltUpdateCallBack(int video_index, int time_cost, int max_time);
}
