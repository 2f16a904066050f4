/*
 * Draws the image drawable as a circle or a rounded rectangle by painting it through a
 * BitmapShader instead of letting ImageView draw it. Three styled attributes, read in the
 * constructor, choose the shape, corner radius and optional width-to-height ratio. onMeasure fixes
 * the size, and onSizeChanged builds the rounded rectangle. onDraw rebuilds the shader from the
 * current drawable on every frame and fills the shape with it.
 */
package com.media.editor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.media.editor.R;

/**
 * 自定义圆角、圆形imageview
 */
public class CustomImageView extends AppCompatImageView {

	private BitmapShader shader;
	private Matrix matrix;
	private Paint paint;
	/**
	 * Width in pixels used for the measurement; in circle mode it is the diameter, min of the
	 * measured width and height.
	 */
	private int viewSize;
	/**
	 * Width divided by height; 0 leaves the measured height unchanged.
	 */
	private float aspectRatio = 0;
	private int cornerRadius;
	private boolean circle;
	private RectF rect;
	private int radius;

	public CustomImageView(Context context) {
		this(context, null);
	}

	//设置着色器和着色器矩阵
	private void updateShader() {
		Drawable drawable = getDrawable();
		if (null == drawable) {
			shader = null;
			paint.setShader(null);
			return;
		}
		Bitmap bitmap = drawableToBitmap(drawable);
		// 创建BitmapShader把bitmap放到Shader中
		shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		// 计算缩放比例
		float scale = 1.0f;
		if (circle) {        //圆形
			// 拿到bitmap宽或高的小值
			int bSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
			// Fits the shorter side to the diameter. Example: diameter 200 and a 400x300 bitmap
			// give scale 200/300 ≈ 0.67.
			scale = viewSize * 1.0f / bSize;
		} else {        //圆角
			if (bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
				// The larger ratio makes the image cover both dimensions. Example: a 300x200 view
				// and a 600x600 bitmap give max(0.5, 0.33) = 0.5.
				scale = Math.max(getWidth() * 1.0f / bitmap.getWidth(), getHeight() * 1.0f / bitmap.getHeight());//等比缩放
			}
		}
		// shader的变换矩阵，我们这里主要用于放大或者缩小
		matrix.setScale(scale, scale);
		// 设置变换矩阵
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		updateShader();
		if (null == getDrawable()) {
			return;
		}
		if (circle) {
			canvas.drawCircle(radius, radius, radius, paint);
		} else {
			canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);        //来个圆角
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		//获取宽度
		viewSize = MeasureSpec.getSize(widthMeasureSpec);
		if (circle) {
			// 取测量宽高的较小值作为圆形直径
			viewSize = Math.min(getMeasuredWidth(), getMeasuredHeight());
			radius = viewSize / 2;
			setMeasuredDimension(viewSize, viewSize);
		} else {
			if (aspectRatio != 0) {
				// Example: width 300 and ratio 1.5 give height 200.
				int height = (int) (viewSize / aspectRatio);
				setMeasuredDimension(viewSize, height);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		//尺寸变化时按新的宽高重建圆角矩形
		if (!circle) {  //圆角
			// Circle mode never needs this rect; it draws around (radius, radius) instead.
			rect = new RectF(0, 0, w, h);
		}
	}

	public CustomImageView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public CustomImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// 通过TypedArray回去xml中属性值
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyImageViewRatio);
		// The values are read by index 0 to 2 in MyImageViewRatio's declared order, so reordering
		// the styleable changes which attribute lands where.
		aspectRatio = ta.getFloat(2, 0);
		cornerRadius = ta.getInteger(0, 0);
		circle = ta.getBoolean(1, false);
		ta.recycle();

		//初始化
		matrix = new Matrix();
		paint = new Paint();
		paint.setAntiAlias(true);   //抗锯齿
	}

	//非BitmapDrawable时绘制成Bitmap
	private Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}

		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		// Drawables without an intrinsic size (e.g. plain colours) take the view size.
		w = w > 0 ? w : Math.max(getWidth(), 1);
		h = h > 0 ? h : Math.max(getHeight(), 1);

		// Opaque drawables use RGB_565, two bytes per pixel; others need ARGB_8888 to keep alpha.
		Bitmap.Config config =
				drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
						: Bitmap.Config.RGB_565;
		try {
			Bitmap bitmap = Bitmap.createBitmap(w, h, config);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, w, h);
			drawable.draw(canvas);
			return bitmap;
		} catch (OutOfMemoryError e) {
			// When the bitmap cannot be allocated, the launcher icon is shown in its place.
			System.gc();
			return BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		}
	}
}
