/*
 * Draws a GameLogic board from a cut-up Bitmap and turns a drag from one cell to another into a
 * swap. Setting a new bitmap or a new board drops the piece cache, and onDraw rebuilds it when it
 * next draws; until both are set, onDraw draws nothing. A press records the lifted cell, which is
 * then drawn under the finger instead of in its place. A release on another cell swaps the two
 * pieces, counts the move, and calls OnMove, OnActionUp and, when the board is solved, OnGameOver,
 * in that order. Touch handling calls the listener without a null check, so the listener must be
 * set first.
 */
package zy.puzzle.jigsaw.app025.tank;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/** 拼图面板: 画出每个格子上的块, 拖动一块放到另一格上交换两块 */
public class JigsawView extends View {

	public interface OnGameListener {
		void OnMove(int Moves);

		void OnActionDown();

		void OnActionUp(boolean isMoveSecc);

		void OnGameOver(int Moves);
	}

	private OnGameListener onGameListener;
	private GameLogic gameLogic;
	private Bitmap bitmap;
	private Bitmap[] pieceBitmaps; // 按块号切好的图
	private int moves = 0;
	private int downCell = -1; // 拿起的格子, -1 为没有
	private float touchX, touchY;
	private boolean isPause = false;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final RectF rect = new RectF();

	public JigsawView(Context context) {
		super(context);
	}

	public void setOnGameListener(OnGameListener listener) {
		onGameListener = listener;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		pieceBitmaps = null;
	}

	public void setGameLogic(GameLogic gameLogic) {
		this.gameLogic = gameLogic;
		pieceBitmaps = null;
	}

	public GameLogic getGameLogic() {
		return gameLogic;
	}

	public void resetGame() {
		gameLogic.shuffle();
		moves = 0;
		downCell = -1;
		invalidate();
	}

	public void pause() {
		isPause = true;
	}

	public void restart() {
		isPause = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if(bitmap == null || gameLogic == null)
			return;

		final int cols = gameLogic.getCols();
		if(pieceBitmaps == null) {
			pieceBitmaps = new Bitmap[gameLogic.getRows() * cols];
			for(int i = 0; i < pieceBitmaps.length; i++)
				pieceBitmaps[i] = Utility.getRowColBitmap(bitmap, i / cols, i % cols, gameLogic.getRows());
		}

		// Cell size follows the view's size, so the image stretches to fill the view whatever its
		// aspect ratio.
		final float cellWidth = (float) getWidth() / cols;
		final float cellHeight = (float) getHeight() / gameLogic.getRows();
		for(int cell = 0; cell < pieceBitmaps.length; cell++) {
			if(cell == downCell)
				continue; // 拿起的块跟着手指画
			final float left = cell % cols * cellWidth;
			final float top = cell / cols * cellHeight;
			rect.set(left, top, left + cellWidth, top + cellHeight);
			canvas.drawBitmap(pieceBitmaps[gameLogic.getPiece(cell)], null, rect, paint);
		}

		if(downCell >= 0) {
			rect.set(touchX - cellWidth / 2, touchY - cellHeight / 2,
					touchX + cellWidth / 2, touchY + cellHeight / 2);
			canvas.drawBitmap(pieceBitmaps[gameLogic.getPiece(downCell)], null, rect, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false while paused, not yet set up, or solved refuses the gesture, so its
		// later events are not delivered to this view.
		if(isPause || gameLogic == null || gameLogic.isGameOver())
			return false;

		touchX = event.getX();
		touchY = event.getY();
		final int cell = getCell(touchX, touchY);

		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if(cell < 0)
				return false;
			downCell = cell;
			onGameListener.OnActionDown();
			break;

		case MotionEvent.ACTION_UP:
			if(downCell < 0)
				break;
			// A drop outside the board or back on the lifted cell is no move: nothing swaps and
			// the count stays the same, but OnActionUp still fires with false.
			final boolean isMoveSecc = cell >= 0 && cell != downCell;
			if(isMoveSecc) {
				gameLogic.swap(downCell, cell);
				moves++;
			}
			downCell = -1;
			if(isMoveSecc)
				onGameListener.OnMove(moves);
			onGameListener.OnActionUp(isMoveSecc);
			if(isMoveSecc && gameLogic.isGameOver())
				onGameListener.OnGameOver(moves);
			break;
		}
		invalidate();
		return true;
	}

	// 坐标所在的格子, 面板外为 -1
	private int getCell(float x, float y) {
		if(x < 0 || y < 0 || x >= getWidth() || y >= getHeight())
			return -1;
		// On a 300-pixel-wide, 3-column view, x = 250 gives 250 * 3 / 300 = 2.5, which truncates
		// to column 2.
		final int col = (int) (x * gameLogic.getCols() / getWidth());
		final int row = (int) (y * gameLogic.getRows() / getHeight());
		return row * gameLogic.getCols() + col;
	}
}
