/*
 * Drives a running game through GameFixture and checks the panel's rules: buying a unit into the
 * spawn area beside the capital, selecting, moving and attacking with units, ending turns with
 * income, winning by bringing a capital to zero, resetting, and the settings dialog. Each test
 * starts from the fixture's fresh two-tribe board. It places the units it needs with put, clicks
 * tiles, store items and the south control buttons on the event thread, and then reads the results
 * from tiles, gold labels and the recorded dialog messages. Any dialog answers must be queued with
 * answer before the click that opens the dialog.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;

public class ConquerPanelTest
{
	/**
	 * A new rule instance per test starts a fresh game window and disposes it afterwards, so no
	 * state carries between tests.
	 */
	@Rule
	public GameFixture game = new GameFixture();

	@Test(timeout = 30000)
	public void buyingSpawnsBesideTheCapitalAndFullSpawnAreaIsReported() throws Exception
	{
		// The Miner lands at (0,1), beside tribe 1's capital at (0,0), and the 5 starting gold
		// drops to 3; with 3 left the Miner item stays enabled while the Swordsman item turns off.
		this.game.buy(1, Tile.Type.Miner);

		assertEquals(Tile.Type.Miner, this.game.tile(0, 1).getType());
		assertEquals(1, this.game.tile(0, 1).getTribe());
		assertEquals(3, this.game.gold(1));
		assertTrue(this.game.item(1, Tile.Type.Miner).isEnabled());
		assertFalse(this.game.item(1, Tile.Type.Swordsman).isEnabled());

		// Covers every still-blank cell with i + j at most 13, such as (0,2) or (13,0), with
		// neutral gold. This leaves no blank cell near tribe 1's capital and leaves tribe 2's
		// corner at (14,14) untouched.
		for (int i = 0; i < 14; i++)
		{
			for (int j = 0; i + j < 14; j++)
			{
				if (this.game.tile(i, j).getType() == Tile.Type.Blank)
				{
					this.game.put(i, j, Tile.Type.Gold, 0);
				}
			}
		}
		// Each row array is copied, so the comparison below fails if any cell of the board's
		// arrays holds a different Tile after the refused purchase.
		Tile[][] before = new Tile[15][];
		for (int i = 0; i < 15; i++)
		{
			before[i] = this.game.board().getTiles()[i].clone();
		}
		// The refused purchase must show exactly the one message, change no cell and charge
		// nothing.
		this.game.buy(1, Tile.Type.Miner);

		assertEquals(Arrays.asList("Spawn area full! Move characters out to spawn more."),
				this.game.messages);
		assertTrue(Arrays.deepEquals(before, this.game.board().getTiles()));
		assertEquals(3, this.game.gold(1));
	}

	@Test(timeout = 30000)
	public void selectingMarksTargetsAndMovingTurnsMinersToGoldMiners() throws Exception
	{
		this.game.buy(1, Tile.Type.Miner);
		this.game.put(5, 5, Tile.Type.Swordsman, 1);
		this.game.put(6, 6, Tile.Type.Miner, 2);
		Tile swordsman = this.game.tile(5, 5);

		// Selecting the Swordsman at (5,5) marks (7,7), two diagonal steps away, as reachable and
		// enabled, and marks the enemy Miner at (6,6) as attackable; a second click on it clears
		// all of these.
		this.game.click(5, 5);
		assertTrue(swordsman.getPressed());
		assertTrue(this.game.tile(7, 7).isReachable());
		assertTrue(this.game.tile(7, 7).isEnabled());
		assertTrue(this.game.tile(6, 6).isAttackable());
		this.game.click(5, 5);
		assertFalse(swordsman.getPressed());
		assertFalse(this.game.tile(7, 7).isEnabled());
		assertFalse(this.game.tile(6, 6).isAttackable());

		// Health is set on the event thread because Tile is a Swing component; the value 1 is what
		// the moved unit is later expected to carry, both at (0,2) and at (1,3).
		SwingUtilities.invokeAndWait(() -> this.game.tile(0, 1).setHealth(1));
		this.game.click(0, 1);
		assertTrue(this.game.tile(0, 2).isReachable());
		// Moving a Miner turns it into a GoldMiner of the same tribe and blanks the cell it left.
		this.game.click(0, 2);
		assertEquals(Tile.Type.GoldMiner, this.game.tile(0, 2).getType());
		assertEquals(1, this.game.tile(0, 2).getTribe());
		assertEquals(1, this.game.tile(0, 2).getHealth());
		assertEquals(Tile.Type.Blank, this.game.tile(0, 1).getType());

		// A unit that has just moved can still be selected, but it gets no reachable cells for the
		// rest of that turn; the next click deselects it.
		this.game.click(0, 2);
		assertTrue(this.game.tile(0, 2).getPressed());
		assertFalse(this.game.tile(1, 3).isReachable());
		this.game.click(0, 2);

		// Two End Turns hand the turn to tribe 2 and back to tribe 1, after which the GoldMiner
		// can move again; leaving, it becomes a Miner and leaves Gold behind at (0,2).
		this.game.control("End Turn");
		this.game.control("End Turn");
		this.game.click(0, 2);
		this.game.click(1, 3);
		assertEquals(Tile.Type.Miner, this.game.tile(1, 3).getType());
		assertEquals(1, this.game.tile(1, 3).getTribe());
		assertEquals(1, this.game.tile(1, 3).getHealth());
		assertEquals(Tile.Type.Gold, this.game.tile(0, 2).getType());
	}

	@Test(timeout = 30000)
	public void attackTakesHealthDestroysUnitsAndIsOncePerTurn() throws Exception
	{
		this.game.put(5, 5, Tile.Type.Swordsman, 1);
		this.game.put(5, 6, Tile.Type.Knight, 2);
		this.game.put(9, 9, Tile.Type.Knight, 1);
		this.game.put(10, 10, Tile.Type.Miner, 2);
		this.game.put(2, 9, Tile.Type.Trebuchet, 1);
		this.game.put(7, 9, Tile.Type.GoldMiner, 2);
		Tile swordsman = this.game.tile(5, 5);

		// The Knight survives the hit with health 3, and the Swordsman is disabled and marked as
		// having attacked. Selecting it again and clicking the Knight leaves the health at 3, so
		// only one attack is allowed per turn.
		this.game.click(5, 5);
		this.game.click(5, 6);
		assertEquals(Tile.Type.Knight, this.game.tile(5, 6).getType());
		assertEquals(3, this.game.tile(5, 6).getHealth());
		assertFalse(swordsman.isEnabled());
		assertTrue(swordsman.didAttack());
		this.game.click(5, 5);
		this.game.click(5, 6);
		assertEquals(3, this.game.tile(5, 6).getHealth());

		// A Knight's diagonal hit destroys the Miner, returning the cell to Blank with tribe 0.
		this.game.click(9, 9);
		this.game.click(10, 10);
		assertEquals(Tile.Type.Blank, this.game.tile(10, 10).getType());
		assertEquals(0, this.game.tile(10, 10).getTribe());

		// The Trebuchet hits the GoldMiner five rows away, and a destroyed GoldMiner leaves Gold
		// rather than Blank.
		this.game.click(2, 9);
		this.game.click(7, 9);
		assertEquals(Tile.Type.Gold, this.game.tile(7, 9).getType());
	}

	@Test(timeout = 30000)
	public void endTurnPaysIncomeAndPassesTheTurnInOrder() throws Exception
	{
		this.game.buy(1, Tile.Type.Miner);
		this.game.put(14, 12, Tile.Type.GoldMiner, 2);

		// Tribe 2 gets its income when its turn starts (7 gold with one GoldMiner) and only its
		// units are enabled.
		this.game.control("End Turn");
		assertEquals(7, this.game.gold(2));
		assertInTurn(2, 2);
		assertTrue(this.game.tile(14, 12).isEnabled());
		assertFalse(this.game.tile(0, 1).isEnabled());

		// Back in turn, tribe 1 goes from 3 gold, left after its purchase, to 5.
		this.game.control("End Turn");
		assertEquals(5, this.game.gold(1));
		assertInTurn(1, 2);
		assertTrue(this.game.tile(0, 1).isEnabled());
		assertFalse(this.game.tile(14, 12).isEnabled());

		// Answers, in order: the tribe count, the four names, and the confirmation.
		this.game.answer("4", "Tribe 1", "Tribe 2", "Tribe 3", "Tribe 4", "Yes");
		this.game.control("Settings");
		for (int t = 1; t <= 4; t++)
		{
			this.game.put(7, 5 + t, Tile.Type.Swordsman, t);
		}
		// From tribe 1 the turn passes to 2, 3, 4 and back to 1; at each step only that tribe's
		// Swordsman at (7, 5 + tribe) is enabled.
		for (int tribe : new int[] {2, 3, 4, 1})
		{
			this.game.control("End Turn");
			assertInTurn(tribe, 4);
			for (int t = 1; t <= 4; t++)
			{
				assertEquals(t == tribe, this.game.tile(7, 5 + t).isEnabled());
			}
		}
	}

	/**
	 * Checks that exactly the given tribe is in turn and that only its Miner store item is
	 * enabled, with the expected number of tribe panels.
	 */
	private void assertInTurn(int tribe, int players)
	{
		List<TribeCenter> tribes = this.game.tribes();
		assertEquals(players, tribes.size());
		for (TribeCenter center : tribes)
		{
			int num = center.getTribeNum();
			assertEquals(num == tribe, center.getTurn());
			assertEquals(num == tribe, this.game.item(num, Tile.Type.Miner).isEnabled());
		}
	}

	@Test(timeout = 30000)
	public void capitalAtZeroAsksForTheWinnerAndYesStartsAFreshBoard() throws Exception
	{
		Board board = this.game.board();
		this.game.put(13, 13, Tile.Type.Knight, 1);
		// Health 8 is low enough for the Knight's single hit to bring tribe 2's capital to zero.
		SwingUtilities.invokeAndWait(() -> this.game.tile(14, 14).setHealth(8));
		this.game.answer("Yes");

		this.game.click(13, 13);
		this.game.click(14, 14);

		// Exactly one dialog, the win message, is shown. Answering Yes replaces the Board with a
		// new one, where the capital is back at 100 and the placed Knight is gone.
		assertEquals(1, this.game.messages.size());
		assertTrue(this.game.messages.get(0).contains("Has Won!"));
		assertNotSame(board, this.game.board());
		assertEquals(100, this.game.tile(14, 14).getHealth());
		assertEquals(Tile.Type.Blank, this.game.tile(13, 13).getType());
	}

	@Test(timeout = 30000)
	public void resetGivesAFreshBoardAndTribePanels() throws Exception
	{
		this.game.buy(1, Tile.Type.Miner);
		TribeCenter tribe = this.game.tribe(1);

		// Reset builds new tribe panels, so tribe 1's spent gold returns to 5 and its spawned
		// Miner is gone.
		this.game.control("Reset");

		assertEquals(Tile.Type.Blank, this.game.tile(0, 1).getType());
		assertNotSame(tribe, this.game.tribe(1));
		assertEquals(5, this.game.gold(1));
	}

	@Test(timeout = 30000)
	public void settingsGiveFourNamedTribesAndCancelChangesNothing() throws Exception
	{
		this.game.answer("4", "Ann", "Bob", "Cy", "Di", "Yes");
		this.game.control("Settings");

		assertEquals(4, this.game.tribes().size());
		String[] names = {"Ann", "Bob", "Cy", "Di"};
		// Capitals go to the corners in tribe order, and each capital's tooltip is its tribe's
		// name followed by " Capital".
		int[][] corners = {{0, 0}, {0, 14}, {14, 0}, {14, 14}};
		for (int t = 0; t < 4; t++)
		{
			assertEquals(names[t], this.game.name(t + 1));
			Tile capital = this.game.tile(corners[t][0], corners[t][1]);
			assertEquals(Tile.Type.Capital, capital.getType());
			assertEquals(names[t] + " Capital", capital.getToolTipText());
		}

		Board board = this.game.board();
		// Cancelling the second name prompt abandons the settings, keeping the same Board object,
		// the four tribes and the earlier names.
		this.game.answer("2", "Eve", "Cancel");
		this.game.control("Settings");

		assertSame(board, this.game.board());
		assertEquals(4, this.game.tribes().size());
		assertEquals("Ann", this.game.name(1));
		assertEquals("Ann Capital", this.game.tile(0, 0).getToolTipText());
	}
}
