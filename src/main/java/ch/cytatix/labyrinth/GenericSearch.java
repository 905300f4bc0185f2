package ch.cytatix.labyrinth;

/**
 * Vaterklasse der einzelnen geladenen Algorithmen. Stellt die Visualisierung bereit, der eigentliche Algorithmus muss von
 * den Kindklassen in {@link #searchPath} selbst implementiert werden.
 */
public abstract class GenericSearch
{
	/**
	 * Visuelles Labyrinth.
	 */
	private LabyrinthPanel myLabyrinth;
	
	/**
	 * Logische Repräsentation des Labyrinths.
	 */
	protected Cell labyrinth[][];
	
	/**
	 * Startpunkt.
	 */
	protected int startX, startY;
	
	/**
	 * Ziel.
	 */
	protected int zielX, zielY;
	
	/**
	 * Name des Suchalgorithmus, wird dem Benutzer so präsentiert.
	 */
	protected String name;
	

	/**
	 * Übernimmt Zellen, Start und Ziel aus dem Labyrinth-Panel.
	 * @param myLabyrinth Labyrinth-Panel, auf dem gesucht wird
	 */
	protected void setLabyrinthPanel(LabyrinthPanel myLabyrinth)
	{
		this.myLabyrinth = myLabyrinth;
		// Must run before searchPath, stepForward or stepBackward; until then myLabyrinth and
		// labyrinth are null.
		labyrinth = myLabyrinth.getCells();
		// Start and goal are read once here; later changes on the panel reach this object only
		// through a new call.
		startX = myLabyrinth.getStartX();
		startY = myLabyrinth.getStartY();
		zielX = myLabyrinth.getZielX();
		zielY = myLabyrinth.getZielY();
	}
	
	
	/**
	 * Konstruktor, Name wird generisch gesetzt.
	 */
	public GenericSearch()
	{
		// Subclasses replace this name in their constructors; it is the text the selection box
		// shows for the algorithm.
		setName("Generic Sort");
	}
	
	
	/**
	 * Teilt dem Labyrinth-Panel mit, dass das Feld betreten wurde.
	 * @param x x-Koordinate des Feldes
	 * @param y y-Koordinate des Feldes
	 */
	public void stepForward(int x, int y)
	{
		myLabyrinth.stepForward(x, y);
	}

	
	/**
	 * Teilt dem Labyrinth-Panel mit, dass das Feld wieder verlassen wurde.
	 * @param x x-Koordinate des Feldes
	 * @param y y-Koordinate des Feldes
	 */
	public void stepBackward(int x, int y)
	{
		myLabyrinth.stepBackward(x, y);
	}
	
	
	/**
	 * @return Labyrinth-Breite.
	 */
	public int getLabyrinthWidth()
	{
		// Delegates to the panel, so it also needs setLabyrinthPanel to have run first.
		return myLabyrinth.getLabyrinthWidth();
	}

	
	/**
	 * @return Labyrinth-Höhe.
	 */
	public int getLabyrinthHeight()
	{
		return myLabyrinth.getLabyrinthHeight();
	}


	/**
	 * @return Name des Algorithmus.
	 */
	public String getName()
	{
		return name;
	}


	/**
	 * Setzt Name des Algorithmus.
	 */
	public void setName(String name)
	{
		this.name = name;
	}


	/**
	 * Abstrakte Methode, muss von Kindklasse implementiert werden.
	 */
	public abstract void searchPath();
}
