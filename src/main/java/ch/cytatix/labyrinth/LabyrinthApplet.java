package ch.cytatix.labyrinth;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FilenameFilter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.metal.MetalSliderUI;

/**
 * Haupt-Applet.
 */
public class LabyrinthApplet extends JApplet implements Runnable
{
	/**
	 * Wartezeit der Schleife, Millisekunden.
	 */
	private static final int WAITING_TIME = 5;
	
	/**
	 * Vorgegebener Name des Packages.
	 */
	private static final String PACKAGE_NAME = "ch.cytatix.labyrinth";
	
	/**
	 * Im JAR enthaltene Suchalgorithmen.
	 */
	private static final String[] INCLUDED_CLASSES = {"DepthFirstSearch.class",
													  "BreadthFirstSearch.class"};

	/**
	 * Liste der im JAR-Archiv enthaltenen Algorithmen.
	 */
	private volatile Vector<String> searchingClassList;
	
	/**
	 * Labyrinth-Panel, bildet die Visualisierung.
	 */
	private volatile LabyrinthPanel myLabyrinth = new LabyrinthPanel(false);
	
	/**
	 * Panel für den Skalierungsregler.
	 */
	private volatile JPanel sliderPanel = new JPanel();
	
	/**
	 * Knopf 'Neues Labyrinth'.
	 */
	private volatile JButton newButton;
	
	/**
	 * Knopf 'Mit gewähltem Algorithmus lösen'.
	 */
	private volatile JButton searchButton;

	/**
	 * Algorithmenauswahl-Box.
	 */
	private volatile JComboBox methodBox;
	
	/**
	 * Skalierungsregler.
	 */
	private volatile JSlider numSlider = new JSlider(4, 30, 20);
	
	/**
	 * Merker, welcher Knopf gedrückt wurde.
	 */
	private volatile int actionKey;
	
	/**
	 * Gewählter Algorithmus in der Algorithmenauswahl-Box.
	 */
	private volatile int methodNum;

