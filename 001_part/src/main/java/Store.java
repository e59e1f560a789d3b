/*
 * Shows a column of four buy buttons, for the Tile types from Miner through Trebuchet. Their costs
 * are 2, 5, 20 and 30, and a button is enabled only when the stored gold covers its cost.
 */
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

public class Store extends JPanel
{
	private StoreItem[] items;
	private Tile.Type[] types;
	private int[] costs;
	private int goldCount;

	public Store(int gold, ActionListener storeItemListener)
	{
		items = new StoreItem[4];
		types = Tile.Type.values();
		costs = new int[]{2, 5, 20, 30};
		this.setLayout(new GridLayout(4, 1));
		this.setPreferredSize(new Dimension(200, 400));
		this.setBorder(null);
		goldCount = gold;
		for (int i = 0; i < items.length; i++)
		{
			// Offset 4 skips Blank, Capital, Gold and GoldMiner, which depends on Tile.Type
			// keeping its declared order.
			StoreItem item = new StoreItem(types[i + 4], costs[i]);
			item.addActionListener(storeItemListener);
			items[i] = item;
			this.add(item);
		}
	}

	/**
	 * False disables every item, while true enables only the affordable ones; for example 6 gold
	 * enables Miner (2) and Swordsman (5).
	 */
	public void setEnable(Boolean enable)
	{
		for (StoreItem item : items)
		{
			if (enable && (item.getCost() <= goldCount))
			{
				item.setEnabled(true);
			}
			else
			{
				item.setEnabled(false);
			}
		}
	}

	public void setGold(int gold)
	{
		this.goldCount = gold;
	}

	public void update(int gold)
	{
		setGold(gold);
		setEnable(true);
	}
}
