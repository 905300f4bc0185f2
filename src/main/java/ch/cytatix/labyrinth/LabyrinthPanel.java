package ch.cytatix.labyrinth;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Die Klasse LabyrinthPanel erweitert die Klasse JPanel um die Darstellung eines
 * Labyrinths. Es veraendert das Labyrinth in Abhaengigkeit von der Position der
 * Benutzerinteraktionen. Nach jeder Veraenderung erfolgt ein
 * Neuzeichnen des Labyrinths.
 */
public class LabyrinthPanel extends JPanel implements Printable
{
    /** Breite des Panels. */
    private static final int WIDTH = 603;

    /** Hoehe des Panels. */
    private static final int HEIGHT = 603;

    /** Dicke der Wande im Panel. */
    private static final float WALLSIZE = 2.5f;

    /** Oben. */
    private static final int UP = 1;

    /** Links. */
    private static final int LEFT = 2;

    /** Farbe des Start Feldes. */
    private static final Color STARTCOLOR = Color.green;

    /** Farbe des Ziel Feldes. */
    private static final Color ZIELCOLOR = Color.red;

    /** Wartezeit pro Schritt in Millisekunden. */
    private static final int WAITING_TIME = 40;

    /** Groesse einer Zelle in Pixel. */
    private int cellsize;

    /** Editier-Bereich einer Zelle in Pixel. */
    private int threshold;

    /** Radius des Punkts der Zelle. */
    private int radius;

    /** Breite des Labyrinths in Zellen. */
    private int xcells;

    /** Hoehe des Labyrinths in Zellen. */
    private int ycells;

    /** true, wenn das Gitter sichtbar werden soll, false sonst. */
    private boolean showgrid;

    /** Enthaelt die Selle des Labyrinths. */
    private Cell[][] labyrinth;

    /** Labyrinth Generator. */
    private MazeGenerator mazeGenerator;

    /** Enthaelt die x Koordinate des Starts. */
    private int startX;

    /** Enthaelt die y Koordinate des Starts. */
    private int startY;

    /** Enthaelt die x Koordinate des Ziels. */
    private int zielX;

    /** Enthaelt die y Koordinate des Ziels. */
    private int zielY;

    /**
     * Erzeugt ein LabyrinthPanel.
     * @param showgrid true, wenn das Gitter sichtbar sein soll.
     * @param xcells   Breite des Labyrinths
     * @param ycells   Hoehe des Labyrinths
     */
    public LabyrinthPanel(final boolean showgrid, final int xcells,
            final int ycells)
    {
        this.setPreferredSize(new Dimension(WIDTH, HEIGHT));
        this.setBackground(Color.white);
        this.setFont(new Font("SansSerif", Font.PLAIN, 12));

        this.showgrid = showgrid;
        this.xcells = xcells;
        this.ycells = ycells;

        resetAll();
    }

    /**
     * Konstruktor mit Standardgroesse 20 x 20 des Labyrinths.
     * 
     * @param showgrid true, wenn das Gitter sichtbar sein soll.
     */
    public LabyrinthPanel(final boolean showgrid)
    {
        this(showgrid, 20, 20);
    }

    /**
     * Erzeugt eine leere Matrix, die nur die Randwaende enthaelt.
     */
    public void resetAll()
    {
        // Square cells sized so the larger dimension fits the 603-pixel panel. For 20 x 20 cells
        // this gives cellsize 30, threshold 6 and radius 21. A count of zero cells divides by zero
        // here.
        cellsize = Math.min(WIDTH / xcells, HEIGHT / ycells);
        threshold = cellsize / 5;
        radius = (cellsize * 5) / 7;

        mazeGenerator = new MazeGenerator(xcells, ycells);

        // The array has one extra column and row. Each cell stores only its own top and left wall,
        // so the right border lives in column xcells and the bottom border in row ycells. The wall
        // below cell (x, y) is the up flag of (x, y + 1).
        labyrinth = new Cell[xcells + 1][ycells + 1];
        for (int i = 0; i <= ycells; i++)
        {
            for (int j = 0; j <= xcells; j++)
            {
                labyrinth[j][i] = new Cell();
            }
        }

        for (int i = 0; i <= ycells; i++)
        {
            for (int j = 0; j <= xcells; j++)
            {
                labyrinth[j][i].clear();

                // Only real columns get a top or bottom border, so the extra column never draws a
                // line past the right edge; the next check does the same for the extra row.
                if ((i == 0 || i == ycells) && j < xcells)
                {
                    labyrinth[j][i].up = true;
                }

                if ((j == 0 || j == xcells) && i < ycells)
                {
                    labyrinth[j][i].left = true;
                }
            }
        }

        // The default start is the top-left cell and the target the bottom-right one.
        startX = 0;
        startY = 0;
        zielX = xcells - 1;
        zielY = ycells - 1;
    }

