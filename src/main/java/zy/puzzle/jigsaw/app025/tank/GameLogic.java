/*
 * Models the board as a permutation: pieces[cell] holds a piece number, the puzzle is solved when
 * every cell holds its own number, and swap is the only way to change it.
 */
package zy.puzzle.jigsaw.app025.tank;

import java.util.Random;

/** 拼图的状态: 每个格子上放的是哪一块 */
public class GameLogic {
	private final int rows;
	private final int cols;
	private final int[] pieces; // pieces[格子] = 块号, 块号 == 格子 时归位
	private final Random random = new Random();

	public GameLogic(int rows, int cols) {
		this.rows = rows;
		this.cols = cols;
		pieces = new int[rows * cols];
		for(int i = 0; i < pieces.length; i++)
			pieces[i] = i;
	}

	public int getRows() {
		return rows;
	}

	public int getCols() {
		return cols;
	}

	public int getPiece(int cell) {
		return pieces[cell];
	}

	// 打乱, 直到不是已完成的顺序
	public void shuffle() {
		// This is a Fisher–Yates pass; the loop repeats only when a pass lands on the solved
		// order.
		do {
			for(int i = pieces.length - 1; i > 0; i--)
				swap(i, random.nextInt(i + 1));
		} while(isGameOver());
	}

	public void swap(int cellA, int cellB) {
		final int piece = pieces[cellA];
		pieces[cellA] = pieces[cellB];
		pieces[cellB] = piece;
	}

	public boolean isGameOver() {
		for(int i = 0; i < pieces.length; i++) {
			if(pieces[i] != i)
				return false;
		}
		return true;
	}
}
