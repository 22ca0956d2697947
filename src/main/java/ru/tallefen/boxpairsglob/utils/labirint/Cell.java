/*
 * Models one maze cell as four wall flags plus source, lighted and breakable flags, and every wall
 * starts out present. breakWall carves openings, and isUnvisited picks out a cell that is
 * untouched and still breakable. The pass and dead-end checks classify a cell by its exact set of
 * open sides. rotate and shuffleRotate turn the walls, and getMatrix draws the cell as a 3x3 grid
 * of solid blocks.
 */
package ru.tallefen.boxpairsglob.utils.labirint;

public class Cell {
    boolean source = false;
    boolean lighted = false;
    boolean breakable = true;
    boolean leftWall = true;
    boolean rightWall = true;
    boolean upWall = true;
    boolean downWall = true;

    /**
     * True only while all four walls stand and the cell is still breakable.
     */
    public boolean isUnvisited(){
        return leftWall & rightWall & upWall & downWall & breakable;
    }

    /**
     * пробей стену
     * @param dir куда пробить
     */
    public void breakWall(Dir dir) {
        if (dir.equals(Dir.left)) {
            leftWall = false;
        }
        if (dir.equals(Dir.right)) {
            rightWall = false;
        }
        if (dir.equals(Dir.up)) {
            upWall = false;
        }
        if (dir.equals(Dir.down)) {
            downWall = false;
        }
    }


    /**
     * определяем тупиковая ли это клетка
     * @return если 3 стены содержит, то true
     */
    public boolean isDeadEnd() {
        // Exactly three walls, so a cell with all four walls is not a dead end.
        int wallsCount = 0;
        if (rightWall) {
            wallsCount += 1;
        }
        if (leftWall) {
            wallsCount += 1;
        }
        if (upWall) {
            wallsCount += 1;
        }
        if (downWall) {
            wallsCount += 1;
        }
        return wallsCount == 3;
    }

    public boolean isBreakable() {
        return breakable;
    }

    public boolean isLighted() {
        return lighted;
    }

    public boolean isAnyPass() {
        return !rightWall | !leftWall | !upWall | !downWall;
    }

    /**
     *
     * @return if it upDown
     */
    public boolean isUpDownPass() {
        // Each pass check requires an exact wall pattern, so a cell open on three sides is not an
        // up-down pass.
        return rightWall & leftWall & !upWall & !downWall;
    }

    public boolean isLeftRightPass() {
        return !rightWall & !leftWall & upWall & downWall;
    }

    public boolean isDownRightPass() {
        return !rightWall & !downWall & leftWall & upWall;
    }

    public boolean isDownLeftPass() {
        return !leftWall & !downWall & rightWall & upWall;
    }

    public boolean isUpRightPass() {
        return !rightWall & !upWall & leftWall & downWall;
    }

    public boolean isUpLeftPass() {
        return !leftWall & !upWall & rightWall & downWall;
    }

    public boolean isUpDownRightPass() {
        return leftWall & !upWall & !rightWall & !downWall;
    }

    public boolean isLeftUpRightPass() {
        return !leftWall & !upWall & !rightWall & downWall;
    }

    public boolean isDownLeftUpPass() {
        return !leftWall & !upWall & rightWall & !downWall;
    }

    public boolean isLeftDownRightPass() {
        return !leftWall & upWall & !rightWall & !downWall;
    }

    public boolean isCrossPass() {
        return !leftWall & !upWall & !rightWall & !downWall;
    }

    /**
     * A dead end whose single opening is on the down side.
     */
    public boolean isDeadEndDown() {
        return isDeadEnd() & !downWall;
    }

    public boolean isDeadEndUp() {
        return isDeadEnd() & !upWall;
    }

    public boolean isDeadEndLeft() {
        return isDeadEnd() & !leftWall;
    }

    public boolean isDeadEndRight() {
        return isDeadEnd() & !rightWall;
    }


    public void shuffleRotate() {
        // From 0 to 9 turns; four turns bring the cell back to its start, so the net turn count
        // mod 4 is 0 or 1 three times in ten, and 2 or 3 twice in ten.
        int shuffleCnt = (int) (Math.random() * 10);
        for (int i = 0; i < shuffleCnt; i++) {
            rotate();
        }
    }

    /**
     * Turns the walls one step: the right wall moves to the top, so a cell open only upward
     * becomes open only to the left.
     */
    public void rotate() {
        boolean up = upWall;
        upWall = rightWall;
        rightWall = downWall;
        downWall = leftWall;
        leftWall = up;
    }

    public boolean isSource() {
        return source;
    }

    public void setSource() {
        source = true;
    }

    /**
     * Indexed as [column][row]; true marks a solid block. The corners are always solid, the edge
     * centres follow the walls, and the centre is solid only when the cell has no opening. An
     * up-down pass leaves the middle column all false.
     */
    public boolean[][] getMatrix() {
        boolean[][] matrix = new boolean[3][3];
        matrix[0][0] = true;
        matrix[1][0] = upWall;
        matrix[2][0] = true;

        matrix[0][1] = leftWall;
        matrix[1][1] = !isAnyPass();
        matrix[2][1] = rightWall;

        matrix[0][2] = true;
        matrix[1][2] = downWall;
        matrix[2][2] = true;
        return matrix;
    }
}
