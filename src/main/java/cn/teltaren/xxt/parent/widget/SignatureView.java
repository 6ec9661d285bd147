package cn.teltaren.xxt.parent.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * 手写签名板: the user signs with a finger. Each stroke is drawn on a white picture of the given
 * size, which getBitmap() hands back; pathSize() counts the strokes and redo() wipes them.
 */
public class SignatureView extends View {

	private final Bitmap mBitmap;
	private final Canvas mCanvas;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
	private final Path mPath = new Path();
	private float mLastX, mLastY;
	private int mPathCount;

	public SignatureView(Context context, int width, int height) {
		super(context);
		mBitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(mBitmap);
		mCanvas.drawColor(Color.WHITE);
		mPaint.setColor(Color.BLACK);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(5 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(mBitmap.getWidth(), widthMeasureSpec),
				resolveSize(mBitmap.getHeight(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(mBitmap, 0, 0, null);
		canvas.drawPath(mPath, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mPath.reset();
				mPath.moveTo(x, y);
				mLastX = x;
				mLastY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
				mLastX = x;
				mLastY = y;
				break;
			case MotionEvent.ACTION_UP:
				// 一笔写完，画到图片上
				mPath.lineTo(x, y);
				mCanvas.drawPath(mPath, mPaint);
				mPath.reset();
				mPathCount++;
				break;
			default:
				return false;
		}
		invalidate();
		return true;
	}

	/** 重写: wipes every stroke. */
	public void redo() {
		mPath.reset();
		mCanvas.drawColor(Color.WHITE);
		mPathCount = 0;
		invalidate();
	}

	/** The signature as drawn so far. */
	public Bitmap getBitmap() {
		return mBitmap;
	}

	/** Number of strokes drawn; 0 means nothing was signed. */
	public int pathSize() {
		return mPathCount;
	}
}
