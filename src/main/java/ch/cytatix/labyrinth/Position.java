package ch.cytatix.labyrinth;

/**
 * Koordinaten einer Zelle des Labyrinths.
 */
public class Position
{
	/** x-Koordinate der Zelle. */
	public int x;

	/** y-Koordinate der Zelle. */
	public int y;


	/**
	 * Konstruktor.
	 * @param x x-Koordinate der Zelle
	 * @param y y-Koordinate der Zelle
	 */
	public Position(final int x, final int y)
	{
		this.x = x;
		this.y = y;
	}
}
