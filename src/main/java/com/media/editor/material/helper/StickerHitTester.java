/*
 * Decides whether a touch lands on a given sticker in the subtitle overlay. hitTestStickerById
 * finds the sticker by id and delegates to isPointInView, which compares the event's view-relative
 * coordinates with the sticker's box. An unrotated box uses an inclusive rectangle test. A rotated
 * box gets four corners, from the action box for PIP_VIDEO or from the parent's pivot otherwise,
 * rotated with an Android Matrix and tested by isPointInQuad's area comparison.
 * checkMatrixRotation and testRegionPath only exercise Matrix rotation and Region containment and
 * are not called on the hit-test path.
 */
package com.media.editor.material.helper;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.view.SubtitleView;

import com.badlogic.utils.Logger2;

import java.util.Collection;
import java.util.LinkedHashMap;

public class StickerHitTester {


  /**
   * Only the first child whose id matches is tested, because the loop breaks after it, so later
   * duplicates are never checked. An id that is absent yields false.
   */
  public static boolean hitTestStickerById(MotionEvent event, int targetStickerId, LinkedHashMap<Integer, SubtitleView.BaseChildView> subtitleViewList) {

    int RawX = (int) event.getRawX();
    int RawY = (int) event.getRawY();

    // getX and getY are relative to the view that received the event, so sticker bounds below are
    // built from layout position plus translation in that same space.
    int checkX = (int) event.getX();
    int checkY = (int) event.getY();

    Collection<SubtitleView.BaseChildView> child_views = subtitleViewList.values();
    for (SubtitleView.BaseChildView childView : child_views) {
      if (childView.getStickerID() != targetStickerId) continue;
      if (isPointInView(childView, checkX, checkY)) {
        return true;
      }
      break;
    }

    return false;
  }


  /**
   * Corners of the PIP_VIDEO action box in the order A top-left, B top-right, C bottom-right, D
   * bottom-left, each rotated by getRotateDeg about the box centre.
   */
  private static PointF[] getActionBoxCorners(SubtitleView.BaseChildView baseChildView) {
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) baseChildView.getRlActionBox().getLayoutParams();

    // The box starts at the child's layout position plus translation, shifted by the action box
    // margins, and spans the line-out view's size plus getMargin. E.g. left 100, translationX 20,
    // leftMargin 10, width 200 and margin 30 give left 130 and right 360.
    float left_top = baseChildView.getLeft() + baseChildView.getTranslationX();
    float top = baseChildView.getTop() + baseChildView.getTranslationY();
    float left = left_top + layoutParams.leftMargin;
    top = top + layoutParams.topMargin;
    float right = left + baseChildView.getLineOutView().getWidth() + baseChildView.getMargin();
    float bottom = top + baseChildView.getLineOutView().getHeight() + baseChildView.getMargin();
    float centerX = left + (right - left) / 2;
    float centerY = top + (bottom - top) / 2;

    PointF pointFA = new PointF(left, top);
    PointF pointFB = new PointF(right, top);
    PointF pointFC = new PointF(right, bottom);
    PointF pointFD = new PointF(left, bottom);
    // The angle is in degrees and is passed straight to Matrix.setRotate.
    float degree = baseChildView.getRotateDeg();
    float[] Adegree = rotatePoint(pointFA.x, pointFA.y, degree, centerX, centerY);

    pointFA.set(Adegree[0], Adegree[1]);

    Adegree = rotatePoint(pointFB.x, pointFB.y, degree, centerX, centerY);
    pointFB.set(Adegree[0], Adegree[1]);

    Adegree = rotatePoint(pointFC.x, pointFC.y, degree, centerX, centerY);
    pointFC.set(Adegree[0], Adegree[1]);

    Adegree = rotatePoint(pointFD.x, pointFD.y, degree, centerX, centerY);
    pointFD.set(Adegree[0], Adegree[1]);


    Logger2.d("333", " degree: " + degree + " pointFA.x: " + pointFA.x + "  pointFA.y: " + pointFA.y + " pointFB.x: " + pointFB.x + " pointFB.y: " +
            pointFB.y + " pointFC.x: " + pointFC.x + " pointFC.y: " + pointFC.y + " pointFD.x: " + pointFD.x + " pointFD.y: " + pointFD.y);

