/*
 * Slides a subtitle view by half its width horizontally or half its height vertically,
 * interpolating its translation between two points. prepare takes the view's current translation
 * as one end: forward moves from the offset point into it, and backward moves from it out to the
 * offset point. applyAnima calls prepare itself when the points match on the moving axis.
 */
package com.media.editor.animation;

import android.graphics.Point;

import com.badlogic.utils.Logger2;
import com.media.editor.view.SubtitleView;

public class SubtitleMoveAnima extends SubtitleAnimaBase {

    private Point startPoint = new Point(-1, -1);// 移动动画 需要起始点值
    private Point endPoint = new Point(-1, -1);// 移动动画 需要终点值

    /**
     * True moves along x using the width; false moves along y using the height.
     */
    boolean landscape = true;// 变化的属性: 高度和宽度属性;

    public SubtitleMoveAnima(boolean forward, boolean landscape) {
        this.forward = forward;
        this.landscape = landscape;
    }

    public void setPoints(Point startPoint, Point endPoint) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
    }


    @Override
    public void prepare(SubtitleView.BaseChildView view) {
        Logger2.i("wjw02", "SubtitleMoveAnima-changeAnimaProperty-landscape_mark->" + landscape);
        if (landscape) {
            if (forward) {
                Point temp_end = new Point((int) view.getTranslationX(), (int) view.getTranslationY());
                // Example: a translationX of 100 and a width of 200 give a start x of 0, so
                // progress 0.25 sets translationX to 25. The translations are cast to int, which
                // drops any fraction.
                Point temp_start = new Point((int) view.getTranslationX() - view.getWidth() / 2, (int) view.getTranslationY());
                this.startPoint = temp_start;
                this.endPoint = temp_end;


            } else {

                Point temp_start = new Point((int) view.getTranslationX(), (int) view.getTranslationY());
                Point temp_end = new Point((int) view.getTranslationX() + view.getWidth() / 2, (int) view.getTranslationY());
                this.startPoint = temp_start;
                this.endPoint = temp_end;
            }
        } else {
            if (forward) {
                Point temp_end = new Point((int) view.getTranslationX(), (int) view.getTranslationY());

                // Vertical entry starts half a height below the resting position, while the
                // backward branch moves half a height upward.
                Point temp_start = new Point((int) view.getTranslationX(), (int) view.getTranslationY() + view.getHeight() / 2);
                this.startPoint = temp_start;
                this.endPoint = temp_end;


            } else {

                Point temp_start = new Point((int) view.getTranslationX(), (int) view.getTranslationY());
                Point temp_end = new Point((int) view.getTranslationX(), (int) view.getTranslationY() - view.getHeight() / 2);
                this.startPoint = temp_start;
                this.endPoint = temp_end;
            }
        }

    }

    @Override
    public void applyAnima(SubtitleView.BaseChildView view, float per) {

        Logger2.i("wjw02", "SubtitleMoveAnima-applyAnima-startPoint.x->" + startPoint.x + "-startPoint.y->" + startPoint.y);

        Logger2.i("wjw02", "SubtitleMoveAnima-applyAnima-endPoint.x->" + endPoint.x + "-endPoint.y->" + endPoint.y);
        if (landscape) {
            // Only the moving axis is compared. The -1,-1 defaults are equal, so the first frame
            // prepares; a view whose width or height is 0 or 1 keeps equal points, and prepare
            // runs again on every frame.
            if (startPoint.x == endPoint.x) {
                prepare(view);
            }
        } else {
            if (startPoint.y == endPoint.y) {
                prepare(view);
            }
        }
        float translateX = startPoint.x + (endPoint.x - startPoint.x) * per;
        float translateY = startPoint.y + (endPoint.y - startPoint.y) * per;
        view.setTranslationX(translateX);
        view.setTranslationY(translateY);
    }

}
