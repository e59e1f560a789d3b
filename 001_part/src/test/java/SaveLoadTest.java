/*
 * Checks saving and loading through the Save and Load buttons. The fixture's file dialog is
 * replaced so that, without showing, it answers a file in a temporary folder. The tests compare
 * tile text, gold, turn and enabled units before Save and after Reset and Load, including in a
 * four-tribe game. They also check that a loaded game still ends with the win dialog and that a
 * save with no chosen file writes nothing.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SaveLoadTest
{
	/**
	 * Each test gets its own empty folder, so listing it shows only the file the test saved.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	@Rule
	public GameFixture game = new GameFixture();

	@Test(timeout = 30000)
	public void loadRestoresTheSavedGame() throws Exception
	{
		this.game.buy(1, Tile.Type.Miner);
		this.game.control("End Turn");
		this.game.buy(2, Tile.Type.Swordsman);
		// This tile text, taken after tribe 2's purchase, is what Load must restore exactly.
		String saved = this.game.board().getTileInfo();
		this.game.fileDialog(this.folder.getRoot().getPath(), "game1.txt");

		this.game.control("Save");
		assertArrayEquals(new String[] {"game1.txt"}, this.folder.getRoot().list());
		this.game.control("Reset");
		this.game.control("Load");

		assertEquals(saved, this.game.board().getTileInfo());
		assertEquals(Tile.Type.Miner, this.game.tile(0, 1).getType());
		assertEquals(Tile.Type.Swordsman, this.game.tile(14, 13).getType());
		// Tribe 1 kept 3 gold after its Miner and tribe 2 was left with 0 after its Swordsman;
		// tribe 2 is still in turn, so only its unit is enabled.
		assertEquals(3, this.game.gold(1));
		assertEquals(0, this.game.gold(2));
		assertFalse(this.game.tribe(1).getTurn());
		assertTrue(this.game.tribe(2).getTurn());
		assertTrue(this.game.tile(14, 13).isEnabled());
		assertFalse(this.game.tile(0, 1).isEnabled());
	}

	@Test(timeout = 30000)
	public void fourPlayerLoadRestoresTribesThreeAndFour() throws Exception
	{
		this.game.answer("4", "A", "B", "C", "D", "Yes");
		this.game.control("Settings");
		// Three End Turns pass the turn from tribe 1 through 2 and 3 to 4, whose Swordsman spawns
		// at (14,13) beside its capital.
		this.game.control("End Turn");
		this.game.control("End Turn");
		this.game.control("End Turn");
		this.game.buy(4, Tile.Type.Swordsman);
		this.game.fileDialog(this.folder.getRoot().getPath(), "game4.txt");

		this.game.control("Save");
		this.game.control("Reset");
		this.game.control("Load");

		assertEquals(5, this.game.gold(3));
		assertEquals(0, this.game.gold(4));
		assertTrue(this.game.tribe(4).getTurn());
		assertFalse(this.game.tribe(1).getTurn());
		// Tribe 3 still has 5 gold, yet its Miner item stays disabled because it is not in turn.
		assertFalse(this.game.item(3, Tile.Type.Miner).isEnabled());
		assertTrue(this.game.tile(14, 13).isEnabled());
	}

	@Test(timeout = 30000)
	public void loadedGameCanStillBeWon() throws Exception
	{
		this.game.fileDialog(this.folder.getRoot().getPath(), "game2.txt");
		this.game.control("Save");
		this.game.control("Load");
		this.game.put(13, 13, Tile.Type.Knight, 1);
		SwingUtilities.invokeAndWait(() -> this.game.tile(14, 14).setHealth(8));
		// The win dialog is answered No; it must be the only dialog shown.
		this.game.answer("No");

		this.game.click(13, 13);
		this.game.click(14, 14);

		assertEquals(1, this.game.messages.size());
		assertTrue(this.game.messages.get(0).contains("Has Won!"));
	}

	@Test(timeout = 30000)
	public void cancelledSaveWritesNoFile() throws Exception
	{
		this.game.fileDialog(null, null);

		this.game.control("Save");

		// Both dialog values are null, and the check looks for the file that would be named by
		// joining those nulls as text with a backslash.
		assertFalse(new File("null\\null").exists());
	}
}
