/*
 * Builds a fresh TicTacToe frame before each test and drives its menus, title bar and entry point,
 * finding components by index: the board is content component 0, and the title panel sits inside
 * component 1. Menu items that open modal dialogs are clicked while a Swing Timer answers those
 * dialogs. One test runs the program in a separate JVM to check silent start-up and closing.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Before;
import org.junit.Test;

public class TicTacToeTest
{
	private TicTacToe frame;
	private Board board;

	@Before
	public void createFrame()
	{
		frame = new TicTacToe();
		// Keeps the static TicTacToe.fr pointing at the frame under test.
		TicTacToe.fr = frame;
		board = (Board) frame.getContentPane().getComponent(0);
	}

	/**
	 * A depth-first search that returns the first menu item whose text contains the given text, or
	 * null. Items inside a JMenu are reached through getMenuComponents, since they are not
	 * ordinary children of the menu bar.
	 */
	private JMenuItem item(Container container, String text)
	{
		for (Component child : container.getComponents())
		{
			if (child instanceof JMenu)
				for (Component menuItem : ((JMenu) child).getMenuComponents())
					if (((JMenuItem) menuItem).getText().contains(text))
						return (JMenuItem) menuItem;
			JMenuItem found = child instanceof Container ? item((Container) child, text) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	/**
	 * Clicks the menu item and answers each dialog it shows: types input where one is asked for,
	 * then presses OK. Returns the dialogs' messages.
	 */
	private List<Object> clickAnswering(String text, String input)
	{
		List<Object> messages = new CopyOnWriteArrayList<Object>();
		// doClick blocks while a modal dialog is open, but the timer still fires every 50 ms on
		// the event thread. Setting the pane's value closes the dialog. The list is copy-on-write
		// because the event thread writes to it and the test thread reads it.
		Timer timer = new Timer(50, e -> {
			for (Window window : Window.getWindows())
				if (window instanceof JDialog && window.isShowing())
				{
					JOptionPane pane = (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
					messages.add(pane.getMessage());
					if (pane.getWantsInput())
						pane.setInputValue(input);
					pane.setValue(JOptionPane.OK_OPTION);
				}
		});
		timer.start();
		item(frame.getContentPane(), text).doClick(0);
		// Reached only after every dialog opened by the click has been answered and closed.
		timer.stop();
		return messages;
	}

	@Test
	public void gameMenuSwitchesBetweenMultiplayerAndSinglePlayer()
	{
		item(frame.getContentPane(), "New Multiplayer").doClick(0);
		// In multiplayer mode a click places X, the turn passes to player 2, and no computer move
		// follows.
		BoardTest.clickCells(board, 0);
		assertEquals(1, (int) Board.cells[0]);
		assertEquals(2, Board.player);
		assertEquals(0, BoardTest.count(2));

		item(frame.getContentPane(), "New Single Player").doClick(0);
		// Starting a single-player game clears the board, and the next click draws one O in
		// answer.
		assertEquals(0, BoardTest.count(1));
		BoardTest.clickCells(board, 0);
		assertEquals(1, BoardTest.count(2));
		assertEquals(1, Board.player);
	}

	@Test
	public void winsResetZeroesBothCounters()
	{
		Board.xWins = 3;
		Board.oWins = 2;
		item(frame.getContentPane(), "Reset").doClick(0);
		assertEquals(0, Board.xWins);
		assertEquals(0, Board.oWins);
	}

	@Test
	public void weakTrainsResetsTheCountersAndSaysReady()
	{
		Board.xWins = 3;
		List<Object> messages = clickAnswering("Weak", null);
		assertEquals(1, messages.size());
		// The "Weak" level trains for 5000 games before showing its single message.
		assertTrue(messages.get(0).toString().startsWith("Computer played 5000 games."));
		assertEquals(0, Board.xWins);
		// Training has moved the empty board's value for cell 0 away from the start value.
		assertNotEquals(Agent.startvalue, (double) Agent.qTable.get("000000000").get(0), 0);
	}

	@Test
	public void customRefusesLettersAndKeepsIdiotAndTheTable()
	{
		// The reference is kept so the later check can compare by identity, which proves the table
		// was not rebuilt.
		HashMap<Integer, Object> before = Agent.qTable.get("000000000");
		List<Object> messages = clickAnswering("Custom", "abc");
		// The last message is the refusal; earlier ones are the input prompt.
		assertEquals("Only numbers are allowed!", messages.get(messages.size() - 1));
		assertTrue(item(frame.getContentPane(), "Idiot").isSelected());
		assertSame(before, Agent.qTable.get("000000000"));
	}

	@Test
	public void draggingTheTitleBarMovesTheFrame()
	{
		Component titlePanel = ((Container) frame.getContentPane().getComponent(1)).getComponent(0);
		// Pressing at (100, 15) and then dragging to screen point (600, 300) keeps the grab
		// offset, so the frame moves to (600 − 100, 300 − 15) = (500, 285).
		titlePanel.dispatchEvent(new MouseEvent(titlePanel, MouseEvent.MOUSE_PRESSED, 0, 0, 100, 15, 1, false));
		titlePanel.dispatchEvent(new MouseEvent(titlePanel, MouseEvent.MOUSE_DRAGGED, 0, 0, 100, 15, 600, 300, 0, false, MouseEvent.BUTTON1));
		assertEquals(new Point(500, 285), frame.getLocation());
	}

	@Test
	public void mainShowsTheFrameAndStartsTheMusic() throws Exception
	{
		TicTacToe.clip = null;
		TicTacToe.main(new String[0]);
		// main starts the music after showing the frame, so the test polls until the clip runs.
		BoardTest.waitFor(() -> TicTacToe.clip != null && TicTacToe.clip.isRunning());
		assertTrue(TicTacToe.fr.isShowing());
		assertTrue(TicTacToe.clip.isRunning());
		// Stops the music and closes the frame so neither outlives the test.
		TicTacToe.clip.stop();
		TicTacToe.fr.dispose();
	}

	@Test
	public void withoutASoundDeviceTheGameRunsSilentlyAndClosesWithX() throws Exception
	{
		File output = File.createTempFile("nosound", ".txt");
		// A child JVM with the same Java home and class path runs WithoutSound.
		ProcessBuilder builder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), WithoutSound.class.getName());
		// Points ALSA at an empty configuration so no sound device can be opened.
		builder.environment().put("ALSA_CONFIG_PATH", "/dev/null");
		Process process = builder.redirectErrorStream(true).redirectOutput(output).start();
		// The child has 30 s to exit on its own; destroyForcibly ends it if it hangs.
		boolean exited = process.waitFor(30, TimeUnit.SECONDS);
		process.destroyForcibly();
		String printed = new String(Files.readAllBytes(output.toPath()));
		output.delete();
		// The child's output is the failure message; the test passes only on a timely exit with
		// code 0 and no exception text.
		assertTrue(printed, exited && process.exitValue() == 0 && !printed.contains("Exception"));
	}

	/** Run in its own JVM: starts the program, then clicks the volume button and "x". */
	public static class WithoutSound
	{
		public static void main(String[] args) throws Exception
		{
			TicTacToe.main(args);
			// Runs on the event thread: the press at (420, 470) toggles the volume, and the second
			// component of the title panel's first child is clicked as the "x" button, which must
			// end the JVM.
			SwingUtilities.invokeAndWait(() -> {
				Container frame = TicTacToe.fr.getContentPane();
				BoardTest.click((Board) frame.getComponent(0), 420, 470);
				Container title = (Container) ((Container) frame.getComponent(1)).getComponent(0);
				((JButton) ((Container) title.getComponent(0)).getComponent(1)).doClick(0);
			});
		}
	}
}