    /**
     * Wird ausgewählt, wenn ein neues Labyrinth erzeugt wird. Benutzt mazeGenerator um ein automatisches Labyrinth zu
     * erstellen.
     */
    public synchronized void generateLabyrinth()
    {
        // resetAll also creates a new generator and clears all walls, so a new maze never inherits
        // walls from the old one.
        resetAll();

        mazeGenerator.newMaze(xcells, ycells);

        startX = mazeGenerator.startX;
        startY = mazeGenerator.startY;
        zielX = mazeGenerator.targetX;
        zielY = mazeGenerator.targetY;

        // Walls are only ever set here, never cleared, so the border walls from resetAll stay in
        // place.
        for (int y = 0; y <= ycells; y++)
        {
            for (int x = 0; x <= xcells; x++)
            {
                // The generator grid is read row-major with stride xmaz at doubled coordinates.
                // The up wall of (x, y) sits at column 2x + 1 of row 2y, and the left wall at
                // column 2x of row 2y + 1. For x = 1, y = 2 that is column 3 of row 4.
                if (mazeGenerator.rgfCell[2 * y * mazeGenerator.xmaz + (x * 2 + 1)])
                {
                    labyrinth[x][y].up = true;
                }

                if (mazeGenerator.rgfCell[(2 * y + 1) * mazeGenerator.xmaz + x * 2])
                {
                    labyrinth[x][y].left = true;
                }
            }
        }
    }

    /**
     * Values for dimensions.
     * 
     * @param nx width
     * @param ny height
     */
    public synchronized void setNumCells(final int nx, final int ny)
    {
        xcells = nx;
        ycells = ny;
        // resetAll must follow, because the array size and cellsize depend on the counts; it also
        // clears all walls.
        resetAll();
    }

    /**
     * @return the Width of the labyrinth.
     */
    public int getXCells()
    {
        return xcells;
    }

    /**
     * @return the Height of the labyrinth.
     */
    public int getYCells()
    {
        return ycells;
    }

    /**
     * Schaltet die Wand um, die der angeklickten Position am naechsten liegt.
     * @param mx x-Koordinate in Pixel
     * @param my y-Koordinate in Pixel
     */
    public void setWall(final int mx, final int my)
    {
        final int i;
        final int j;
        final int dx;
        final int dy;

        // i,j locate the cell and dx,dy the position within the cell.
        i = my / cellsize;
        j = mx / cellsize;
        dx = mx % cellsize;
        dy = my % cellsize;

        // A click in the margin right of or below the maze belongs to no cell, so it must not reach
        // the border walls stored in the extra column and row.
        if (isBeyondMaze(mx, my))
        {
            return;
        }

        // Only one wall toggles per click, checked in the order bottom, top, right, left, so a
        // corner zone hits the horizontal wall. Border walls never toggle because the last row,
        // first row, last column and first column are excluded. With cellsize 30 and threshold 6,
        // a click at (45, 88) gives cell (1, 2) with dy 28 > 24 and toggles the top wall of (1,
        // 3). Clicks in the middle zone change nothing.
        if (dy > cellsize - threshold && i != ycells - 1)
        {
            labyrinth[j][i + 1].up = !labyrinth[j][i + 1].up;
        }
        else if (dy < threshold && i != 0)
        {
            labyrinth[j][i].up = !labyrinth[j][i].up;
        }
        else if (dx > cellsize - threshold && j != xcells - 1)
        {
            labyrinth[j + 1][i].left = !labyrinth[j + 1][i].left;
        }
        else if (dx < threshold && j != 0)
        {
            labyrinth[j][i].left = !labyrinth[j][i].left;
        }

        this.repaint();
    }

