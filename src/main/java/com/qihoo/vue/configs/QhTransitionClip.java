package com.qihoo.vue.configs;

/**
 * A transition between two clips of the main track: the clips' indexes, the kind, its length in
 * frames and ms, the engine clip made for it and whether the engine took the last change (1).
 */
public class QhTransitionClip {
    public int id;
    public int isUpdate;
    public int videoFirst;
    public int videoSecond;
    public QhTransition transitionType = QhTransition.qh_transtion_end;
    public int frame;
    public double dbTime;
}
