/*
 * A buy button for one unit type, labelled with the type's name and cost and coloured like the
 * matching board tile.
 */
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.border.LineBorder;

public class StoreItem extends JButton
{

	private String name;
	private int cost;
	private Tile.Type type;
	private final Color LIGHTBLUE = new Color(100, 150, 220);


	public StoreItem(Tile.Type type, int cost)
	{
		this.setSize(new Dimension(180, 30));
		this.type = type;
		this.cost = cost;
		this.name = this.type.toString();
		// For a Knight bought at 20 the label reads "Knight    20".
		this.setText(this.name + "    " + this.cost);
		setup();
	}

	private void setup()
	{
		// The colours match `Tile.update`, so the store and the board show each unit type alike.
		if (type == Tile.Type.Miner)
		{
			this.setBackground(Color.WHITE);
			this.setBorder(new LineBorder(Color.GRAY, 8, false));
		}
		if (type == Tile.Type.Swordsman)
		{
			this.setBackground(LIGHTBLUE);
		}
		if (type == Tile.Type.Knight)
		{
			this.setBackground(Color.BLUE);
		}
		if (type == Tile.Type.Trebuchet)
		{
			this.setBackground(Color.ORANGE);
		}
	}

	public int getCost()
	{
		return this.cost;
	}

	public Tile.Type getType()
	{
		return this.type;
	}
}
