/*
 * Reports an update identified by video index, object type and object index.
 */
package com.qihoo.qme_glue;

public interface UpdateCallback
{
    void onUpdateCallBack_Q(int video_index,int object_type,int object_index);
}
