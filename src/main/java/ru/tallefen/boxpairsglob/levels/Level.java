package ru.tallefen.boxpairsglob.levels;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.Random;

import ru.tallefen.boxpairsglob.model.LevelRecords;
import ru.tallefen.boxpairsglob.model.MajhongGameModel;
import ru.tallefen.boxpairsglob.settings.Storage;
import ru.tallefen.boxpairsglob.utils.labirint.Cell;
import ru.tallefen.boxpairsglob.utils.labirint.Dir;

/**
 * A level: its name, pack and layout. The layout is built from a spec "rows cols|op args|...":
 * each op raises the column heights of a height map (so every box stands on the one below), and
 * the map becomes Byte[layer][row][col].
 * Rect ops take "r0 c0 r1 c1 height": b block, f frame, p pyramid, v bowl, k checker, c columns,
 * r rows, s stairs, t triangle, g hourglass, x diagonals, q anti-diagonal, y carpet, e clear.
 * Centre ops take "row col radius height": d disk, o ring, a dome, m romb, n romb outline.
 * z takes "cells height seed": a maze of cells x cells, 3x3 boxes per cell, from the grid corner.
 */
public class Level implements Comparable<Level> {
	private static final float HALF_FOV_SIN = (float) Math.sin(Math.toRadians(67 / 2.0));
	private static final int COINS_PER_BOX = 10;
	private final LevelName levelName;
	private final LevelPackName levelPackName;
	private final Byte[][][] layers;
	private LevelRecords records;

	protected Level(LevelName levelName, String spec) {
		this.levelName = levelName;
		this.levelPackName = packOf(levelName);
		this.layers = build(spec);
	}

	public LevelName getLevelName() {
		return levelName;
	}

	public LevelPackName getLevelPackName() {
		return levelPackName;
	}

	public String getPictureName() {
		return "level_" + levelName.name();
	}

	public Byte[][][] getLayersOfLevel() {
		return layers;
	}

	/**
	 * Distance at which a sphere around the whole figure fits the 67° field of view.
	 */
	public float getInitialCameraRadius() {
		float w = layers[0][0].length * MajhongGameModel.BOX_SIZE / 2f;
		float d = layers[0].length * MajhongGameModel.BOX_SIZE / 2f;
		float h = layers.length * MajhongGameModel.BOX_SIZE;
		return (float) Math.sqrt(w * w + d * d + h * h) / HALF_FOV_SIN;
	}

	/**
	 * The 20x20 platform grows to the figure's larger side plus one box.
	 */
	public float getPlatformScaleFactor() {
		return (Math.max(layers[0].length, layers[0][0].length) + 1) * MajhongGameModel.BOX_SIZE / 20f;
	}

	public LevelRecords getRecords() {
		if (records == null)
			records = Storage.getLevelRecords(this);
		return records;
	}

	public void saveRecords() {
		Storage.putLevelRecords(this);
	}

	public boolean isActive() {
		return levelPackName.isActive()
				|| Arrays.asList(Storage.getStrParam(ActiveRes.bonusLevels).split(",")).contains(levelName.name());
	}

	public int getCostLevelForCoins() {
		return LevelsManager.getCountLevelsElements(levelName) * COINS_PER_BOX;
	}

	public static Level getCurrentLevel() {
		return LevelsManager.getLevelByLevelName(LevelName.valueOf(Storage.getStrParam(ActiveRes.currentLevelName)));
	}

	@Override
	public int compareTo(Level o) {
		return levelName.compareTo(o.levelName);
	}

	/**
	 * Tower is in lp5, LP43D in lp4, LP<n>... in lp<n>, the rest free.
	 */
	private static LevelPackName packOf(LevelName name) {
		String s = name.name();
		if (name == LevelName.Tower)
			return LevelPackName.lp5;
		if (name == LevelName.LP43D)
			return LevelPackName.lp4;
		if (!s.startsWith("LP"))
			return LevelPackName.free;
		int end = 2;
		while (Character.isDigit(s.charAt(end)))
			end++;
		return LevelPackName.valueOf("lp" + s.substring(2, end));
	}

	private static Byte[][][] build(String spec) {
		String[] ops = spec.split("\\|");
		int[] size = ints(ops[0]);
		int[][] h = new int[size[0]][size[1]];
		for (int n = 1; n < ops.length; n++) {
			char op = ops[n].charAt(0);
			int[] a = ints(ops[n].substring(2));
			if (op == 'z') {
				maze(h, a[0], a[1], a[2]);
				continue;
			}
			for (int i = 0; i < h.length; i++)
				for (int j = 0; j < h[0].length; j++) {
					int v = height(op, a, i, j);
					h[i][j] = op == 'e' ? (v > 0 ? 0 : h[i][j]) : Math.max(h[i][j], v);
				}
		}
		// Boxes go in groups of four: take the rest off the first tallest stacks.
		int count = 0, top = 0;
		for (int[] row : h)
			for (int v : row)
				count += v;
		for (int k = count % 4; k > 0; k--) {
			int[] max = {0, 0};
			for (int i = 0; i < h.length; i++)
				for (int j = 0; j < h[0].length; j++)
					if (h[i][j] > h[max[0]][max[1]])
						max = new int[] {i, j};
			h[max[0]][max[1]]--;
		}
		for (int[] row : h)
			for (int v : row)
				top = Math.max(top, v);
		Byte[][][] result = new Byte[top][h.length][h[0].length];
		for (int z = 0; z < top; z++)
			for (int i = 0; i < h.length; i++)
				for (int j = 0; j < h[0].length; j++)
					result[z][i][j] = (byte) (h[i][j] > z ? 1 : 0);
		return result;
	}

