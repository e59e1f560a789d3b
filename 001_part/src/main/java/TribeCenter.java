/*
 * A side panel for one tribe, showing its name, gold, income per turn and its Store. It holds the
 * gold and turn state, and income is 2 per owned gold miner plus 2. `startTurn` enables the store
 * and adds income, while `endTurn` disables it. Tribe 1 begins with the turn and is paid at
 * construction, so it starts with 3 + 2 = 5 gold while the others start with 3.
 */
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.util.Scanner;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TribeCenter extends JPanel
{
	private Store store;
	private JLabel goldDisplay;
	private JLabel goldRaiseDisplay;
	private JLabel TribeName;
	private Boolean turn;
	private int goldMiners;
	private int goldCount;
	private int goldRaise;
	private int tribeNum;
	private Font tribeFont = new Font("Arial", Font.BOLD, 25);
	private Font goldFont = new Font("Arial", Font.BOLD, 13);

	public TribeCenter(int tribeNum, ActionListener storeItemListener)
	{
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.setPreferredSize(new Dimension(200, 400));

		// `goldCount` is still 0 here, and the later `store.update` call puts the real amount into
		// the store.
		store = new Store(goldCount, storeItemListener);

		this.tribeNum = tribeNum;

		this.goldMiners = 0;

		this.goldCount = 3;

		goldRaise = goldMiners * 2 + 2;

		TribeName = new JLabel("Tribe " + tribeNum);

		goldDisplay = new JLabel("Gold: " + goldCount);

		goldRaiseDisplay = new JLabel("Gold/Turn: " + this.goldRaise);

		store.update(this.goldCount);

		// align displays
		TribeName.setAlignmentX(Component.CENTER_ALIGNMENT);
		goldDisplay.setAlignmentX(Component.CENTER_ALIGNMENT);
		goldRaiseDisplay.setAlignmentX(Component.CENTER_ALIGNMENT);

		// fonts
		TribeName.setFont(this.tribeFont);
		goldDisplay.setFont(this.goldFont);
		goldRaiseDisplay.setFont(this.goldFont);

		this.add(TribeName);
		this.add(goldDisplay);
		this.add(goldRaiseDisplay);
		this.add(store);

		if (tribeNum == 1)
		{
			this.turn = true;
			this.raiseGold();
		}
		else
		{
			this.turn = false;
		}

		setEnable(this.turn);
	}

	/**
	 * Reads two lines, the gold count and then the turn, where anything but "true" (any case)
	 * gives false. It returns the same scanner so the next reader continues from there, and a
	 * non-numeric gold line throws.
	 */
	public Scanner setTribeInfo(Scanner scan)
	{
		goldCount = Integer.parseInt(scan.nextLine());
		this.turn = Boolean.valueOf(scan.nextLine());

		this.updateGold();

		return scan;
	}

	public String getTribeInfo()
	{
		String gold = String.valueOf(this.goldCount);
		String turn = String.valueOf(this.turn);

		String info = gold + "\n" + turn;

		return info;
	}

	/**
	 * Adds this turn's income, while the overload takes any amount, including negative costs for
	 * purchases.
	 */
	public void raiseGold()
	{
		goldCount += goldRaise;
		updateGold();
	}

	public void raiseGold(int raise)
	{
		goldCount += raise;
		updateGold();
	}

	/**
	 * Income is recomputed from `goldMiners` each time. `store.update` enables the affordable
	 * items even outside this tribe's turn, so callers end the turn afterwards when it does not
	 * apply. Re-adding the store, which is already the last child, keeps it at the end.
	 */
	public void updateGold()
	{
		goldRaise = goldMiners * 2 + 2;
		this.goldDisplay.setText("Gold: " + goldCount);
		this.goldRaiseDisplay.setText("Gold/Turn: " + goldRaise);
		this.store.update(this.goldCount);
		this.add(store);
	}

	/**
	 * Counts the GoldMiner tiles owned by this tribe across the whole board; for example 3 miners
	 * give an income of 8.
	 */
	public void goldCount(Board board)
	{
		Tile[][] tileBoard = board.getTiles();

		int miners = 0;
		for (Tile[] t : tileBoard)
		{
			for (Tile b : t)
			{
				if (b.getType() == Tile.Type.GoldMiner
						&& b.getTribe() == this.tribeNum)
				{
					miners++;
				}
			}
		}

		this.goldMiners = miners;
		this.updateGold();
	}

	public void setEnable(Boolean enable)
	{
		this.store.setEnable(enable);
	}

	public void startTurn()
	{
		this.turn = true;
		this.setEnable(true);
		this.raiseGold();
	}

	public void endTurn()
	{
		this.turn = false;
		this.setEnable(false);
	}

	public Boolean getTurn()
	{
		return this.turn;
	}

	public int getTribeNum()
	{
		return this.tribeNum;
	}

	public void setTribeName(String name)
	{
		this.TribeName.setText(name);
	}

}
