/*
 * A board square that carries a terrain or unit type, an owning tribe, health and combat stats.
 * `setup` takes health from a table indexed in Type order, and `update` sets colours, stats and
 * the tooltip for the current type. The flags for pressed, reachable, attackable, moved and
 * attacked hold selection and per-turn action state that callers read and set.
 */
import java.awt.Color;
import java.awt.Point;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.border.LineBorder;

public class Tile extends JButton
{

	/**
	 * The order matters: `healths` is indexed by it, and Store takes the purchasable types from
	 * index 4 onward.
	 */
	enum Type
	{
		Blank, Capital, Gold, GoldMiner, Miner, Swordsman, Knight, Trebuchet
	}

	private final Color LIGHTBLUE = new Color(100, 150, 220);
	private Type[] tileTypes = Type.values();
	private Type type;
	private Point location;
	private boolean pressed;
	private boolean reachable;
	private boolean attackable;
	private boolean moved;
	private boolean attacked;
	/**
	 * Matched to Type by position: Capital 100, GoldMiner 2, Miner 2, Swordsman 5, Knight 8,
	 * Trebuchet 2, and 0 for Blank and Gold.
	 */
	private int[] healths =
	{0, 100, 0, 2, 2, 5, 8, 2};
	private int health;
	/**
	 * Attack, step size and attack distance are only assigned by `update`, and only for unit
	 * types.
	 */
	private int attack;
	private int stepSize;
	private int attackDistance;
	private int tribe;

	public Tile(Type type, Point location, ActionListener tileListener)
	{
		pressed = false;
		this.type = type;
		this.location = location;
		this.addActionListener(tileListener);
		setup();
		update();
	}

	/**
	 * Changing the type does not refresh health or looks; callers must run `setup` or `update` for
	 * that.
	 */
	public void setType(Type type)
	{
		this.type = type;
	}

	public Type getType()
	{
		return this.type;
	}

	/**
	 * Clearing the press also calls `update`, which restores the thin black border and the type's
	 * colours.
	 */
	public void setPressed(Boolean pressed)
	{
		this.pressed = pressed;
		if (this.pressed)
		{
			this.setBorder(new LineBorder(Color.BLACK, 5));
		}
		else
		{
			this.setBorder(null);
			update();
		}
	}

	public boolean getPressed()
	{
		return this.pressed;
	}

	public void setLocation(Point location)
	{
		this.location = location;
	}

	public Point getLocation()
	{
		return this.location;
	}

	/**
	 * Health has no lower bound and can go negative, which is why the capital checks use `<= 0`.
	 */
	public void takeHealth(int health)
	{
		this.health -= health;
	}

	public void setHealth(int health)
	{
		this.health = health;
	}

	public int getHealth()
	{
		return this.health;
	}

	public int getAttack()
	{
		return this.attack;
	}

	public int getStepSize()
	{
		return this.stepSize;
	}

	public int getAttackDistance()
	{
		return this.attackDistance;
	}

	/**
	 * The owner number is shown as the button text.
	 */
	public void setTribe(int tribe)
	{
		this.tribe = tribe;
		this.setText(String.valueOf(this.tribe));
	}

	public int getTribe()
	{
		return this.tribe;
	}

	/**
	 * The enabled state follows the argument, but the border turns green in both cases.
	 */
	public void setReachable(Boolean reach)
	{
		this.setEnabled(reach);
		this.setBorder(new LineBorder(Color.GREEN, 5));
		this.reachable = reach;
	}

	public boolean isReachable()
	{
		return this.reachable;
	}

	/**
	 * False falls back to `update` for the normal look before disabling the button.
	 */
	public void setAttackable(Boolean attack)
	{
		if (attack)
		{
			this.setBorder(new LineBorder(Color.RED, 5));
		}
		else
		{
			update();
		}
		this.setEnabled(attack);
		this.attackable = attack;
	}

	public boolean isAttackable()
	{
		return this.attackable;
	}

	public void setMoved(Boolean moved)
	{
		this.moved = moved;
	}

	public Boolean isMoved()
	{
		return this.moved;
	}

	public void setAttacked(Boolean attacked)
	{
		this.attacked = attacked;
	}

	public Boolean didAttack()
	{
		return this.attacked;
	}

	/**
	 * For a Capital, the tooltip uses whatever tribe value is set at the moment this runs.
	 */
	public void setup()
	{
		for (int i = 0; i < tileTypes.length; i++)
		{
			Type tileType = tileTypes[i];
			if (type == tileType)
			{
				this.health = healths[i];
			}
		}
		if (this.type == Type.Capital)
		{
			String tipText = "Tribe " + tribe + " Capital";
			this.setToolTipText(tipText);
		}

	}

	/**
	 * Checks each type in turn. Blank resets the tribe to 0, and Blank, Gold and Capital are
	 * disabled. A Capital shows its health as text and turns red at 0 or below. Unit types get
	 * their attack, step size and attack distance, and the tooltip below.
	 */
	public void update()
	{
		this.setBorder(new LineBorder(Color.BLACK, 1));
		if (this.type == Type.Blank)
		{
			this.setBackground(Color.WHITE);
			this.setEnabled(false);
			tribe = 0;
		}
		if (this.type == Type.Capital)
		{
			if (this.health > 0)
			{
				this.setBackground(Color.MAGENTA);
			}
			else
			{
				this.setBackground(Color.RED);
			}
			this.setEnabled(false);
			this.setText(String.valueOf(this.health));
		}
		if (this.type == Type.Gold)
		{
			this.setBackground(Color.YELLOW);
			this.setEnabled(false);
		}
		if (this.type == Type.GoldMiner)
		{
			this.setBackground(Color.YELLOW);
			this.setBorder(new LineBorder(Color.GRAY, 8));
			this.attack = 0;
			this.stepSize = 1;
			this.attackDistance = 0;
		}
		if (this.type == Type.Miner)
		{
			this.setBackground(Color.WHITE);
			this.setBorder(new LineBorder(Color.GRAY, 8));
			this.attack = 0;
			this.stepSize = 1;
			this.attackDistance = 0;
		}
		if (this.type == Type.Swordsman)
		{
			this.setBackground(LIGHTBLUE);
			this.attack = 5;
			this.stepSize = 2;
			this.attackDistance = 1;
		}
		if (this.type == Type.Knight)
		{
			this.setBackground(Color.BLUE);
			this.attack = 8;
			this.stepSize = 3;
			this.attackDistance = 1;
		}
		if (this.type == Type.Trebuchet)
		{
			this.setBackground(Color.ORANGE);
			this.attack = 8;
			this.stepSize = 1;
			this.attackDistance = 6;
		}
		if (!(this.type == Type.Blank) && !(this.type == Type.Gold)
				&& !(this.type == Type.Capital))
		{
			String tipText = "Health: " + String.valueOf(this.health) + " \n"
					+ "Attack Power: " + String.valueOf(this.attack) + " \n"
					+ "Step Size: " + String.valueOf(this.stepSize) + " \n"
					+ "Attack Distance: " + String.valueOf(this.attackDistance);
			this.setToolTipText(tipText);
		}
	}

}
