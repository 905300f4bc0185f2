package ch.cytatix.labyrinth;

/**
 * Suchalgorithmus: Tiefensuche.
 */
public class DepthFirstSearch extends GenericSearch
{

	/**
	 * Konstruktor. Setzt Name des Algorithmus auf 'Tiefensuche'.
	 */
	public DepthFirstSearch()
	{
		setName("Tiefensuche");
	}
	
	
	/**
	 * Sucht. Rekursiv bis Ziel erreicht
	 * @param x x-Koordinate des aktuellen Felds
	 * @param y y-Koordinate des aktuellen Felds
	 * @param dist Akkumulierte Distanz, Wert wird in der Zelle gespeichert
	 */
	void searchPath(final int x, final int y, final int dist)
	{
		// Returns at once when the goal is reached, so the whole recursion unwinds, and skips
		// cells already marked as reached.
		if (labyrinth[zielX][zielY].reached || labyrinth[x][y].reached) return;
		
		labyrinth[x][y].dist = dist;
		stepForward(x, y);
		if (x == zielX && y == zielY) return;
		
		if (!labyrinth[x][y].up)
			searchPath(x, y - 1, dist + 1);
		if (!labyrinth[x][y].left)
			searchPath(x - 1, y, dist + 1);
		// The wall below a cell is the up wall of the cell beneath it, and its right wall is the
		// left wall of the cell to its right. The array must hold a cell past each visited one.
		if (!labyrinth[x][y + 1].up)
			searchPath(x, y + 1, dist + 1);
		if (!labyrinth[x + 1][y].left)
			searchPath(x + 1, y, dist + 1);
		
		// Only dead-end cells are stepped back; once the goal is reached, the path stays marked.
		if (!labyrinth[zielX][zielY].reached)
			stepBackward(x, y);
	}
	
	
	/**
	 * Startet die Suche.
	 */
	@Override
	public void searchPath()
	{
		searchPath(startX, startY, 0);
	}
}
