/*
 * Stores the native transition handle given to its constructor.
 */
package com.qihoo.qme_glue;

//过渡
public class Transition
{
    public void changeType(int transition_type)
    {
    }
    public void updateTime(long toTime)
    {
    }
    private long mNativeTransition;
    public Transition(long transtion)
    {
        mNativeTransition = transtion;
    }
}
