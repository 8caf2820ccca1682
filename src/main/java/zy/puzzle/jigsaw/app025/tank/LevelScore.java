/*
 * Serializable record of one level's result: its id, board size, moves, time in seconds and score,
 * plus a completion counter.
 */
package zy.puzzle.jigsaw.app025.tank;

import java.io.Serializable;

public class LevelScore implements Serializable {
	/**
	 * Fixed so that records saved earlier still deserialize after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	private int levelId;
	private int levelSize;
	private int moves;
	private int times;
	private int score;
	/**
	 * Only addPlayedCount changes it; the constructor leaves it at zero.
	 */
	private int playedCount = 0; // 完成次数

	public LevelScore(int levelId, int levelSize, int moves, int times, int score) {
		this.levelId = levelId;
		this.levelSize = levelSize;
		this.moves = moves;
		this.times = times;
		this.score = score;
	}

	public int getLevelId() {
		return levelId;
	}

	public int getLevelSize() {
		return levelSize;
	}

	public void setLevelSize(int levelSize) {
		this.levelSize = levelSize;
	}

	public int getMoves() {
		return moves;
	}

	public void setMoves(int moves) {
		this.moves = moves;
	}

	public int getTimes() {
		return times;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void addPlayedCount() {
		playedCount++;
	}
}
