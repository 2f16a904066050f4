/*
 * Keeps an ordered list of elements without duplicates (by equals), plus a random UUID id, and
 * reports changes to the inherited mNotifyProperty listener whenever one is set. append, insert
 * and remove(int) change the list first and then pass this group with the element or index to the
 * listener. The other update and split methods leave the list unchanged: they check that the
 * element or position exists and then forward the call. clear changes the list without notifying
 * anyone.
 */
package com.qihoo.vue.internal.data;

import com.qihoo.vue.configs.QhClip;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class Group<T> extends PropertyData{
    /**
     * A LinkedList, so contains, indexOf and get(i) each walk the list.
     */
    private List<T> mData = new LinkedList<>();
    /**
     * Generated once per instance, so two groups holding the same elements still have different
     * ids.
     */
    private String mId = UUID.randomUUID().toString();

    /**
     * An element that is already present is ignored and produces no notification.
     */
    public void append(T e){
        if(!mData.contains(e)){
            mData.add(e);
            if(mNotifyProperty!= null){
                mNotifyProperty.append(this,e);
            }
        }
    }

    /**
     * The listener is not told about this; a listener that mirrors the list will keep its old
     * contents.
     */
    public void clear() {
        mData.clear();
    }

    public boolean contains(T e){
        return mData.contains(e);
    }

    public T get(int i){
        return mData.get(i);
    }

    public String getId() {
        return mId;
    }

    public int indexOf(T e){
        return mData.indexOf(e);
    }

    /**
     * An element that is already present is moved. It is removed first, so i applies to the
     * shorter list: [a,b,c] with insert(2,a) becomes [b,c] and then [b,c,a]. An i outside 0..size
     * makes add throw IndexOutOfBoundsException after the removal has already happened.
     */
    public void insert(int i,T e){
        if(mData.contains(e)){
            mData.remove(e);
        }
        mData.add(i,e);
        if(mNotifyProperty!= null){
            mNotifyProperty.insert(this,i,e);
        }
    }

    /**
     * Delegates to remove(int) so that the listener receives the index the element had.
     */
    public void remove(T e){
        if(mData.contains(e)){
            remove(mData.indexOf(e));
        }
    }

    public void setVideoMirror(QhClip e){
        if(mData.contains(e)){
            if(mNotifyProperty!= null){
                mNotifyProperty.setVideoMirror(this,e);
            }
        }
    }

    public void setVideoRotate(QhClip e){
        if(mData.contains(e)){
            if(mNotifyProperty!= null){
                mNotifyProperty.setVideoRotate(this,e);
            }
        }
    }

    public int size(){
        return mData.size();
    }

    /**
     * Only checks that pos is in range and forwards the split point ms; the list itself is not
     * split here.
     */
    public void split(int pos, long ms) {
        if(mData.size() > pos&&pos>=0) {
            if (mNotifyProperty != null) {
                mNotifyProperty.split(this, pos, ms);
            }
        }
    }

    /**
     * Uses the inherited general change notification rather than a dedicated listener callback.
     */
    public void update(T e){
        if(mData.contains(e)){
            notifyPropertyChanged();
        }
    }

    public void updateFocusChange(T e){
        if(mData.contains(e)){
            if(mNotifyProperty!= null){
                mNotifyProperty.updateFocusChange(this,e);
            }
        }
    }

    public void updatePipAniam(T e){
        if(mData.contains(e)){
            if(mNotifyProperty!= null){
                mNotifyProperty.updatePipAnima(this,e);
            }
        }
    }

    public void updatePipDig(T e){
        if(mData.contains(e)){
            if(mNotifyProperty!= null){
                mNotifyProperty.updatePipDig(this,e);
            }
        }
    }

    public void updatePipMirror(T e){
        if(mData.contains(e)){
            if(mNotifyProperty!= null){
                mNotifyProperty.updatePipMirror(this,e);
            }
        }
    }

    public void updatePipShape(T e){
        if(mData.contains(e)){
            if(mNotifyProperty!= null){
                mNotifyProperty.updatePipShape(this,e);
            }
        }
    }

    public void updateVideoType(T e, ConfigUpdateVideoType type){
        if(mData.contains(e)){
            if(mNotifyProperty!= null){
                mNotifyProperty.updateVideoType(this,e,type);
            }
        }
    }

    public void updateVolume(T e){
        if(mData.contains(e)){
            if(mNotifyProperty!= null){
                mNotifyProperty.updateVolume(this,e);
            }
        }
    }

    /**
     * An out-of-range index is silently ignored. Otherwise the listener gets the index the element
     * occupied before removal.
     */
    public void remove(int index) {
        if(mData.size() >index&&index>=0) {
            mData.remove(index);
            if(mNotifyProperty!= null){
                mNotifyProperty.remove(this,index);
            }
        }
    }
}
