import java.util.ArrayList;
import java.util.Random;

/**
 * Creating an instance runs all training at once, because the constructor calls playGames; it
 * returns only after numGames games have finished.
 */
public class Learn {
	int lastActionIndex = 0;

	public Learn(int numGames) {
		playGames(numGames);
	}

	/**
	 * Scored from player 2's side: a win by X (1) gives -startvalue, a win by O (2) gives
	 * +startvalue, anything else 0. X is checked first.
	 */
	private double getReward() {
		// Tests for specific things, assign rewards where required
		if (Board.isWinnerX(Board.cells) == 1) {
			// player 1 won, negative reward
			return (-1.0 * Agent.startvalue);
		} else if (Board.isWinnerO(Board.cells) == 2) {
			// player 2 won, big reward
			return Agent.startvalue;
		} else {
			return 0.0;
		}
	}

	/*
	 * Method to simulate games, updates the Dictionary with the reward based on
	 * these games
	 */
	private boolean createGame(int selectedIndex) {

		// Convert current state to readable string
		String currentStringState = new String();
		// The state key is every cell value appended in order, so cells 1,2,0 start the key as
		// "120".
		for (int cell : Board.cells) {
			currentStringState += cell;
		}

		// Added this temporary variable so it doesn't change
		int currentActionIndex = lastActionIndex;

		// Update with choice of main agent
		Board.cells[selectedIndex] = 1;

		// Agent moves, update with the choice of main agent
		String newStringState = new String();
		// Convert current state to readable string
		for (int cell : Board.cells) {
			newStringState += cell;
		}
		// Remember the previous state for the new state
		Agent.qTable.get(newStringState).put(9, currentStringState);

		// Get Reward
		double reward = getReward();

		// Update values
		Agent.updateDictValue(currentStringState, currentActionIndex,
				newStringState, selectedIndex, reward);

		// Update last action index for next run.
		lastActionIndex = selectedIndex;

		// Only X can have just won at this point, so only X is checked; a full board also ends the
		// game.
		if (Board.isWinnerX(Board.cells) == 1
				|| Board.checkForEmptyCells() == false) {

			// Clearing the board and resetting lastActionIndex here makes the next game start
			// fresh, with index 0 as its previous action.
			Board.clearBoard();
			// Reset for the next iteration
			lastActionIndex = 0;
			return false;
		} else {
			// Convert current state to readable string
			currentStringState = new String();
			for (int cell : Board.cells) {
				currentStringState += cell;
			}
			// Added this temporary variable so it doesn't change
			currentActionIndex = lastActionIndex;

			// Agent moves, choose a cell
			int newActionIndex = Agent.chooseCell(currentStringState);

			// Update board
			Board.cells[newActionIndex] = 2;

			// Get the new state after the update
			newStringState = new String();
			// Convert current state to readable string
			for (int cell : Board.cells) {
				newStringState += cell;
			}

			// Remember the previous state for the new state
			Agent.qTable.get(newStringState).put(9, currentStringState);

			// Get the reward
			reward = getReward();

			Agent.updateDictValue(currentStringState, currentActionIndex,
					newStringState, newActionIndex, reward);

			// Update last action index for next run.
			lastActionIndex = newActionIndex;

			// Game over?
			if (Board.isWinnerO(Board.cells) == 2
					|| Board.checkForEmptyCells() == false) {

				Board.clearBoard();
				// Reset for the next iteration
				lastActionIndex = 0;
				return false;
			} else {

				return true;
			}
		}

	}

	/**
	 * Counts finished games, not moves: createGame returns false only when a game ends. Zero or a
	 * negative numGames plays nothing. Training starts on a cleared board, so a game left full
	 * (a tie not yet clicked away) can't leave getEmptyCells empty for nextInt.
	 */
	public void playGames(int numGames) {

		int count = 0;
		Board.clearBoard();

		while (count < numGames) {
			// Random cell selection
			ArrayList<Integer> emptyCells = Board.getEmptyCells();
			int selectedIndex = emptyCells.get(new Random().nextInt(emptyCells
					.size()));

			boolean result = this.createGame(selectedIndex);

			if (result == false) {
				count++;
			}
		}
	}
}
