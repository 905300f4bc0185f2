package ch.cytatix.labyrinth;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Random;

/**
 * Erzeugt zufällige Labyrinthe, in denen jede Zelle von jeder anderen auf genau einem Weg erreichbar ist.
 * Das Wandgitter {@link #rgfCell} wird zeilenweise mit der Zeilenlänge {@link #xmaz} gelesen, in verdoppelten
 * Koordinaten: die Zelle (x, y) liegt in Spalte 2x + 1 der Zeile 2y + 1, ihre obere Wand in Spalte 2x + 1 der Zeile
 * 2y und ihre linke Wand in Spalte 2x der Zeile 2y + 1. Eine zusätzliche Spalte und Zeile hinter dem Rand bleiben frei.
 */
public class MazeGenerator
{
	/** Schritte in x-Richtung: oben, links, unten, rechts. */
	private static final int[] DX = {0, -1, 0, 1};

	/** Schritte in y-Richtung: oben, links, unten, rechts. */
	private static final int[] DY = {-1, 0, 1, 0};

	/** Zufallsgenerator. */
	private final Random random = new Random();

	/** Wandgitter, true = Wand. */
	public boolean[] rgfCell;

	/** Zeilenlänge des Wandgitters. */
	public int xmaz;

	/** Start x Koordinate. */
	public int startX;

	/** Start y Koordinate. */
	public int startY;

	/** Ziel x Koordinate. */
	public int targetX;

	/** Ziel y Koordinate. */
	public int targetY;


	/**
	 * Konstruktor. Das Wandgitter entsteht erst mit {@link #newMaze}.
	 * @param xcells Breite des Labyrinths
	 * @param ycells Hoehe des Labyrinths
	 */
	public MazeGenerator(final int xcells, final int ycells)
	{
	}


	/**
	 * Erzeugt ein neues zufälliges Labyrinth mit neuem Start und Ziel.
	 * @param xcells Breite des Labyrinths
	 * @param ycells Hoehe des Labyrinths
	 */
	public void newMaze(final int xcells, final int ycells)
	{
		xmaz = 2 * xcells + 2;
		rgfCell = new boolean[xmaz * (2 * ycells + 2)];

		// Alle Wände und Ecken innerhalb des Rands stehen, die Zellen selbst sind frei.
		for (int row = 0; row <= 2 * ycells; row++)
		{
			for (int col = 0; col <= 2 * xcells; col++)
			{
				rgfCell[row * xmaz + col] = row % 2 == 0 || col % 2 == 0;
			}
		}

		// Tiefensuche mit Stapel: von der Zelle oben auf dem Stapel zu einem zufälligen unbesuchten Nachbarn, die Wand dazwischen
		// wird entfernt; ohne unbesuchten Nachbarn geht es zurück.
		boolean[][] visited = new boolean[xcells][ycells];
		Deque<Position> stack = new ArrayDeque<Position>();
		stack.push(new Position(random.nextInt(xcells), random.nextInt(ycells)));
		visited[stack.peek().x][stack.peek().y] = true;

		while (!stack.isEmpty())
		{
			Position pos = stack.peek();
			List<Position> next = new ArrayList<Position>();

			for (int d = 0; d < DX.length; d++)
			{
				int nx = pos.x + DX[d];
				int ny = pos.y + DY[d];

				if (nx >= 0 && nx < xcells && ny >= 0 && ny < ycells && !visited[nx][ny])
				{
					next.add(new Position(nx, ny));
				}
			}

			if (next.isEmpty())
			{
				stack.pop();
			}
			else
			{
				Position n = next.get(random.nextInt(next.size()));
				rgfCell[(pos.y + n.y + 1) * xmaz + pos.x + n.x + 1] = false;
				visited[n.x][n.y] = true;
				stack.push(n);
			}
		}

		startX = random.nextInt(xcells);
		startY = random.nextInt(ycells);

		do
		{
			targetX = random.nextInt(xcells);
			targetY = random.nextInt(ycells);
		}
		while (targetX == startX && targetY == startY);
	}
}
