/*
 * Tests the Q-learning agent's static table through a direct update, action choice and training
 * runs via Learn. Each test first resets the shared static state with createDict or a new Board,
 * because Agent.qTable and Board.cells are static and carry over from one test to the next.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Test;

public class AgentTest
{
	@Test
	public void updateDictValueAppliesTheQUpdateAndCopiesToTheLinkedState()
	{
		Agent.createDict();
		// Slot 9 of an action map holds a linked state key, so linking "000000002" here means the
		// update must also be copied into that state's map.
		Agent.qTable.get("000000000").put(9, "000000002");
		Agent.updateDictValue("000000000", 4, "000010000", 4, 1.0);
		assertEquals(1.464, (double) Agent.qTable.get("000000000").get(4), 1e-9);
		assertEquals(1.464, (double) Agent.qTable.get("000000002").get(4), 1e-9);
		// Action 3 was never updated, which shows the update touches only the chosen action.
		assertEquals(1.2, (double) Agent.qTable.get("000000000").get(3), 1e-9);
	}

	@Test
	public void chooseCellTakesTheBestEmptyCellAnd10OnAFullBoard()
	{
		Agent.createDict();
		HashMap<Integer, Object> actions = Agent.qTable.get("120000000");
		// Cells 0 and 1 are taken in "120000000", so the larger value at 0 must be skipped and 7
		// must win among the empty cells.
		actions.put(0, 5.0);
		actions.put(7, 2.0);
		assertEquals(7, Agent.chooseCell("120000000"));
		// A full board leaves no empty cell, and the agent answers 10, which is outside the cell
		// range 0 to 8.
		assertEquals(10, Agent.chooseCell("121212121"));
	}

	@Test
	public void learnZeroKeepsTheStartValues()
	{
		new Board();
		new Learn(0);
		for (HashMap<Integer, Object> actions : Agent.qTable.values())
		{
			for (int i = 0; i < 9; i++)
				assertEquals(Agent.startvalue, (double) actions.get(i), 0);
			// Slot 9 holds "" while no linked state has been set.
			assertEquals("", actions.get(9));
		}
	}

	@Test
	public void learnFromAFullBoardPlaysAndLeavesTheBoardEmpty()
	{
		new Board();
		Integer[] tie = { 1, 2, 1, 1, 2, 2, 2, 1, 1 };
		// A tied full board, with no winning line for either mark, so Learn(20) must cope with
		// starting from a finished game and still leave all nine cells empty.
		System.arraycopy(tie, 0, Board.cells, 0, 9);
		new Learn(20);
		assertEquals(9, Board.getEmptyCells().size());
		boolean changed = false;
		for (HashMap<Integer, Object> actions : Agent.qTable.values())
			for (int i = 0; i < 9; i++)
				changed |= (double) actions.get(i) != Agent.startvalue;
		assertTrue(changed);
	}
}
