/*
 * Builds the main window of a Swing maze editor, with a grid panel, a vertical slider for grid
 * size and menus for files, grid display and help. Mouse clicks and menu actions go through inner
 * listener classes, which call the panel or the protected file, print and export methods. Those
 * methods read and write plain text as UTF-8 through the panel, or write its image with ImageIO.
 * The shared flag changed records unsaved edits, and exit() reads it to decide whether to ask
 * before quitting.
 */
package ch.cytatix.labyrinth;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUI;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MouseInputAdapter;

/**
 * Dient zum graphischen Erfassen von Labyrinthen. Es können neue Labyrinthe
 * erzeugt oder bestehende geladen werden. Diese Labyrinthe sind dann in
 * verschiedenen Formaten speicherbar.
 *
 */
public class LabyrinthEditorGUI extends JFrame implements ChangeListener
{
	LabyrinthPanel labyrinthPanel = new LabyrinthPanel(true);
	JPanel sliderPanel = new JPanel();
	HelpDialog helpDialog;
	
	JMenuBar menuBar = new JMenuBar();
	JMenu fileMenu = new JMenu("Datei");
	JMenuItem newItem = new JMenuItem("Neues Labyrinth...");
	JMenuItem emptyItem = new JMenuItem("Leeres Labyrinth...");
	JMenuItem openItem = new JMenuItem("Labyrinth öffnen...");
	JMenuItem printItem = new JMenuItem("Drucken...");
	JMenuItem grafikExportierenItem = new JMenuItem("Grafik exportieren...");
	JMenuItem speichernUnterItem = new JMenuItem("Speichern unter...");
	JMenuItem exitItem = new JMenuItem("Beenden");
	
	JMenu gridMenu = new JMenu("Gitter");
	JCheckBoxMenuItem gridItem = new JCheckBoxMenuItem("Gitter ein/aus", true);

	JMenu helpMenu = new JMenu("Hilfe");
	JMenuItem helpItem = new JMenuItem("Anleitung");
	JMenuItem aboutItem = new JMenuItem("Über den Labyrinth Editor");
	
	JSlider numSlider = new JSlider(4,30,20);
	
	String userDir;  // im Konstruktor gesetzt, für Open/Save Datei.
	
	/**
	 * True after a cell edit or a generated maze. Set back to false by an empty maze, a successful
	 * open or a successful save; resizing with the slider leaves it as it is.
	 */
	boolean changed = false;
	
	private static final String helpFolder = "Hilfe";
	private static final String helpFile = "index.html";
	private static final String helpAdress = "http://www.labyrinth-editor.example/labyrinth/Hilfe/index.html";

	/**
	 * Shift is tested before Alt, so a Shift+Alt click sets the start. Any click marks the maze
	 * changed, whatever the panel makes of the position.
	 */
	class MouseListener extends MouseInputAdapter
	{
		public void mouseClicked(MouseEvent e)
		{
			int mod = e.getModifiers();
			if ((mod & InputEvent.SHIFT_MASK) != 0)
			{
				labyrinthPanel.setStart(e.getX(),e.getY());
			}
			else if ((mod & InputEvent.ALT_MASK) != 0)
			{
				labyrinthPanel.setZiel(e.getX(),e.getY());
			}
			else
			{
				labyrinthPanel.setWall(e.getX(),e.getY());
			}
			changed = true;
		}
	}