    /**
     * Prueft, ob ein Klick rechts oder unterhalb des Labyrinths liegt.
     * @param mx x-Koordinate in Pixel
     * @param my y-Koordinate in Pixel
     * @return true, wenn der Klick zu keiner Zelle gehoert.
     */
    private boolean isBeyondMaze(final int mx, final int my)
    {
        return my / cellsize >= ycells || mx / cellsize >= xcells;
    }

    /**
     * Erhaelt alle Zellen des Labyrinths.
     * 
     * @return Alle Zellen des Labyrinths.
     */
    public Cell[][] getCells()
    {
        return labyrinth;
    }

    /**
     * Erhaelt x Koordinate des Start Ortes.
     * 
     * @return x Koordinate des Start Ortes.
     */
    public int getStartX()
    {
        return startX;
    }

    /**
     * Erhaelt y Koordinate des Start Ortes.
     * 
     * @return y Koordinate des Start Ortes.
     */
    public int getStartY()
    {
        return startY;
    }

    /**
     * Setzt x,y Koordinate des Start Ortes.
     * @param x Koordinate des Start Ortes.
     * @param y Koordinate des Start Ortes.
     */
    public void setStart(final int x, final int y)
    {
        // Takes pixel coordinates, not cell indices, and converts them with the current cellsize.
        // Like setWall, a click beyond the maze belongs to no cell.
        if (isBeyondMaze(x, y))
        {
            return;
        }
        startX = x / cellsize;
        startY = y / cellsize;
        this.repaint();
    }

    /**
     * Erhaelt x Koordinate des Ziel Ortes.
     * 
     * @return x Koordinate des Ziel Ortes.
     */
    public int getZielX()
    {
        return zielX;
    }

    /**
     * Erhaelt y Koordinate des Ziel Ortes.
     * 
     * @return y Koordinate des Ziel Ortes.
     */
    public int getZielY()
    {
        return zielY;
    }

    /**
     * Setzt x,y Koordinate des Ziel Ortes.
     * @param x Koordinate des Ziel Ortes.
     * @param y Koordinate des Ziel Ortes.
     */
    public void setZiel(final int x, final int y)
    {
        if (isBeyondMaze(x, y))
        {
            return;
        }
        zielX = x / cellsize;
        zielY = y / cellsize;
        this.repaint();
    }

    /**
     * @return true, wenn das Gitter sichtbar ist, false sonst.
     */
    public boolean isShowgrid()
    {
        return showgrid;
    }

    /**
     * Setzt Sichtbarkeit des Gitters.
     * @param showgrid Sichtbarkeit des Gitters.
     */
    public void setShowgrid(final boolean showgrid)
    {
        this.showgrid = showgrid;
        this.repaint();
    }

    /**
     * Liest ein gespeichertes Labyrinth ein.
     * @param in das gespeicherte Labyrinth.
     * @throws IOException bei einem Lesefehler oder einer leeren Datei.
     */
    public void readData(final Reader in) throws IOException
    {
        LabyrinthReader myReader = new LabyrinthReader(in);
        // An empty file gives no labyrinth; the current one is kept.
        if (myReader.getLabyrinth() == null)
        {
            throw new IOException("Die Datei enthaelt kein Labyrinth.");
        }
        labyrinth = myReader.getLabyrinth();
        // The size comes from the read array minus its extra border row and column. The derived
        // sizes are recomputed as in resetAll, but the walls are kept as read. Nothing is
        // repainted here.
        xcells = labyrinth.length - 1;
        ycells = labyrinth[0].length - 1;

        cellsize = Math.min(WIDTH / xcells, HEIGHT / ycells);
        threshold = cellsize / 5;
        radius = (cellsize * 5) / 7;

        // A fresh generator keeps generateLabyrinth matched to the new size.
        mazeGenerator = new MazeGenerator(xcells, ycells);

        startX = myReader.getStartX();
        startY = myReader.getStartY();
        zielX = myReader.getZielX();
        zielY = myReader.getZielY();
    }

