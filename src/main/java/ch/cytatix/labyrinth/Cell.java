package ch.cytatix.labyrinth;

/**
 * Eine Zelle des Labyrinths. Sie kennt nur ihre obere und linke Wand: die untere Wand ist die obere Wand der Zelle
 * darunter, die rechte Wand die linke Wand der Zelle rechts davon.
 */
public class Cell
{
	/** true, wenn die obere Wand steht. */
	public boolean up;

	/** true, wenn die linke Wand steht. */
	public boolean left;

	/** true, wenn die Suche die Zelle erreicht hat. */
	public boolean reached;

	/** true, wenn die Zelle auf dem Weg der Suche liegt. */
	public boolean used;

	/** Distanz vom Start, wird von der Suche gesetzt. */
	public int dist;


	/**
	 * Entfernt die Wände und die Suchmarkierungen.
	 */
	public void clear()
	{
		up = false;
		left = false;
		reached = false;
		used = false;
		dist = 0;
	}
}