	/**
	 * Marks the maze changed even though it was generated rather than drawn, so exit still asks
	 * before a generated maze is lost.
	 */
	class NewListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			newLabyrinth();
			repaint();
			changed = true;
		}
	}

	/**
	 * Clears the flag, so an empty maze can be closed without a save prompt.
	 */
	class EmptyListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			labyrinthPanel.resetAll();
			repaint();
			changed = false;
		}
	}

	/**
	 * If opening is cancelled or fails, changed keeps its earlier value.
	 */
	class OpenListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			if (openFile())
				changed = false;
		}
	}

	class PrintListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			print();
		}
	}

	class ExportGrafikListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			exportGrafik();
		}
	}

	class SaveAsListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			if (saveToFile())
				changed = false;
		}
	}

	class ExitListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			exit();
		}
	}

	class CloseListener extends WindowAdapter
	{ 
		public void windowClosing(WindowEvent event)
		{ 
			exit();
		} 
	}
	
	/**
	 * The check box has already toggled when the action fires, so getState() gives the new
	 * setting.
	 */
	class GridListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			labyrinthPanel.setShowgrid(gridItem.getState());
		}
	}

	/**
	 * helpDialog can be null, but this listener is only reached through helpItem, which the
	 * constructor adds to the menu only when the dialog exists.
	 */
	class HelpListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			helpDialog.setVisible(true);
		}
	}

	class AboutListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			JOptionPane.showMessageDialog(null,"Labyrinth Editor 1.0"+"\n"+"Erstellt von Max Muster "+"\n"+"Musterschule","Über den Labyrinth Editor",JOptionPane.INFORMATION_MESSAGE);
		}
	}

	public LabyrinthEditorGUI()
	{
		super();
		setTitle("Labyrinth Editor");
		setResizable(false);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE); // handled by CloseListener
		addWindowListener(new CloseListener());
		
		// listener installieren
		labyrinthPanel.addMouseListener(new MouseListener());
		newItem.addActionListener(new NewListener());
		emptyItem.addActionListener(new EmptyListener());
		openItem.addActionListener(new OpenListener());
		printItem.addActionListener(new PrintListener());
		grafikExportierenItem.addActionListener(new ExportGrafikListener());
		speichernUnterItem.addActionListener(new SaveAsListener());
		exitItem.addActionListener(new ExitListener());
		gridItem.addActionListener(new GridListener());
		helpItem.addActionListener(new HelpListener());
		aboutItem.addActionListener(new AboutListener());
		
		// help dialog erstellen
		URL url = null;
		// Open and save dialogs also start in the working directory. The local help file is looked
		// for there as Hilfe/index.html, and the fixed web address is used only when that file is
		// missing.
		userDir = System.getProperty("user.dir");
		String separator = System.getProperty("file.separator");
		try
		{
			File file = new File(userDir+separator+helpFolder+separator+helpFile);
			if (file.exists())
			{
				 url = file.toURI().toURL();
			}
			else
			{
				url = new URL(helpAdress);
			}
			helpDialog = new HelpDialog(url);
		}
		catch (Exception e)
		{
			 // if error occurs, just don't create help dialog
			e.printStackTrace();
		}
	
		Container cp = getContentPane();
		cp.setFont(new Font("SansSerif", Font.PLAIN, 14));
		cp.setLayout(new BorderLayout(10,0));
		
		fileMenu.add(newItem);
		fileMenu.add(emptyItem);
		fileMenu.add(openItem);
		fileMenu.addSeparator();
		fileMenu.add(printItem);
		fileMenu.addSeparator();
		fileMenu.add(grafikExportierenItem);
		fileMenu.add(speichernUnterItem);
		fileMenu.addSeparator();
		fileMenu.add(exitItem);
		menuBar.add(fileMenu);
		
		gridMenu.add(gridItem);
		menuBar.add(gridMenu);
		
		// The "Anleitung" item is offered only when the help dialog could be created.
		if (helpDialog != null)
			helpMenu.add(helpItem);
		helpMenu.addSeparator();
		helpMenu.add(aboutItem);
		menuBar.add(helpMenu);
		
		labyrinthPanel.setShowgrid(gridItem.getState());
		
		numSlider.setOrientation(SwingConstants.VERTICAL);
		numSlider.setPreferredSize(new Dimension(50,550));
		numSlider.setMajorTickSpacing(1);
		numSlider.setSnapToTicks(true);
		numSlider.setPaintTicks(true);
		numSlider.setPaintLabels(true);
		// Adding the listener does not report the initial value 20, so the next lines size the
		// grid by hand to a 20 by 20 square.
		numSlider.addChangeListener(this);
		
		int numCells = numSlider.getValue();
		labyrinthPanel.setNumCells(numCells,numCells);
		
		sliderPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 10));
		sliderPanel.add(numSlider);
		
		cp.add(labyrinthPanel,BorderLayout.CENTER);
		cp.add(sliderPanel,BorderLayout.EAST);
		setJMenuBar(menuBar);
	}

	protected void newLabyrinth()
	{
		labyrinthPanel.generateLabyrinth();
	}

	/**
	 * @return true, wenn ein Labyrinth gelesen wurde.
	 */
	protected boolean openFile()
	{
		// Offers only .txt files, since the all-files filter is turned off.
		JFileChooser myFileChooser = new JFileChooser(userDir);
		
		myFileChooser.setDialogTitle("Labyrinth öffnen");
		myFileChooser.setAcceptAllFileFilterUsed(false);
		FileSuffixFilter TXTfilter = new FileSuffixFilter("txt", "Text File");
		myFileChooser.setFileFilter(TXTfilter);
		
		if (myFileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
		{
			File myFile = myFileChooser.getSelectedFile();
			try (FileInputStream fis = new FileInputStream(myFile))
			{
				// Closing isr also closes fis. The try-with-resources then closes fis again, which
				// does nothing more.
				Reader isr = new InputStreamReader(fis, "UTF8");
				labyrinthPanel.readData(isr);
				isr.close();
				
				// The listener is removed while the slider is updated, so stateChanged does not
				// call setNumCells and resize the maze that was just loaded. The slider follows
				// only the X cell count. The slider model clamps the value to 4..30, so a file
				// outside that range shows a clamped slider while the panel keeps the file's size.
				numSlider.removeChangeListener(this);
				numSlider.setValue(labyrinthPanel.getXCells());
				numSlider.addChangeListener(this);
				
				repaint();
				return true;
			}
			catch (IOException | RuntimeException ex)
			{
				// A malformed file fails in LabyrinthReader, e.g. with a NumberFormatException.
				System.out.println(ex);
				JOptionPane.showMessageDialog(this, "Das Labyrinth konnte nicht gelesen werden:\n" + ex, "Labyrinth öffnen", JOptionPane.ERROR_MESSAGE);
			}
		}
		return false;
	}
	
	protected void print()
	{
		// PRINTABLE flavor means SimpleDoc expects the panel itself to be a
		// java.awt.print.Printable that renders the maze.
		DocFlavor flavor = DocFlavor.SERVICE_FORMATTED.PRINTABLE;
		PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
		PrintService[] services = PrintServiceLookup.lookupPrintServices(flavor, attributes);
		// printDialog accepts no empty list of printers.
		if (services.length == 0)
		{
			JOptionPane.showMessageDialog(this, "Es ist kein Drucker installiert.", "Drucken", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The dialog opens at screen position 50,50 with no owner frame. It returns null when the
		// user cancels, and nothing is printed then.
		PrintService service = ServiceUI.printDialog(null, 50, 50, services,null, flavor, attributes);

		if (service != null)
		{
			DocPrintJob printjob = service.createPrintJob();
			Doc doc = new SimpleDoc(labyrinthPanel,flavor,null);
			try
			{
				printjob.print(doc,attributes);
			}
			catch (PrintException e)
			{
				// A failed print job is only written to the console; the user sees no message.
				System.out.println(e);
			}
		}
	}
	
	protected void exportGrafik()
	{
		JFileChooser myFileChooser = new JFileChooser(userDir);
		
		myFileChooser.setDialogTitle("Grafik exportieren");
		myFileChooser.setAcceptAllFileFilterUsed(false);
		
		FileSuffixFilter GIFfilter = new FileSuffixFilter("gif", "GIF");
		myFileChooser.addChoosableFileFilter(GIFfilter);
		
		FileSuffixFilter BMPfilter = new FileSuffixFilter("bmp", "Bitmap");
		myFileChooser.addChoosableFileFilter(BMPfilter);
	
		FileSuffixFilter PNGfilter = new FileSuffixFilter("png", "PNG");
		// addChoosableFileFilter selects only the first filter it adds, so GIF is the preselected
		// choice.
		myFileChooser.addChoosableFileFilter(PNGfilter);
		
		// The snapshot is taken only after the user confirms.
		if (myFileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
		{
			BufferedImage im = labyrinthPanel.getImage();

			File imageFile = myFileChooser.getSelectedFile();
			try
			{
				// The chosen filter decides the format, not the typed name. With PNG, "maze"
				// becomes "maze.png" and "Maze.PNG" is kept because the test is case-insensitive.
				// With BMP, "a.png" becomes "a.png.bmp".
				if (myFileChooser.getFileFilter() == BMPfilter)
				{
					if (!imageFile.getName().toLowerCase().endsWith(".bmp"))
						imageFile = new File(imageFile.getPath() + ".bmp");
					// ImageIO.write returns false when no writer fits the image and format; that
					// result is ignored here.
					ImageIO.write(im,"BMP",imageFile);
				}
				else if (myFileChooser.getFileFilter() == PNGfilter)
				{
					if (!imageFile.getName().toLowerCase().endsWith(".png"))
						imageFile = new File(imageFile.getPath() + ".png");
					ImageIO.write(im,"PNG",imageFile);
				}
				else if (myFileChooser.getFileFilter() == GIFfilter)
				{
					if (!imageFile.getName().toLowerCase().endsWith(".gif"))
							imageFile = new File(imageFile.getPath() + ".gif");
					ImageIO.write(im,"GIF",imageFile);
				}
			}
			catch (IOException ex)
			{
				// Export errors go only to the console, with no dialog.
				System.out.println(ex);
			}
		}
	}
	
	/**
	 * @return true, wenn das Labyrinth gespeichert wurde.
	 */
	protected boolean saveToFile()
	{
		JFileChooser myFileChooser = new JFileChooser(userDir);
		
		myFileChooser.setDialogTitle("Labyrinth speichern");
		myFileChooser.setAcceptAllFileFilterUsed(false);
		
		FileSuffixFilter TXTfilter = new FileSuffixFilter("txt", "Text File");
		myFileChooser.setFileFilter(TXTfilter);
		
		if (myFileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
		{
			File myFile = myFileChooser.getSelectedFile();
			// Adds .txt when the name lacks it, so "maze" is saved as "maze.txt".
			if (!myFile.getName().toLowerCase().endsWith(".txt"))
				myFile = new File(myFile.getPath() + ".txt");
			try (FileOutputStream fos = new FileOutputStream(myFile))
			{
				Writer out = new OutputStreamWriter(fos, "UTF8");
				labyrinthPanel.writeData(out);
				// Closing the writer flushes its buffered characters to fos before true is
				// returned. On an IOException the user sees a dialog and false is returned.
				out.close();
				return true;
			}
			catch (IOException ex)
			{
				System.out.println(ex);
				JOptionPane.showMessageDialog(this, "Das Labyrinth konnte nicht gespeichert werden:\n" + ex, "Labyrinth speichern", JOptionPane.ERROR_MESSAGE);
			}
		}
		return false;
	}
	
	/**
	 * With no unsaved edits the application quits at once. Otherwise the panel asks the user. Yes
	 * saves and quits only if the save succeeds, and No quits without saving.
	 */
	protected void exit()
	{
		if (changed) // nur wenn ein Feld verändert wurde
		{
			// The result is compared with JOptionPane options. Any result other than YES or NO
			// leaves the application running, as does a save that is cancelled or fails.
			int result = labyrinthPanel.exit();
			if (result == JOptionPane.YES_OPTION)
			{
				if (saveToFile())
					System.exit(0);
			}
			else if (result == JOptionPane.NO_OPTION)
			{
				System.exit(0);
			}
		}
		else
		{
			System.exit(0);
		}
	}

	/**
	 * 
	 * @param event the event for the number slider.
	 */
	public void stateChanged(ChangeEvent event)
	{
		int numCells = numSlider.getValue();
		labyrinthPanel.setNumCells(numCells,numCells);
		repaint();
	}

	public static void main(String[] args)
	{
		LabyrinthEditorGUI mywindow = new LabyrinthEditorGUI();
		// pack() sizes the frame from the preferred sizes, including the slider's 50 by 550. This
		// happens before the frame is shown, because it cannot be resized later.
		mywindow.pack();
		mywindow.setVisible(true);
	}
}
