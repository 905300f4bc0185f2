package ch.cytatix.labyrinth;

import java.io.IOException;
import java.net.URL;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

/**
 * Fenster, das die Hilfeseite (HTML) anzeigt. Schliessen blendet es nur aus.
 */
public class HelpDialog extends JDialog
{
	/**
	 * Erzeugt das Hilfefenster und lädt die Seite.
	 * @param url Adresse der Hilfeseite
	 * @throws IOException wenn die Seite nicht geladen werden kann
	 */
	public HelpDialog(final URL url) throws IOException
	{
		setTitle("Labyrinth Editor - Anleitung");
		JEditorPane page = new JEditorPane(url);
		page.setEditable(false);
		getContentPane().add(new JScrollPane(page));
		setSize(600, 500);
	}
}
