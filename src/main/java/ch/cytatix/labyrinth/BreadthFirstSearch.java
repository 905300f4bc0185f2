package ch.cytatix.labyrinth;

import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;

/**
 * Suchalgorithmus: Breitensuche. Findet den kürzesten Weg vom Start zum Ziel.
 */
public class BreadthFirstSearch extends GenericSearch
{
	/** Schritte in x-Richtung: oben, links, unten, rechts. */
	private static final int[] DX = {0, -1, 0, 1};

	/** Schritte in y-Richtung: oben, links, unten, rechts. */
	private static final int[] DY = {-1, 0, 1, 0};


	/**
	 * Konstruktor. Setzt Name des Algorithmus auf 'Breitensuche'.
	 */
	public BreadthFirstSearch()
	{
		setName("Breitensuche");
	}


	/**
	 * Prüft, ob eine Wand das Feld vom Nachbarn in Richtung d trennt.
	 * @param x x-Koordinate des Felds
	 * @param y y-Koordinate des Felds
	 * @param d Richtung: 0 oben, 1 links, 2 unten, 3 rechts
	 * @return true, wenn dort eine Wand steht
	 */
	private boolean isWall(final int x, final int y, final int d)
	{
		// Wie bei der Tiefensuche: unten und rechts stehen die obere bzw. linke Wand des Nachbarn.
		switch (d)
		{
			case 0: return labyrinth[x][y].up;
			case 1: return labyrinth[x][y].left;
			case 2: return labyrinth[x][y + 1].up;
			default: return labyrinth[x + 1][y].left;
		}
	}


	/**
	 * Startet die Suche. Besucht die Felder nach ihrer Distanz vom Start, bis das Ziel erreicht ist; danach bleibt nur
	 * der kürzeste Weg markiert.
	 */
	@Override
	public void searchPath()
	{
		PriorityQueue<TreePosition> queue = new PriorityQueue<TreePosition>();
		List<TreePosition> visited = new ArrayList<TreePosition>();
		queue.add(new TreePosition(startX, startY, 0));

		while (!queue.isEmpty() && !labyrinth[zielX][zielY].reached)
		{
			TreePosition pos = queue.poll();

			if (!labyrinth[pos.x][pos.y].reached)
			{
				labyrinth[pos.x][pos.y].dist = pos.dist;
				stepForward(pos.x, pos.y);
				visited.add(pos);

				for (int d = 0; d < DX.length; d++)
				{
					if (!isWall(pos.x, pos.y, d))
						queue.add(new TreePosition(pos.x + DX[d], pos.y + DY[d], pos.dist + 1));
				}
			}
		}

		// Vom Ziel zurück zum Start, jeweils zu einem Nachbarn mit um eins kleinerer Distanz.
		boolean[][] path = new boolean[labyrinth.length][labyrinth[0].length];

		if (labyrinth[zielX][zielY].reached)
		{
			int x = zielX;
			int y = zielY;
			path[x][y] = true;

			while (x != startX || y != startY)
			{
				for (int d = 0; d < DX.length; d++)
				{
					if (!isWall(x, y, d) && labyrinth[x + DX[d]][y + DY[d]].reached
							&& labyrinth[x + DX[d]][y + DY[d]].dist == labyrinth[x][y].dist - 1)
					{
						x += DX[d];
						y += DY[d];
						break;
					}
				}
				path[x][y] = true;
			}
		}

		// Alle anderen besuchten Felder werden zurückgenommen.
		for (TreePosition pos : visited)
		{
			if (!path[pos.x][pos.y])
				stepBackward(pos.x, pos.y);
		}
	}
}