    PointF[] actionBoxCorners = new PointF[4];
    actionBoxCorners[0] = pointFA;
    actionBoxCorners[1] = pointFB;
    actionBoxCorners[2] = pointFC;
    actionBoxCorners[3] = pointFD;

    return actionBoxCorners;
  }

  /**
   * Rotated boxes are decided by the quad test and unrotated ones by an inclusive rectangle test
   * on the same coordinates.
   */
  private static boolean isPointInView(SubtitleView.BaseChildView baseChildView, int checkX, int checkY) {

    if (baseChildView == null) return false;

    int[] location = new int[2];
    baseChildView.getLocationOnScreen(location);
    int screenX = location[0];
    int screenY = location[1];


    // Whether the quad test is used depends on getRotation(), while the corner angle comes from
    // getRotateDeg().
    if (baseChildView.getType() == MaterialTypeEnum.PIP_VIDEO) {  // 视频的情况特殊，即edit框比较大
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) baseChildView.getRlActionBox().getLayoutParams();
      if (baseChildView.getRotation() != 0) {
        PointF[] actionBoxCorners = getActionBoxCorners(baseChildView);
        PointF checkPoint = new PointF(checkX, checkY);
        return isPointInQuad(checkPoint, actionBoxCorners[0], actionBoxCorners[1], actionBoxCorners[2], actionBoxCorners[3]);
      }


      // This is the same unrotated box as in getActionBoxCorners, and points on its edges count as
      // inside.
      float left_top = baseChildView.getLeft() + baseChildView.getTranslationX();
      float top = baseChildView.getTop() + baseChildView.getTranslationY();
      float left = left_top + layoutParams.leftMargin;
      top = top + layoutParams.topMargin;
      float right = left + baseChildView.getLineOutView().getWidth() + baseChildView.getMargin();
      float bottom = top + baseChildView.getLineOutView().getHeight() + baseChildView.getMargin();
      Logger2.d("test1", " left_top: " + left + " top: " + top + " right: " + right + " bottom: " + bottom + " x: " + checkX + " y: " + checkY);
      if (checkY >= top && checkY <= bottom && checkX >= left && checkX <= right) {
        return true;
      }
    } else {
      if (baseChildView.getRotation() != 0) {
        PointF[] actionBoxCorners = getPivotCorners(baseChildView);
        PointF checkPoint = new PointF(checkX, checkY);
        return isPointInQuad(checkPoint, actionBoxCorners[0], actionBoxCorners[1], actionBoxCorners[2], actionBoxCorners[3]);
      }

      float left_top;
      float top;
      float left;
      float right;
      float bottom;
      // At scale 1 or more the box is the view's full laid-out size at its translated position,
      // and the scale is not applied.
      if (baseChildView.getScaleFactor() >= 1) {
        left_top = baseChildView.getLeft() + baseChildView.getTranslationX();
        top = baseChildView.getTop() + baseChildView.getTranslationY();
        left = left_top;
        right = left + baseChildView.getWidth();
        bottom = top + baseChildView.getHeight();
      } else {

        // Below scale 1 the box shrinks about the view's centre. The content (size minus margin)
        // is scaled while the margin stays full, and the edges move out by half the margin times
        // (1 - scale). E.g. width 200, margin 20, scale 0.5, left 0 and no translation give
        // padding 10 and paddingWidth 5, so left = 50 - 5 = 45 and right = 45 + 90 + 20 = 155.
        // margin/2 is integer division, so a margin of 21 also gives padding 10.
        int padding = baseChildView.getMargin() / 2;

        float paddingWidth = padding * (1 - baseChildView.getScaleFactor());


        float left_top1 = baseChildView.getWidth() * (1 - baseChildView.getScaleFactor()) / 2 + baseChildView.getLeft() + baseChildView.getTranslationX() - paddingWidth;
        float top2 = baseChildView.getHeight() * (1 - baseChildView.getScaleFactor()) / 2 + baseChildView.getTop() + baseChildView.getTranslationY() - paddingWidth;
        left = left_top1;
        top = top2;
        right = left + (baseChildView.getWidth() - baseChildView.getMargin()) * baseChildView.getScaleFactor() + baseChildView.getMargin();
        bottom = top + (baseChildView.getHeight() - baseChildView.getMargin()) * baseChildView.getScaleFactor() + baseChildView.getMargin();
      }
      Logger2.d("test1", " left_top: " + left + " top: " + top + " right: " + right + " bottom: " + bottom + " x: " + checkX + " y: " + checkY + " scale: " + baseChildView.getScaleFactor());
      if (checkY >= top && checkY <= bottom && checkX >= left && checkX <= right) {
        Logger2.d("test1", " return true ");
        return true;
      }
    }
    return false;
  }

  /**
   * 获取点击层的经过Translation和旋转后的四个角的坐标
   *
   * @return 顺序保存为ABCD
   */
  private static PointF[] getPivotCorners(SubtitleView.BaseChildView baseChildView) {

    // Unlike getActionBoxCorners, this box is centred on the parent FrameLayout's pivot plus the
    // child's translation. Its corners come back as A top-left, B top-right, C bottom-right, D
    // bottom-left, each rotated about the box's own centre.
    float width, height;
    // Below scale 1 the size is scaled, and non-video stickers get margin * (1 - scale) added
    // back. E.g. width 200, margin 20 and scale 0.5 give 100 + 10 = 110, the same width the
    // rectangle test uses.
    if (baseChildView.getScaleFactor() >= 1) {
      width = baseChildView.getWidth();
      height = baseChildView.getHeight();
    } else {
      width = baseChildView.getWidth() * baseChildView.getScaleFactor();
      height = baseChildView.getHeight() * baseChildView.getScaleFactor();
      if (baseChildView.getType() != MaterialTypeEnum.PIP_VIDEO) {   //视频的情况不需要修改width和height
        width += (baseChildView.getMargin()) * (1 - baseChildView.getScaleFactor());
        height += (baseChildView.getMargin()) * (1 - baseChildView.getScaleFactor());
      }
    }


    // The parent must be a FrameLayout, or this cast throws. Its pivot, which is the view centre
    // unless set, stands for the sticker's untranslated centre.
    FrameLayout frameLayout = (FrameLayout) baseChildView.getParent();

    float pCenterX = frameLayout.getPivotX();
    float pCenterY = frameLayout.getPivotY();

    Logger2.d("333", " pCenterX: " + pCenterX + " pCenterY: " + pCenterY + " width: " + width + " height: " + height);


    float translationX = baseChildView.getTranslationX();
    float translationY = baseChildView.getTranslationY();

    // E.g. pivot (300, 400), size 110 by 60 and translation (20, -10) give a top-left of (265,
    // 360).
    float left_top_x = pCenterX - width / 2 + translationX;
    float left_top_y = pCenterY - height / 2 + translationY;

    float right_bottom_x = left_top_x + width;
    float right_bottom_y = left_top_y + height;

    PointF pointFA = new PointF(left_top_x, left_top_y);
    PointF pointFB = new PointF(right_bottom_x, left_top_y);
    PointF pointFC = new PointF(right_bottom_x, right_bottom_y);
    PointF pointFD = new PointF(left_top_x, right_bottom_y);


    float degree = baseChildView.getRotateDeg();
    float[] Adegree = rotatePoint(pointFA.x, pointFA.y, degree, left_top_x + width / 2, left_top_y + height / 2);

    pointFA.set(Adegree[0], Adegree[1]);

    Adegree = rotatePoint(pointFB.x, pointFB.y, degree, left_top_x + width / 2, left_top_y + height / 2);
    pointFB.set(Adegree[0], Adegree[1]);

    Adegree = rotatePoint(pointFC.x, pointFC.y, degree, left_top_x + width / 2, left_top_y + height / 2);
    pointFC.set(Adegree[0], Adegree[1]);

    Adegree = rotatePoint(pointFD.x, pointFD.y, degree, left_top_x + width / 2, left_top_y + height / 2);

    pointFD.set(Adegree[0], Adegree[1]);

    Logger2.d("333", " degree: " + degree + " pointFA.x: " + pointFA.x + "  pointFA.y: " + pointFA.y + " pointFB.x: " + pointFB.x + " pointFB.y: " +
            pointFB.y + " pointFC.x: " + pointFC.x + " pointFC.y: " + pointFC.y + " pointFD.x: " + pointFD.x + " pointFD.y: " + pointFD.y);


    return new PointF[]{pointFA, pointFB, pointFC, pointFD};
  }


  // Test code
  public static void checkMatrixRotation() {

    // A 100 by 100 square rotated 45 degrees about (50, 50) maps to bounds of about -20.7 to 120.7
    // on both axes. The only effect is the log output.
    RectF rectF = new RectF();
    RectF rect = new RectF();

    rect.set(0, 0, 100, 100);


    Matrix matrix = new Matrix();
    matrix.setRotate(45, 50, 50);
    matrix.mapRect(rectF, rect);
    Logger2.d("222", " left_top: " + rectF.left + " top: " + rectF.top + " right: " + rectF.right + " bottom: " + rectF.bottom);

    float[] src = { 0, 0 };
    float[] dst = { 0, 0 };
    Matrix matr = new Matrix();
    matr.setRotate(45, 50, 50);
    matr.mapPoints(dst, src);
    float dx = dst[0];
    float dy = dst[1];
    Logger2.d("222", " dx: " + dx + " dy: " + dy);
  }


  /**
   * Returns a new two-element array {x', y'}. E.g. (0, 0) rotated 90 about (50, 50) gives (100,
   * 0).
   */
  private static float[] rotatePoint(float x, float y, float degree, float centerX, float centerY) {
    //二维坐标旋转公式：
    //x' = (x - centerX) * cos(degree) - (y - centerY) * sin(degree) + centerX
    //y' = (x - centerX) * sin(degree) + (y - centerY) * cos(degree) + centerY

    float[] src = { x, y };
    float[] dst = { 0, 0 };
    Matrix matr = new Matrix();
    matr.setRotate(degree, centerX, centerY);
    matr.mapPoints(dst, src);
    return dst;
  }

  /**
   * Area test: for M inside a convex ABCD, the four triangles from M to each edge tile the quad
   * exactly, so their sum equals its area, while outside the sum is larger. E.g. for a 100 by 100
   * square the area is 10000, and M at (50, 50) gives four triangles of 2500 each. A tolerance
   * below 10 square pixels absorbs float error, so points just past an edge can still pass.
   */
  public static boolean isPointInQuad(PointF M, PointF A, PointF B, PointF C, PointF D) {
    // The quad's area is split along diagonal AC, so the corners must be given in order around the
    // boundary.
    double sMABC = triangleArea(A, B, C);
    double sMADC = triangleArea(A, D, C);
    double sum = sMABC + sMADC;

    double sPAB = triangleArea(A, B, M);
    double sPBC = triangleArea(B, C, M);
    double sPCD = triangleArea(C, D, M);
    double sPAD = triangleArea(A, D, M);
    double sPM = sPAB + sPBC + sPCD + sPAD;

    double areaDiff = Math.abs(sum - sPM);
    return areaDiff < 10;
  }

  /**
   * Shoelace formula: half the absolute cross product, computed in float. E.g. (0, 0), (10, 0),
   * (0, 10) gives 50.
   */
  private static double triangleArea(PointF A, PointF B, PointF C) {
    float area = (A.x * B.y + B.x * C.y + C.x * A.y - B.x * A.y - C.x * B.y - A.x * C.y) / 2;
    return Math.abs(area);
  }


  /**
   * Builds a closed path of line and quadratic segments, turns it into a Region clipped to the
   * path's own bounds, and checks whether the point lies inside.
   */
  private void testRegionPath(int checkX, int checkY) {
    Path path = new Path();
    path.reset(); // 清空path
    Region region = new Region();

    // 创建闭合路径
    path.moveTo(100, 100);
    path.lineTo(100, 150);
    path.quadTo(230, 150, 300, (float) 200);
    path.quadTo(200, 150, 300, (float) 200);
    path.quadTo(200, 120, 150, 100);

    path.close();

// 获取路径的边界
    RectF bounds = new RectF();
    // Passing true asks for exact bounds that include the quadratic curves, not only their control
    // points.
    path.computeBounds(bounds, true);

// 将路径设置到Region中，并限制在边界内
    region.setPath(path, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
    region.contains(checkX, checkY);
  }
}
