/*
 * Checks the state the game starts in: a 15 by 15 board with tribe 1's capital at (0,0) and tribe
 * 2's at (14,14), both at health 100, and tribe 1 in turn with 5 gold. With that gold, tribe 1's
 * store enables only the Miner and Swordsman, and every item in tribe 2's store stays disabled
 * while tribe 2 is not in turn.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;

public class ConquerTest
{
	@Rule
	public GameFixture game = new GameFixture();

	@Test(timeout = 30000)
	public void startShowsTwoCapitalsAndTribeOnesStore() throws Exception
	{
		assertEquals(15, this.game.board().getTiles().length);
		assertEquals(15, this.game.board().getTiles()[14].length);
		Tile first = this.game.tile(0, 0);
		Tile second = this.game.tile(14, 14);
		assertEquals(Tile.Type.Capital, first.getType());
		assertEquals(1, first.getTribe());
		assertEquals(100, first.getHealth());
		assertEquals(Tile.Type.Capital, second.getType());
		assertEquals(2, second.getTribe());
		assertEquals(100, second.getHealth());

		assertEquals(5, this.game.gold(1));
		assertTrue(this.game.item(1, Tile.Type.Miner).isEnabled());
		assertTrue(this.game.item(1, Tile.Type.Swordsman).isEnabled());
		assertFalse(this.game.item(1, Tile.Type.Knight).isEnabled());
		assertFalse(this.game.item(1, Tile.Type.Trebuchet).isEnabled());
		for (Tile.Type type : new Tile.Type[] {Tile.Type.Miner, Tile.Type.Swordsman,
				Tile.Type.Knight, Tile.Type.Trebuchet})
		{
			assertFalse(this.game.item(2, type).isEnabled());
		}
	}
}
