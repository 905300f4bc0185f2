/*
 * Tests drive LabyrinthPanel the way the editor and applet do: generating, resetting, toggling
 * walls and placing start and target from mouse pixels, writing and re-reading the text format,
 * exporting a PNG and printing, plus one check of FileSuffixFilter. Each test builds its own
 * panel, so no state carries between tests. The helper assertBorder is shared by most tests to
 * confirm the border walls, and the maze test reuses SearchTest.distances to check that every cell
 * is reachable.
 */
package ch.cytatix.labyrinth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Tests des Labyrinth-Panels, aufgerufen wie im Editor und im Applet.
 */
class LabyrinthPanelTest
{
	/**
	 * Prüft, dass die Randwände stehen und in der Zusatzspalte und -zeile keine Wand steht.
	 */
	private static void assertBorder(final Cell[][] c, final int nx, final int ny)
	{
		// The loop includes x == nx, the extra column, where the top and bottom walls must not
		// both be set.
		for (int x = 0; x <= nx; x++)
		{
			// The bottom border is stored as the up wall of the extra row ny, so for every real
			// column both c[x][0].up and c[x][ny].up must hold.
			assertEquals(x < nx, c[x][0].up && c[x][ny].up, "top/bottom border " + x);
			assertFalse(c[x][ny].left, "extra row " + x);
		}
		for (int y = 0; y <= ny; y++)
		{
			assertEquals(y < ny, c[0][y].left && c[nx][y].left, "left/right border " + y);
			assertFalse(c[nx][y].up, "extra column " + y);
		}
	}

	@Test
	void generatedMazeIsPerfectWithDistinctStartAndTarget()
	{
		LabyrinthPanel panel = new LabyrinthPanel(false);
		panel.setNumCells(7, 5);
		panel.generateLabyrinth();
		Cell[][] c = panel.getCells();
		assertBorder(c, 7, 5);

		// Column 0's left and row 0's up walls are border walls, so every count here comes from an
		// open inner wall, each counted once through its owning cell.
		int open = 0;
		for (int x = 0; x < 7; x++)
			for (int y = 0; y < 5; y++)
				open += (!c[x][y].up ? 1 : 0) + (!c[x][y].left ? 1 : 0);
		// A maze with exactly one way between any two cells is a spanning tree, so 35 cells need
		// 34 open walls.
		assertEquals(7 * 5 - 1, open, "a perfect maze has n - 1 open inner walls");

		int[][] dist = SearchTest.distances(panel);
		for (int[] column : dist)
			for (int d : column)
				assertTrue(d >= 0, "every cell is reachable from the start");

		assertTrue(panel.getZielX() < 7 && panel.getZielY() < 5 && panel.getStartX() < 7 && panel.getStartY() < 5);
		// Only the start has distance 0, so a nonzero target distance shows that the target is a
		// different cell.
		assertNotEquals(0, dist[panel.getZielX()][panel.getZielY()], "start and target differ");
	}

	@Test
	void resetAllLeavesOnlyBorderWalls()
	{
		LabyrinthPanel panel = new LabyrinthPanel(true, 6, 6);
		panel.generateLabyrinth();
		panel.resetAll();
		Cell[][] c = panel.getCells();
		assertBorder(c, 6, 6);
		for (int x = 1; x < 6; x++)
			for (int y = 1; y < 6; y++)
				assertFalse(c[x][y].up || c[x][y].left, "inner wall at " + x + "," + y);
	}

	@Test
	void mouseEditingTogglesNearestInnerWallAndSetsStartAndTarget()
	{
		// 20 x 20 cells: cellsize 30, threshold 6.
		LabyrinthPanel panel = new LabyrinthPanel(true);
		Cell[][] c = panel.getCells();
		// With 30-pixel cells, x 45 lies in column 1 and y 88 is 2 pixels from the grid line at 90
		// = 3 × 30, within the threshold, so the wall above cell (1, 3) toggles.
		panel.setWall(45, 88);
		assertTrue(c[1][3].up, "bottom wall of (1, 2)");
		panel.setWall(58, 45);
		assertTrue(c[2][1].left, "right wall of (1, 1)");
		panel.setWall(45, 88);
		assertFalse(c[1][3].up, "second click removes it");

		// These clicks lie within the threshold of the outer grid lines at 0 and 600, and
		// assertBorder below shows that the border stays unchanged.
		panel.setWall(45, 2);
		panel.setWall(2, 45);
		panel.setWall(45, 599);
		panel.setWall(599, 45);
		// Clicks in the margin outside the maze, on the right and bottom border.
		panel.setWall(601, 45);
		panel.setWall(45, 601);
		assertBorder(c, 20, 20);

		// The cell is found by dividing each coordinate by 30: (45, 88) gives (1, 2) and (599, 10)
		// gives (19, 0).
		panel.setStart(45, 88);
		panel.setZiel(599, 10);
		// Clicks beyond the maze keep start and target.
		panel.setStart(601, 45);
		panel.setZiel(45, 601);
		assertEquals(1, panel.getStartX());
		assertEquals(2, panel.getStartY());
		assertEquals(19, panel.getZielX());
		assertEquals(0, panel.getZielY());
	}