	/**
	 * Ist das Applet aktiv (läuft die Loop)?
	 */
	private volatile boolean active = false;
	
	
	/**
	 * Action-Listener Knopf 'Neues Labyrinth'.
	 */
	private class NewListener implements ActionListener
	{	
		/**
		 * Only records the request as 1; the polling thread in run does the work, so the event
		 * thread stays free during a search.
		 */
		public void actionPerformed(ActionEvent e)
		{
			actionKey = 1;
		}
	}
	
	
	/**
	 * Action-Listener Knopf 'Algorithmus anwenden'.
	 */
	private class SearchListener implements ActionListener
	{
		public void actionPerformed(final ActionEvent e)
		{
			// 2 asks run to reset the maze and start the selected search.
			actionKey = 2;
		}
	}

	
	/**
	 * Action-Listener Algorithmenauswahl-Box.
	 */
	private class MethodListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			final JComboBox cb = (JComboBox) e.getSource();
			// The box index is used directly as an index into searchingClassList; init keeps both
			// in the same order.
			methodNum = cb.getSelectedIndex();
		}
	}

	
	/**
	 * Change-Listener des Labyrinthskalierungsreglers.
	 */
	class SliderListener implements ChangeListener
	{
		public void stateChanged(ChangeEvent event)
		{
			// Rebuilds the maze at once on the event thread; run disables the slider during a
			// search, so this cannot regenerate the maze while a search is running.
			int numCells = numSlider.getValue();
			myLabyrinth.setNumCells(numCells, numCells);
			myLabyrinth.generateLabyrinth();
			repaint();
		}
	}
	
	
	/**
	 * Lässt nur Klassendateien von Suchalgorithmen durch (keine inneren Klassen).
	 */
	private class ShowOnlyClassFiles implements FilenameFilter
	{
		public boolean accept(File dir, String name)
		{
			// Accepts e.g. DepthFirstSearch.class but rejects any name containing '$', such as
			// inner-class files.
			if (name.endsWith("Search.class") && name.indexOf("$") == -1)
				return true;
			else
				return false;
		}
	}

	
	/**
	 * Aktiviert oder deaktiviert alle Bedienelemente.
	 * @param flag true wenn die Knöpfe aktiviert, false wenn sie deaktiviert werden sollen.
	 */
	private void setButtons(boolean flag)
	{
		// The slider is not included here; run enables and disables it separately, around the
		// search only.
		newButton.setEnabled(flag);
		searchButton.setEnabled(flag);
		methodBox.setEnabled(flag);
	}

	
	/**
	 * Holt aus der Klassenliste den Namen der Klasse an Stelle position. Die Dateiendung '.class' wird weggelassen,
	 * um einen ladbaren Klassennamen zu erhalten.
	 * @param position Index in list
	 * @param list Liste der Algorithmen
	 * @return Polierter Klassenname
	 */
	private String getClassNameFromClassList(final int position, final Vector<String> list)
	{
		// Strips the 6 characters of ".class", e.g. "ch.cytatix.labyrinth.DepthFirstSearch.class"
		// becomes "ch.cytatix.labyrinth.DepthFirstSearch". Entries must end in ".class".
		return list.elementAt(position).substring(0, list.elementAt(position).length() - 6);
	}
	
	
	/**
	 * Lädt die Klasse über 'loadClassApplet'.
	 * @param className Vollständiger Klassenname
	 * @return Geladene Klasse
	 */
	private GenericSearch loadClass(String className)
	{
		// Always uses applet-mode loading through Class.forName.
		return loadClassApplet(className);
	}
	
	
	/**
	 * Lädt die Klasse im Applet-Mode, kommt dieses Applet im Browser mit JAR-Archiv zum Einsatz, muss diese Methode
	 * verwendet werden, anderfalls 'loadClassApplication'.
	 * @param className Klasse, welche geladen werden soll.
	 * @return Geladene Klasse
	 */
	private GenericSearch loadClassApplet(String className)
	{
		GenericSearch searchingClass;
		// Every failure prints a message and returns null; callers must check for null. A class
		// that does not extend GenericSearch gives a ClassCastException.
		try
		{
			// Klasse laden
			Class dynamicClass = Class.forName(className);
			// Bytecode instanzieren
			Object dynamicClassInstanceObject = dynamicClass.newInstance();
			// zum passenden Typ casten
			searchingClass = (GenericSearch) dynamicClassInstanceObject;
			return searchingClass;
		}
		catch(ClassNotFoundException e)
		{
			System.out.println("Klasse " + className + " nicht gefunden. Ist diese Datei eine korrekte Java-Klasse?");
			return null;
		}
		catch (ClassCastException e)
		{
			System.out.println("Klasse " + className + " ist kein passender Algorithmus!");
			return null;
		}
		catch (InstantiationException e)
		{
			System.out.println(e.toString());
			return null;
		}
		catch (IllegalAccessException e)
		{
			System.out.println(e.toString());
			return null;
		}
	}
	
	
	/**
	 * Lädt die Klasse im Application-Mode aus dem Arbeitsverzeichnis. Kommt dieses Applet im Browser mit JAR-Archiv
	 * zum Einsatz, muss {@link #loadClassApplet} verwendet werden, anderfalls diese Methode.
	 * @param className Klasse, welche geladen werden soll.
	 * @return Geladene Klasse
	 */
	private GenericSearch loadClassApplication(String className)
	{
		GenericSearch searchingClass;
		// The URL is the absolute path of "." with the final "." cut off, so it ends in a
		// separator and URLClassLoader treats it as a directory. For example, /home/u/. becomes
		// file:/home/u/.
		try
		{
			// URL des Arbeitsverzeichnis auslesen
			File classFile = new File(".");				// relativer Pfad
			// den Pfad mit dem prefix "file:" versehen. Eine relative URL wird nicht Akzeptiert.
			// der abschliessende '.' wird entfernt.
			URL[] classURL = {new URL("file:" + classFile.getAbsolutePath().substring(0, classFile.getAbsolutePath().length() - 1))};
			// Klassenlader instanzieren
			URLClassLoader dynamicClassLoader = URLClassLoader.newInstance(classURL);
			// Klasse laden
			Class dynamicClass = dynamicClassLoader.loadClass(className);
			// Bytecode instanzieren
			Object dynamicClassInstanceObject = dynamicClass.newInstance();
			// zum passenden Typ casten
			searchingClass = (GenericSearch) dynamicClassInstanceObject;
			return searchingClass;
		}
		catch (MalformedURLException e)
		{
			System.out.println("URL von" + className + " nicht gefunden.");
			return null;
		}
		catch(ClassNotFoundException e)
		{
			System.out.println("Klasse " + className + " nicht gefunden. Ist diese Datei eine korrekte Java-Klasse?");
			return null;
		}
		catch (ClassCastException e)
		{
			System.out.println("Klasse " + className + " ist kein passender Algorithmus!");
			return null;
		}
		catch (InstantiationException e)
		{
			System.out.println(e.toString());
			return null;
		}
		catch (IllegalAccessException e)
		{
			System.out.println(e.toString());
			return null;
		}
	}
	

	/**
	 * Initialisiert das Applet, bereitet alles vor.
	 */
	public void init()
	{
		// Metal Look&Feel verwenden
		try
		{
			// On failure, the stack trace is printed and the default look and feel stays in
			// effect.
			UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		// ContentPane einholen
		Container cp = getContentPane();
		cp.setFont(new Font("SansSerif", Font.PLAIN, 14));
		cp.setBackground(Color.white);
		// BorderLayout, das Raster wird vom LabyrinthPanel gesteuert
		cp.setLayout(new BorderLayout());
		// Labyrinthpanel (Abbildung hinzufügen)
		cp.add(myLabyrinth, "Center");
		
		// Panel kreieren für die Befehlsknöpfe
		JPanel buttonPanel = new JPanel();
		// Hintergrundfarbe setzen
		buttonPanel.setBackground(Color.white);
		// zentrisches Layout verwenden
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 20));
		
		// Knopf 'Neues Labyrinth' hinzufügen
		newButton = new JButton("Neues Labyrinth...");
		newButton.addActionListener(new NewListener());
		buttonPanel.add(newButton);
		
		// Knopf 'Weg suchen mit' hinzufügen
		searchButton = new JButton("Weg suchen mit");
		searchButton.addActionListener(new SearchListener());
		buttonPanel.add(searchButton);

		// Lösungsalgorithmenauswahl-Box
		
		// neue ComboBox instanzieren
		methodBox = new JComboBox();
		methodBox.setBackground(Color.white);
		// und dem ActionListener zuweisen
		methodBox.addActionListener(new MethodListener());
		
		// Liste mit allen zu ladenden Klassen erstellen
		searchingClassList = new Vector<String>();
		
		// Builds full names such as "ch.cytatix.labyrinth.BreadthFirstSearch.class".
		for (int j = 0; j < INCLUDED_CLASSES.length; j++)
		{
			// den vollständigen Klassennamen hinzufügen
			searchingClassList.add(PACKAGE_NAME + "." + INCLUDED_CLASSES[j]);
		}
		
		// alle Klassennamen der Liste nach einander laden
		for (int i = 0; i < searchingClassList.size(); i++)
		{
			// aktuellen Klassennamen aus Liste entnehmen
			String className = getClassNameFromClassList(i, searchingClassList);
			// Klasse laden
			GenericSearch searchingClass = loadClass(className);
			
			// A failed class is removed so that list positions keep matching box positions. The
			// i-- keeps the element that moved down into slot i from being skipped.
			if (searchingClass != null) 
			{
				// Methode in Box hinzufügen
				methodBox.addItem(searchingClass.getName());
			}
			else
			{
				// Klasse konnte nicht geladen werden, aus der Liste entfernen
				searchingClassList.removeElementAt(i--);
			}
		}

		// erledigte Methodenbox an ButtonPanel hinzufügen
		buttonPanel.add(methodBox);
		
		// Panel (und somit auch die Knöpfe) an South anhängen
		cp.add(buttonPanel, "South");
		
		// Slider setup
		
		// Orientation
		numSlider.setOrientation(JSlider.VERTICAL);
		// Metal-UI setzen
		numSlider.setUI(new MetalSliderUI());
		numSlider.setBackground(Color.white);
		// Bevorzugte Grösse
		numSlider.setPreferredSize(new Dimension(50, 550));
		// Skala setzen, 1 = jede Zahl bekommt einen Strich
		numSlider.setMajorTickSpacing(1);
		// erzwingt korrektes Skalieren
		numSlider.setSnapToTicks(true);
		// malt die Skalierungsstriche
		numSlider.setPaintTicks(true);
		// und deren Beschreibung
		numSlider.setPaintLabels(true);
		// Slider mit dem ChangeListener versehen
		numSlider.addChangeListener(new SliderListener());
		// und das Labyrinth skalieren
		int numCells = numSlider.getValue();
		// The maze starts at the slider's initial value, 20 by 20 cells; the slider allows 4 to
		// 30.
		myLabyrinth.setNumCells(numCells, numCells);
		
		sliderPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 10));
		sliderPanel.setBackground(Color.white);
		sliderPanel.add(numSlider);
		cp.add(sliderPanel, "East");
		
		// erste Ansicht generieren
		myLabyrinth.generateLabyrinth();
	}


	/**
	 * Startet den Suchthread
	 */
	public void start()
	{
		// Starte Thread
		new Thread(this).start();
	}


	/**
	 * Stoppt den Suchthread.
	 */
	public void stop()
	{
		// The loop in run ends only after its current pass, which can include a whole search.
		active = false;
	}


	/**
	 * Diese Methode überwacht in einer Schleife, ob einer der Knöpfe gedrückt worden ist, und
	 * führt die zugehörige Aktion aus.
	 */
	public void run()
	{
		// Thread aktiv setzen, damit die while-Schleife läuft
		active = true;

		// Polls every WAITING_TIME (5 ms). A button press made while an action runs is discarded,
		// because actionKey is reset to 0 after each action.
		while (active)
		{
			try
			{
				// kurz warten, um Rechenzeit abzugeben
				Thread.sleep(WAITING_TIME);
			}
			catch (InterruptedException ex)
			{
				// An interrupt is only logged; the loop keeps running until active is false.
				System.out.println(ex.toString());
			}

			// Wurde ein Knopf gedrückt
			if (actionKey > 0)
			{
				// Knöpfe deaktivieren
				setButtons(false);
				
				// Klasse mit dem passenden Vollnamen laden
				String className = getClassNameFromClassList(methodNum, searchingClassList);
				// A fresh instance is created for every action, so it picks up the current cells,
				// start and goal through setLabyrinthPanel.
				GenericSearch searchingClass = loadClass(className);
				// Labyrinth an den Algorithmus übergeben
				searchingClass.setLabyrinthPanel(myLabyrinth);
				
				if (actionKey == 1)
				{
					// Panel neu generieren
					myLabyrinth.generateLabyrinth();
					repaint();
				}
				else if (actionKey == 2)
				{
					// Clears the previous search state before a new search. The slider is disabled
					// because the search runs on this thread while the slider listener regenerates
					// the maze on the event thread.
					myLabyrinth.reset();
					// Regler deaktivieren
					numSlider.setEnabled(false);
					
					// Weg suchen
					searchingClass.searchPath();
					
					// Regler aktivieren
					numSlider.setEnabled(true);
				}
				
				// Aktion erledigt
				actionKey = 0;
				// Knöpfe wieder aktivieren
				setButtons(true);
			}
		}
	}

	
	/**
	 * Wird verwendet, wenn das Applet als Applikation gestartet wird, nicht im Browser.
	 */
	public static void main(String[] args)
	{
		// LabyrinthApplet erstellen
		LabyrinthApplet myApplet = new LabyrinthApplet();
		// Applet initialisieren
		myApplet.init();
		// Ein Mainframe kreieren
		JFrame myFrame = new JFrame("Suchalgorithmen");
		// Programm beim Schliessen des Fensters beenden
		myFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// setze Fenstergrösse konstant, damit das Applet nicht aus dem Rahmen läuft
		myFrame.setResizable(false);
		// hinzufügen des ContentPanes zum Mainframe
		myFrame.getContentPane().add(myApplet);
		// Fenstergrösse an den Inhalt anpassen
		myFrame.pack();
		// Fenster sichtbar machen
		myFrame.setVisible(true);
		// Applet starten
		myApplet.start();
	}
}
