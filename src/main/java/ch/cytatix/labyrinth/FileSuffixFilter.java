package ch.cytatix.labyrinth;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Dateifilter für die Dateiauswahl: zeigt Ordner und die Dateien mit der gegebenen Endung.
 */
public class FileSuffixFilter extends FileFilter
{
	/** Dateiendung ohne Punkt, zum Beispiel "txt". */
	private final String suffix;

	/** Beschreibung, welche die Dateiauswahl anzeigt. */
	private final String description;


	/**
	 * Konstruktor.
	 * @param suffix Dateiendung ohne Punkt
	 * @param description Beschreibung des Filters
	 */
	public FileSuffixFilter(final String suffix, final String description)
	{
		this.suffix = suffix;
		this.description = description;
	}


	/**
	 * @see javax.swing.filechooser.FileFilter#accept(java.io.File)
	 */
	public boolean accept(final File f)
	{
		// Ordner bleiben sichtbar, damit man durch sie navigieren kann; die Endung zählt ohne Gross-/Kleinschreibung.
		return f.isDirectory() || f.getName().toLowerCase().endsWith("." + suffix.toLowerCase());
	}


	/**
	 * @see javax.swing.filechooser.FileFilter#getDescription()
	 */
	public String getDescription()
	{
		return description;
	}
}
