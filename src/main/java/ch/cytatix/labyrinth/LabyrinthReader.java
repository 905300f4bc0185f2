package ch.cytatix.labyrinth;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

/**
 * Liest die Daten ein um mit ihnen am Labyrinth weiter
 * zu arbeiten.
 */
public class LabyrinthReader extends BufferedReader
{
    /** Bitmaske fuer die obere Wand. */
    private static final int UP = 1;

    /** Bitmaske fuer die linke Wand. */
    private static final int LEFT = 2;

    /** Anzahl der Zellen in x Richtung. */
    private int xcells;

    /** Anzahl der Zellen in y Richtung. */
    private int ycells;

    /** Labyrinth matrix */
    private Cell[][] labyrinth;

    /** Start x Koordinate. */
    private int startX;

    /** Start y Koordinate. */
    private int startY;

    /** Ziel x Koordinate. */
    private int zielX;

    /** Ziel y Koordinate. */
    private int zielY;

    /**
     * Erzeugt einen LabyrinthReader 
     * @param in Labyrinth eingelesen.
     * @throws IOException if a problem in the reading
     */
    public LabyrinthReader(final Reader in) throws IOException
    {
        super(in);

        // The first line holds the cell counts. On empty input the labyrinth stays null and all
        // coordinates stay 0.
        String str = readLine();
        if (str != null)
        {
            String[] s = str.split("\t");
            xcells = Integer.parseInt(s[0]);
            ycells = Integer.parseInt(s[1]);

            int i = 0;
            // This uses the same layout as LabyrinthPanel, with one extra column and row for the
            // right and bottom border.
            labyrinth = new Cell[xcells + 1][ycells + 1];

            // Reads at most ycells + 1 wall rows; the line after them holds start and target.
            do
            {
                str = readLine();

                if (str != null)
                {
                    s = str.split("\t");
                    // The number of fields drives j, so a line may hold at most xcells + 1 values.
                    // Missing fields and rows leave their cells null.
                    for (int j = 0; j < s.length; j++)
                    {
                    	labyrinth[j][i] = new Cell();

                        // The masks match what LabyrinthPanel.writeData writes: 1 for the top wall
                        // and 2 for the left wall.
                        if ((Integer.parseInt(s[j]) & UP) != 0)
                        {
                        	labyrinth[j][i].up = true;
                        }
                        else
                        {
                        	labyrinth[j][i].up = false;
                        }

                        if ((Integer.parseInt(s[j]) & LEFT) != 0)
                        {
                        	labyrinth[j][i].left = true;
                        }
                        else
                        {
                        	labyrinth[j][i].left = false;
                        }
                    }

                    i++;
                }
            }
            while (str != null && i <= ycells);

            // Without this line, start and target stay at 0.
            str = readLine();
            if (str != null)
            {
                s = str.split("\t");
                startX = Integer.parseInt(s[0]);
                startY = Integer.parseInt(s[1]);
                zielX = Integer.parseInt(s[2]);
                zielY = Integer.parseInt(s[3]);
            }
        }
    }

    /**
     * @return the xcells
     */
    public int getXcells()
    {
        return xcells;
    }

    /**
     * @return the ycells
     */
    public int getYcells()
    {
        return ycells;
    }

    /**
     * @return the labyrinth
     */
    public Cell[][] getLabyrinth()
    {
        return labyrinth;
    }

    /**
     * @return the startX
     */
    public int getStartX()
    {
        return startX;
    }

    /**
     * @return the startY
     */
    public int getStartY()
    {
        return startY;
    }

    /**
     * @return the zielX
     */
    public int getZielX()
    {
        return zielX;
    }

    /**
     * @return the zielY
     */
    public int getZielY()
    {
        return zielY;
    }

}
