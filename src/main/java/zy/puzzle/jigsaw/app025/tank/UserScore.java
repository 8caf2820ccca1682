/*
 * Keeps a player's progress, which can be serialized, with one LevelScore per level id in
 * levelScore. addNewLevelScore scores a finished level with calScore. It then either adds an entry
 * for a new level or updates an existing one only when the new score is strictly higher.
 */
package zy.puzzle.jigsaw.app025.tank;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

public class UserScore implements Serializable {
    private static final long serialVersionUID = 5553620573190573483L;
    public int level = 1;
    public int finishLevel = 0;
    public int countStep = 0;
    public int countTime = 0;
    public Vector<LevelScore> levelScore = new Vector<>();

    /**
     * Scans in insertion order and returns the first entry with a matching id, or null if there is
     * none.
     */
    public LevelScore findLevelScore(int levelId) {
        Iterator<LevelScore> it = this.levelScore.iterator();
        while (it.hasNext()) {
            LevelScore ls = it.next();
            if (ls.getLevelId() == levelId) {
                return ls;
            }
        }
        return null;
    }

    /**
     * Returns true when the level is new or the score beats the stored one; a tie keeps the old
     * record and returns false.
     */
    public boolean addNewLevelScore(int levelId, int levelSize, int moves, int times) {
        boolean isNewRecord;
        int i;
        for (i = 0; i < this.levelScore.size(); i++) {
            if (this.levelScore.get(i).getLevelId() == levelId) {
                LevelScore ls = this.levelScore.get(i);
                // The played count goes up on every finish, even when the record is not beaten.
                ls.addPlayedCount();
                int newScore = calScore(levelSize, moves, times);
                if (newScore > ls.getScore()) {
                    ls.setLevelSize(levelSize);
                    ls.setMoves(moves);
                    ls.setScore(newScore);
                    ls.setTimes(times);
                    isNewRecord = true;
                } else {
                    isNewRecord = false;
                }
                return isNewRecord;
            }
        }
        // This is reached only when no entry matched, because a match returns inside the loop.
        if (i == this.levelScore.size()) {
            LevelScore ls2 = new LevelScore(levelId, levelSize, moves, times, calScore(levelSize, moves, times));
            ls2.addPlayedCount();
            this.levelScore.add(ls2);
            return true;
        }
        return false;
    }

    public static int calScore(int levelSize, int moves, int times) {
        // Each extra grid size adds 500 points of budget: size 3 gives 0.5, so 500; size 5 gives
        // 1.5, so 1500.
        float levelSizeWeighted = (levelSize + 1 - 3) * 0.5F;
        // Example: size 3 with 120 moves and 90 time gives 380 + 410 = 790. Each half is clamped
        // at 0 and never goes below it.
        int movesScore = (int) ((levelSizeWeighted * 1000.0F) - moves);
        if (movesScore < 0) {
            movesScore = 0;
        }
        int timesScore = (int) ((levelSizeWeighted * 1000.0F) - times);
        if (timesScore < 0) {
            timesScore = 0;
        }
        return movesScore + timesScore;
    }
}