	@Test
	void savedMazeReadsBackWithSizeWallsStartAndTarget() throws Exception
	{
		LabyrinthPanel saved = new LabyrinthPanel(true, 9, 6);
		saved.generateLabyrinth();
		StringWriter out = new StringWriter();
		saved.writeData(out);

		LabyrinthPanel read = new LabyrinthPanel(true);
		// An empty file is refused, and the maze shown stays.
		assertThrows(IOException.class, () -> read.readData(new StringReader("")));
		// The default 20 × 20 border still holding shows that the failed read left the old grid
		// untouched.
		assertBorder(read.getCells(), 20, 20);
		read.readData(new StringReader(out.toString()));
		assertEquals(9, read.getXCells());
		assertEquals(6, read.getYCells());
		// The ranges reach 9 and 6 so that the extra column and row, which hold the right and
		// bottom borders, are compared too.
		for (int x = 0; x <= 9; x++)
			for (int y = 0; y <= 6; y++)
			{
				assertEquals(saved.getCells()[x][y].up, read.getCells()[x][y].up);
				assertEquals(saved.getCells()[x][y].left, read.getCells()[x][y].left);
			}
		assertEquals(saved.getStartX(), read.getStartX());
		assertEquals(saved.getStartY(), read.getStartY());
		assertEquals(saved.getZielX(), read.getZielX());
		assertEquals(saved.getZielY(), read.getZielY());
	}

	@Test
	void fileFilterShowsFoldersAndSuffixInAnyCase(@TempDir final File dir)
	{
		FileSuffixFilter filter = new FileSuffixFilter("txt", "Text File");
		assertTrue(filter.accept(dir));
		assertTrue(filter.accept(new File(dir, "Maze.TXT")));
		assertFalse(filter.accept(new File(dir, "maze.png")));
		// Without the dot before the suffix the name does not match.
		assertFalse(filter.accept(new File(dir, "mazetxt")));
	}

	@Test
	void exportedImageIsWrittenAndReadBackAsPng() throws Exception
	{
		LabyrinthPanel panel = new LabyrinthPanel(true);
		panel.generateLabyrinth();
		BufferedImage im = panel.getImage();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		assertTrue(ImageIO.write(im, "PNG", png));

		BufferedImage back = ImageIO.read(new ByteArrayInputStream(png.toByteArray()));
		// 20 cells × 30 pixels = 600, plus 3 pixels.
		assertEquals(603, back.getWidth());
		assertEquals(603, back.getHeight());
		// The start is drawn as a green dot in the middle of its 30-pixel cell, shifted by one pixel.
		assertEquals(Color.green.getRGB(), back.getRGB(panel.getStartX() * 30 + 16, panel.getStartY() * 30 + 16));
	}

	@Test
	void printDrawsOnlyPageZero()
	{
		LabyrinthPanel panel = new LabyrinthPanel(true);
		BufferedImage page = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
		PageFormat format = new PageFormat();
		assertEquals(Printable.PAGE_EXISTS, panel.print(page.createGraphics(), format, 0));
		assertEquals(Printable.NO_SUCH_PAGE, panel.print(page.createGraphics(), format, 1));
		// The red target of the 20 x 20 maze lies in the bottom-right cell of the printed area.
		double scale = format.getImageableWidth() / 603;
		assertEquals(Color.red.getRGB(), page.getRGB((int) (format.getImageableX() + 586 * scale),
				(int) (format.getImageableY() + 586 * scale)));
	}
}