    /**
     * Speichert ein Labyrinth.
     * @param out Ziel der Ausgabe.
     * @throws IOException bei einem Schreibfehler.
     */
    public void writeData(final Writer out) throws IOException
    {
        // The format is a header "xcells TAB ycells", then ycells + 1 lines of xcells + 1
        // tab-separated values, each UP (1) plus LEFT (2), so 0 to 3. A final line holds start x,
        // start y, target x and target y. LabyrinthReader decodes with the same masks.
        out.write(xcells + "\t" + ycells + "\n");

        for (int i = 0; i <= ycells; i++)
        {
            String str = "";

            for (int j = 0; j <= xcells; j++)
            {
                int x = 0;

                if (labyrinth[j][i].up)
                {
                    x += UP;
                }

                if (labyrinth[j][i].left)
                {
                    x += LEFT;
                }

                str += x;

                if (j < xcells)
                {
                    str += "\t";
                }
            }

            out.write(str);
            out.write("\n");
        }

        out.write(startX + "\t" + startY + "\t" + zielX + "\t" + zielY + "\n");
    }

    /**
     * Zeichen das Labyrinth.
     * @param g Graphikobjekt
     */
    private void draw(final Graphics2D g)
    {
        g.addRenderingHints(new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON));
        g.setColor(Color.black);
        // Walls are stroked centred on their line, so without this one-pixel shift half of the
        // outer walls at coordinate 0 would fall outside the top and left edge.
        g.translate(1, 1);

        for (int i = 0; i <= ycells; i++)
        {
            for (int j = 0; j <= xcells; j++)
            {
                if (showgrid && i < ycells && j < xcells)
                {
                    g.drawRect(j * cellsize, i * cellsize, cellsize, cellsize);
                }

                g.setStroke(new BasicStroke(WALLSIZE));

                if (labyrinth[j][i].up)
                {
                    g.drawLine(j * cellsize, i * cellsize, (j + 1) * cellsize, i * cellsize);
                }

                if (labyrinth[j][i].left)
                {
                    g.drawLine(j * cellsize, i * cellsize, j * cellsize, (i + 1) * cellsize);
                }

                g.setStroke(new BasicStroke());

                // The target cell gets no search mark. A visited cell shows green with its
                // distance while used, and cyan once it is only reached.
                if (labyrinth[j][i].reached && (i != zielY || j != zielX))
                {
                    if (labyrinth[j][i].used)
                    {
                        g.setColor(Color.green);
                    }
                    else
                    {
                        g.setColor(Color.cyan);
                    }

                    g.fillOval(j * cellsize + (cellsize - radius) / 2, i * cellsize + (cellsize - radius) / 2, radius,
                            radius);

                    g.setColor(Color.black);

                    if (labyrinth[j][i].used)
                    {
                        // Rough horizontal offset to centre the number in the 12-point font: 4 px
                        // for one digit, 8 for two, 12 for more. The +4 below lowers the baseline
                        // toward the middle of the cell.
                        int delta = 12;

                        if (labyrinth[j][i].dist < 10)
                        {
                            delta = 4;
                        }
                        else if (labyrinth[j][i].dist < 100)
                        {
                            delta = 8;
                        }

                        g.drawString(labyrinth[j][i].dist + "", j * cellsize + cellsize / 2 - delta, i
                                * cellsize + cellsize / 2 + 4);
                    }
                }
            }
        }

        // Start and target are drawn last so they cover any search mark in their cells.
        g.setColor(STARTCOLOR);
        g.fillOval(startX * cellsize + (cellsize - radius) / 2, startY * cellsize + (cellsize - radius) / 2, radius,
                radius);

