/*
 * Contract for a timeline element: identity, state flags, timing, speed, z-order, geometry and
 * frames, property groups addressed by an id, and tree navigation over parent and children. Child
 * lookups return ItemEntry values, while root, parent and get return Element2 nodes.
 */
package app.timeline.element;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Size;

import java.util.List;
import java.util.Properties;

import app.layout.OrientedRect;

public interface Element2 {
    String getTitle();

    String id();

    Object getData();

    Bitmap getPreview();
    boolean isRemoved();

    boolean isEmpty();
    boolean isGroup();
    boolean isActive();

    boolean isSelected();

    boolean isEditable();

    boolean isVisible();

    boolean isLocked();

    boolean isReady();

    int getStart();

    int getEnd();

    int length();

    double getSpeed();
    boolean isReversed();

    int getZOrder();
    void setName(String name);
    int getOrder();
    int index();

    int getLevel();

    int[] getOffset();

    int getX();

    int getY();

    int getRotation();

    //缩放比例
    double getScale();

    /**
     * AudioElement uses this value as the start of its volume animation.
     */
    int getLeft();

    int getHeight();

    int getWidth();

    Size getSize();

    Bitmap getFrame(int frame);

    Rect getBounds();

    OrientedRect position();

    /*
     * get Element property
     */
    Properties getProperties(String id);

    boolean applyProperties(String id, Properties property);

    boolean hasProperty(String id);

    //模型树节点概念
    Element2 root();
    Element2 parent();
    int count();
    Element2 get(int index);

    int countHidden(boolean strict);
    int countVisible(boolean strict);
    int countLocked(boolean strict);

    int indexOfChild(Element2 item);
    List<ItemEntry> findAllByName(String name);
    ItemEntry findByName(String name);
    ItemEntry getChildById(String id);
    ItemEntry findChild(int index, String name);
    ItemEntry getChild(int index);
    <T> T findByClass(Class<T> classType);
}
