package ch.cytatix.labyrinth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayDeque;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * Tests der Suchalgorithmen, aufgerufen wie in LabyrinthApplet.run.
 */
class SearchTest
{
	/** Schritte in x-Richtung: oben, links, unten, rechts. */
	static final int[] DX = {0, -1, 0, 1};

	/** Schritte in y-Richtung: oben, links, unten, rechts. */
	static final int[] DY = {-1, 0, 1, 0};

	/**
	 * @return true, wenn keine Wand das Feld (x, y) vom Nachbarn in Richtung d trennt.
	 */
	static boolean open(final Cell[][] c, final int x, final int y, final int d)
	{
		return !(d == 0 ? c[x][y].up : d == 1 ? c[x][y].left : d == 2 ? c[x][y + 1].up : c[x + 1][y].left);
	}

	/**
	 * @return Distanzen aller Felder vom Start durch offene Wände, -1 für unerreichbare Felder.
	 */
	static int[][] distances(final LabyrinthPanel panel)
	{
		Cell[][] c = panel.getCells();
		int[][] dist = new int[panel.getXCells()][panel.getYCells()];
		for (int[] column : dist)
			Arrays.fill(column, -1);
		ArrayDeque<int[]> queue = new ArrayDeque<int[]>();
		dist[panel.getStartX()][panel.getStartY()] = 0;
		queue.add(new int[] {panel.getStartX(), panel.getStartY()});
		while (!queue.isEmpty())
		{
			int[] p = queue.poll();
			for (int d = 0; d < 4; d++)
			{
				if (open(c, p[0], p[1], d) && dist[p[0] + DX[d]][p[1] + DY[d]] < 0)
				{
					dist[p[0] + DX[d]][p[1] + DY[d]] = dist[p[0]][p[1]] + 1;
					queue.add(new int[] {p[0] + DX[d], p[1] + DY[d]});
				}
			}
		}
		return dist;
	}

	/**
	 * Prüft, dass die markierten Felder genau einen kürzesten Weg vom Start zum Ziel bilden.
	 */
	private static void assertShortestUsedPath(final LabyrinthPanel panel)
	{
		Cell[][] c = panel.getCells();
		int used = 0;
		for (int x = 0; x < panel.getXCells(); x++)
			for (int y = 0; y < panel.getYCells(); y++)
				used += c[x][y].used ? 1 : 0;

		boolean[][] seen = new boolean[panel.getXCells()][panel.getYCells()];
		int x = panel.getStartX();
		int y = panel.getStartY();
		int steps = 0;
		while (x != panel.getZielX() || y != panel.getZielY())
		{
			seen[x][y] = true;
			int d = 0;
			while (d < 4 && !(open(c, x, y, d) && c[x + DX[d]][y + DY[d]].used && !seen[x + DX[d]][y + DY[d]]))
				d++;
			assertTrue(d < 4, "marked path breaks off at " + x + "," + y);
			x += DX[d];
			y += DY[d];
			steps++;
		}
		assertEquals(steps + 1, used, "only the path stays marked");
		assertEquals(steps, c[x][y].dist);
		assertEquals(distances(panel)[x][y], steps, "path is the shortest");
	}

	@Test
	void depthFirstSearchLeavesPathToTarget()
	{
		LabyrinthPanel panel = new LabyrinthPanel(false, 5, 5);
		panel.generateLabyrinth();
		GenericSearch search = new DepthFirstSearch();
		search.setLabyrinthPanel(panel);
		search.searchPath();
		assertTrue(panel.getCells()[panel.getZielX()][panel.getZielY()].reached);
		assertShortestUsedPath(panel);
	}

	@Test
	void breadthFirstSearchLoadedByNameMarksShortestPath() throws Exception
	{
		LabyrinthPanel panel = new LabyrinthPanel(false, 5, 4);
		panel.generateLabyrinth();
		// Remove inner walls so that several ways lead to the target.
		for (int x = 1; x < 4; x++)
			panel.getCells()[x][2].up = false;
		GenericSearch search = (GenericSearch) Class.forName("ch.cytatix.labyrinth.BreadthFirstSearch")
				.getDeclaredConstructor().newInstance();
		assertEquals("Breitensuche", search.getName());
		search.setLabyrinthPanel(panel);
		search.searchPath();
		assertTrue(panel.getCells()[panel.getZielX()][panel.getZielY()].reached);
		assertShortestUsedPath(panel);
	}
}