        g.setColor(ZIELCOLOR);
        g.fillOval(zielX * cellsize + (cellsize - radius) / 2, zielY * cellsize + (cellsize - radius) / 2, radius,
                radius);
    }

    /**
     * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
     */
    public void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        draw((Graphics2D) g);
    }

    /**
     * Zeichnet das Labyrinth in ein neues Bild.
     * @return das Bild mit dem Labyrinth.
     */
    public BufferedImage getImage()
    {
        BufferedImage im = new BufferedImage(LabyrinthPanel.WIDTH, LabyrinthPanel.HEIGHT, BufferedImage.TYPE_INT_RGB);
        final Graphics2D g = im.createGraphics();

        // A new TYPE_INT_RGB image starts black, so it is cleared to white first. The image is
        // always 603 x 603, whatever the cell count.
        g.setBackground(Color.white);
        g.clearRect(0, 0, LabyrinthPanel.WIDTH, LabyrinthPanel.HEIGHT);

        draw(g);
        g.dispose();

        return im;
    }

    /**
     * @see java.awt.print.Printable#print(java.awt.Graphics, java.awt.print.PageFormat, int)
     */
    public int print(Graphics g, PageFormat pf, final int pageNr)
    {
        // The whole labyrinth fits on one page, so only page 0 exists.
        if (pageNr != 0)
        {
            return NO_SUCH_PAGE;
        }

        final double xZero = pf.getImageableX();
        final double yZero = pf.getImageableY();
        final double w = pf.getImageableWidth();
        final double h = pf.getImageableHeight();

        final Graphics2D g2d = (Graphics2D) g;

        g2d.translate(xZero, yZero);

        // One factor for both axes keeps the cells square while fitting the 603 x 603 drawing into
        // the printable area. For example, 468 x 648 points gives 468 / 603 ≈ 0.776.
        double factor = Math.min(w / LabyrinthPanel.WIDTH, h / LabyrinthPanel.HEIGHT);

        g2d.scale(factor, factor);

        draw(g2d);

        return PAGE_EXISTS;
    }

    /**
     * Exit Handling (Option Dialog)
     * @return 0: Yes, 1: No, 2: Cancel, -1: Closed
     */
    public int exit()
    {
        return JOptionPane.showConfirmDialog(this, "Wollen Sie die Änderungen Speichern?", "Labyrinth Editor",
                JOptionPane.YES_NO_CANCEL_OPTION);
    }

    /*
     * For Algorithms
     */

    /**
     * Setzt die Suchmarkierungen aller Zellen zurueck.
     */
    public void reset()
    {
        for (int i = 0; i <= ycells; i++)
        {
            for (int j = 0; j <= xcells; j++)
            {
                // Clears only the search marks; walls, start and target are kept.
                labyrinth[j][i].reached = false;
                labyrinth[j][i].used = false;
                labyrinth[j][i].dist = 0;
            }
        }
    }

    /**
     * Erhaelt Breite des Labyrinthe.
     * 
     * @return Breite des Labyrinths.
     */
    protected int getLabyrinthWidth()
    {
        return xcells;
    }

    /**
     * Erhaelt Hoehe des Labyrinthe.
     * 
     * @return Hoehe des Labyrinths.
     */
    protected int getLabyrinthHeight()
    {
        return ycells;
    }

    /**
     * Warte ein bisschen (used for the animation).
     * @param time warte
     */
    private void waitabit(final long time)
    {
        try 
        {
            // This sleeps on the calling thread. Because repaint only queues a paint request, the
            // steps become visible only when the search runs off the Swing event thread.
            Thread.sleep(time);
        }
        catch (Exception e) {System.out.println(e.toString());}
    }

    /**
     * Schritt nach vorne fur zeichnung.
     * @param x x koordinate
     * @param y y koordinate
     */
    protected void stepForward(final int x, final int y)
    {
        labyrinth[x][y].reached = true;
        labyrinth[x][y].used = true;

        waitabit(WAITING_TIME);

        this.repaint();
    }

    /**
     * Schritt zurueck fur zeichnung.
     * @param x x koordinate
     * @param y y koordinate
     */
    protected void stepBackward(final int x, final int y)
    {
        // reached stays set, so a backtracked cell keeps showing as cyan.
        labyrinth[x][y].used = false;

        waitabit(WAITING_TIME);

        this.repaint();
    }

}