	private static int[] ints(String s) {
		String[] parts = s.trim().split(" ");
		int[] result = new int[parts.length];
		for (int i = 0; i < parts.length; i++)
			result[i] = Integer.parseInt(parts[i]);
		return result;
	}

	/**
	 * Height op gives at (i, j); 0 where the op has no box.
	 */
	private static int height(char op, int[] a, int i, int j) {
		if ("doamn".indexOf(op) >= 0) {
			int di = i - a[0], dj = j - a[1], d2 = di * di + dj * dj, r = a[2], h = a[3];
			int md = Math.abs(di) + Math.abs(dj);
			switch (op) {
			case 'd': return d2 <= r * r + r ? h : 0;
			case 'o': return d2 <= r * r + r && d2 > r * r - r ? h : 0;
			case 'a': return d2 <= r * r + r ? Math.min(h, (int) (r - Math.sqrt(d2)) + 1) : 0;
			case 'm': return md <= r ? Math.min(h, r - md + 1) : 0;
			default: return md == r ? h : 0;
			}
		}
		if (i < a[0] || i > a[2] || j < a[1] || j > a[3])
			return 0;
		int y = i - a[0], x = j - a[1], hh = a[2] - a[0], w = a[3] - a[1], h = a.length > 4 ? a[4] : 1;
		int edge = Math.min(Math.min(y, hh - y), Math.min(x, w - x));
		switch (op) {
		case 'f': return edge == 0 ? h : 0;
		case 'p': return Math.min(h, edge + 1);
		case 'v': return Math.max(1, h - edge);
		case 'k': return (x + y) % 2 == 0 ? h : 0;
		case 'c': return x % 2 + y % 2 == 0 ? h : 0;
		case 'r': return y % 2 == 0 ? h : 0;
		case 's': return Math.min(h, x + 1);
		case 't': return x * hh <= y * w ? h : 0;
		case 'g': return Math.abs(2 * x - w) <= Math.abs(2 * y - hh) ? h : 0;
		case 'x': return x == y || x + y == w ? h : 0;
		case 'q': return x + y == w ? h : 0;
		case 'y':
			for (int p = x, q = y; p > 0 || q > 0; p /= 3, q /= 3)
				if (p % 3 == 1 && q % 3 == 1)
					return 0;
			return h;
		default: return h;
		}
	}

	/**
	 * Carves a maze through n x n cells (depth first, seeded) and raises each cell's 3x3 matrix.
	 */
	private static void maze(int[][] h, int n, int height, long seed) {
		int[] dr = {0, 0, -1, 1}, dc = {-1, 1, 0, 0};
		Cell[][] cells = new Cell[n][n];
		for (Cell[] row : cells)
			for (int k = 0; k < n; k++)
				row[k] = new Cell();
		Random random = new Random(seed);
		Deque<int[]> stack = new ArrayDeque<int[]>();
		stack.push(new int[] {0, 0});
		while (!stack.isEmpty()) {
			int[] c = stack.peek();
			List<Dir> free = new ArrayList<Dir>();
			for (Dir d : Dir.values()) {
				int r = c[0] + dr[d.ordinal()], k = c[1] + dc[d.ordinal()];
				if (r >= 0 && r < n && k >= 0 && k < n && cells[r][k].isUnvisited())
					free.add(d);
			}
			if (free.isEmpty()) {
				stack.pop();
				continue;
			}
			Dir d = free.get(random.nextInt(free.size()));
			int[] next = {c[0] + dr[d.ordinal()], c[1] + dc[d.ordinal()]};
			cells[c[0]][c[1]].breakWall(d);
			// left/right and up/down are neighbours in Dir, so ordinal ^ 1 is the opposite side
			cells[next[0]][next[1]].breakWall(Dir.values()[d.ordinal() ^ 1]);
			stack.push(next);
		}
		for (int r = 0; r < n; r++)
			for (int k = 0; k < n; k++) {
				boolean[][] m = cells[r][k].getMatrix();
				for (int x = 0; x < 3; x++)
					for (int y = 0; y < 3; y++)
						if (m[x][y])
							h[r * 3 + y][k * 3 + x] = Math.max(h[r * 3 + y][k * 3 + x], height);
			}
	}
}
