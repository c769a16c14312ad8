/*
 * Drives Board with synthetic mouse presses on its 150-pixel grid and checks the static cells,
 * counters and winner text for single-player and multiplayer games, as well as the line checks and
 * the volume control. dispatchEvent runs the board's listener on the calling thread, so the
 * assertions can follow each click directly. Helpers count marks, where 1 is X and 2 is O, and
 * poll for conditions that change asynchronously.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.util.function.BooleanSupplier;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

import org.junit.Test;

public class BoardTest
{
	static void click(Board board, int x, int y)
	{
		// A single press at (x, y) with click count 1 and no popup trigger.
		board.dispatchEvent(new MouseEvent(board, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false));
	}

	static void clickCells(Board board, int... cells)
	{
		for (int cell : cells)
			click(board, 75 + 150 * (cell % 3), 75 + 150 * (cell / 3));
	}

	static int count(int mark)
	{
		int n = 0;
		for (int cell : Board.cells)
			if (cell == mark)
				n++;
		return n;
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		// Polls at most 100 times at 50 ms, about 5 s, and then returns without failing, so
		// callers must assert the condition themselves.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
	}

	@Test
	public void singlePlayerClickGetsOneAnswerOnAnEmptyCell()
	{
		Board board = new Board();
		// In single-player mode one click places X at 4, and the computer answers with exactly one
		// O.
		clickCells(board, 4);
		assertEquals(1, (int) Board.cells[4]);
		assertEquals(1, count(1));
		assertEquals(1, count(2));

		// an occupied cell and the status bar below the grid place nothing
		clickCells(board, 4);
		// A y of 470 lies below the 3 × 150 = 450 pixel grid.
		click(board, 225, 470);
		assertEquals(1, count(1));
		assertEquals(1, count(2));
		// countEnd counts the marks placed: 2 after one X and one O.
		assertEquals(2, Board.countEnd);
	}

	@Test
	public void singlePlayerXWinGetsNoAnswerNowOrAfterTheClearingClick()
	{
		Board board = new Board();
		// X already holds 0 and 1, so clicking 2 completes the top row; countEnd is set to 4 to
		// match the four marks already placed.
		Board.cells = new Integer[] { 1, 1, 0, 2, 2, 0, 0, 0, 0 };
		Board.countEnd = 4;
		clickCells(board, 2);
		assertEquals("X Win!", Board.winner);
		assertEquals(2, count(2));

		// After a win the next click clears the board, and the later clicks must not bring back
		// any X or O answer.
		clickCells(board, 4);
		click(board, 225, 470);
		assertEquals(0, count(1) + count(2));
	}

	@Test
	public void multiplayerWinsAndTieEndTheGameAndTheNextClickClears()
	{
		Board board = new Board();
		board.singlePlayerMode = false;
		int xWins = Board.xWins;
		// Moves alternate between X and O, so X takes 0, 1, 2 against O's 3 and 4.
		clickCells(board, 0, 3, 1, 4, 2);
		assertEquals("X Win!", Board.winner);
		assertEquals(xWins + 1, Board.xWins);
		clickCells(board, 5);
		assertEquals(0, count(1) + count(2));
		assertEquals("", Board.winner);

		int oWins = Board.oWins;
		// X holds 0, 1 and 8 while O completes 3, 4, 5.
		clickCells(board, 0, 3, 1, 4, 8, 5);
		assertEquals("O Win!", Board.winner);
		assertEquals(oWins + 1, Board.oWins);
		clickCells(board, 6);

		// X ends with 0, 2, 3, 7, 8 and O with 1, 4, 5, 6; neither completes a line, so the ninth
		// mark ends in a tie with no counter change.
		clickCells(board, 0, 1, 2, 4, 3, 5, 7, 6, 8);
		assertEquals(9, Board.countEnd);
		assertEquals("", Board.winner);
		assertEquals(xWins + 1, Board.xWins);
		assertEquals(oWins + 1, Board.oWins);
		clickCells(board, 0);
		assertEquals(0, count(1) + count(2));
		assertEquals(0, Board.countEnd);
	}

	@Test
	public void everyLineWinsForItsOwnMarkOnly()
	{
		// All eight winning lines: three rows, three columns and two diagonals.
		int[][] lines = { { 0, 1, 2 }, { 3, 4, 5 }, { 6, 7, 8 }, { 0, 3, 6 }, { 1, 4, 7 }, { 2, 5, 8 }, { 0, 4, 8 }, { 2, 4, 6 } };
		for (int[] line : lines)
		{
			Integer[] cells = { 0, 0, 0, 0, 0, 0, 0, 0, 0 };
			for (int cell : line)
				cells[cell] = 1;
			// isWinnerX returns 1 and isWinnerO returns 2 for a won line, and each returns 0
			// otherwise.
			assertEquals(1, Board.isWinnerX(cells));
			assertEquals(0, Board.isWinnerO(cells));
			for (int cell : line)
				cells[cell] = 2;
			assertEquals(0, Board.isWinnerX(cells));
			assertEquals(2, Board.isWinnerO(cells));
		}
		Integer[] tie = { 1, 2, 1, 1, 2, 2, 2, 1, 1 };
		assertEquals(0, Board.isWinnerX(tie) + Board.isWinnerO(tie));
	}

	@Test
	public void volumeButtonStopsAndRestartsTheMusic() throws Exception
	{
		Clip clip = AudioSystem.getClip();
		// The 44100 bytes are 11025 frames of 4 bytes each (16-bit stereo), a quarter second of
		// silence at 44100 Hz.
		clip.open(new AudioFormat(44100, 16, 2, true, false), new byte[44100], 0, 44100);
		// The clip is installed before the board is built.
		TicTacToe.clip = clip;
		Board board = new Board();
		clip.loop(Clip.LOOP_CONTINUOUSLY);
		waitFor(clip::isRunning);

		// The press at (420, 470), in the strip below the grid, toggles the music on each click.
		click(board, 420, 470);
		// Stopping and starting a clip takes effect asynchronously, so the test waits before
		// asserting.
		waitFor(() -> !clip.isRunning());
		assertFalse(clip.isRunning());
		click(board, 420, 470);
		waitFor(clip::isRunning);
		assertTrue(clip.isRunning());
		clip.close();
	}
}
