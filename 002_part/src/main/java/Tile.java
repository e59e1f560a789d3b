/*
 * A button for one board cell that holds its type, owner tribe, health and per-turn flags. The
 * constructor takes default health from the type, then update sets colour, text, tooltip and
 * combat stats from the type. Board reads these values to decide moves and attacks, and writes the
 * flags back as turns pass.
 */
import java.awt.Color;
import java.awt.Point;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.border.LineBorder;

public class Tile extends JButton {

	/**
	 * Order matters: setup matches these constants by position against the healths array.
	 */
	enum Type{Blank, Capital, Gold, GoldMiner, Miner, Swordsman, Knight, Trebuchet}
	private final Color LIGHTBLUE = new Color(100,150,220);
	private Type[] tileTypes = Type.values();
	private Type type;
	private Point location;
	private boolean pressed;
	private boolean reachable;
	private boolean attackable;
	private boolean moved;
	private boolean attacked;
	/**
	 * Default health per Type in declaration order, e.g. Capital 100, Knight 6, Trebuchet 2.
	 */
	private int[] healths = {0, 100, 0, 2, 2, 4, 6, 2};
	private int health;
	private int attack;
	private int stepSize;
	private int attackDistance;
	private int tribe;

	/**
	 * setup runs before update, so a new capital shows 100 as its text.
	 */
	public Tile(Type type, Point location, ActionListener tileListener) {
		pressed = false;
		this.type = type;
		this.location = location;
		addActionListener(tileListener);
		setup();
		update();
	}
	
	/* Change the type of tile */
	public void setType(Type type) {
		this.type = type;
	}
	
	public Type getType() {
		return type;
	}

	/* Marks this tile as selected or unselected */
	public void setPressed(Boolean pressed) {
		this.pressed = pressed;
		if (this.pressed) {
			setBorder(new LineBorder(Color.BLACK, 5));
		}
		else {
			// Unselecting redraws through update, which puts back the normal border for the tile's
			// type.
			setBorder(null);
			update();
		}
	}

	public boolean getPressed() {
		return pressed;
	}

	public void setLocation(Point location) {
		this.location = location;
	}

	public Point getLocation() {
		return location;
	}

	public void takeHealth(int health) {
		this.health -= health;
	}
	
	public void setHealth(int health) {
		this.health = health;
	}

	public int getHealth() {
		return health;
	}

	public int getAttack() {
		return attack;
	}

	public int getStepSize() {
		return stepSize;
	}

	public int getAttackDistance() {
		return attackDistance;
	}

	public void setTribe(int tribe) {
		this.tribe = tribe;
	}

	public int getTribe() {
		return tribe;
	}
	
	/* Sets or unsets the reachable coordinates of a unit,
	 * essentially decides we can move to the tile */
	public void setReachable(Boolean reach) {
		setEnabled(reach);
		// The green border is set whether reach is true or false; enabled follows reach.
		setBorder(new LineBorder(Color.GREEN, 5));
		reachable = reach;
	}

	public boolean isReachable() {
		return reachable;
	}
	
	/* Sets or unsets the attackable coordinates of a unit,
	 * essentially decides if we can attack the tile */
	public void setAttackable(Boolean attack) {
		if (attack) 
			setBorder(new LineBorder(Color.RED, 5));
		else 
			update();
		setEnabled(attack);
		attackable = attack;
	}

	public boolean isAttackable() {
		return attackable;
	}

	public void setMoved(Boolean moved) {
		this.moved = moved;
	}

	/* Check if we moved this tile yet */
	public Boolean isMoved() {
		return moved;
	}

	/* Set if this unit attacked this turn */
	public void setAttacked(Boolean attacked) {
		this.attacked = attacked;
	}

	public Boolean didAttack() {
		return attacked;
	}

	/* Set up health for each type of tile */
	public void setup() {
		// Gives the same result as healths[type.ordinal()].
		for (int i = 0; i < tileTypes.length; i++) {
			Type tileType = tileTypes[i];
			if (type == tileType) 
				health = healths[i];
		}
	}

	/* Create the appearance of this tile */
	public void update() {
		if (tribe == 1) 
			setText("C");
		else if (tribe == 2) 
			setText("P");
		
		setBorder(new LineBorder(Color.BLACK, 1));
		// A Blank tile loses its owner here, so any tile that turns Blank becomes tribe 0.
		if (type == Type.Blank) {
			setBackground(Color.WHITE);
			setEnabled(false);
			tribe = 0;
		}
		if (type == Type.Capital) {
			if (health > 0) 
				setBackground(Color.MAGENTA);
			else 
				setBackground(Color.RED);
			setEnabled(false);
			String tribeName;
			// A capital in row 0 is tribe 1 and any other is tribe 2, whatever tribe was set
			// before.
			if (location.getX() == 0) { //Capital on first row which belongs to player 1
				tribeName = "Calopian";
				tribe = 1;
			}
			else {
				tribeName = "Phentian";
				tribe = 2;
			}
			String tipText = tribeName + " Capital";
			setToolTipText(tipText);
			setText(String.valueOf(health));
		}
		if (type == Type.Gold) {
			setBackground(Color.YELLOW);
			setEnabled(false);
		}
		if (type == Type.GoldMiner){
			setBackground(Color.YELLOW);
			setBorder(new LineBorder(Color.GRAY, 8));
			// attack, stepSize and attackDistance are set only for unit types; Blank, Gold and
			// Capital keep their default of 0.
			attack = 0;
			stepSize = 1;
			attackDistance = 0;
		}
		if (type == Type.Miner) { 
			setBackground(Color.WHITE);
			setBorder(new LineBorder(Color.GRAY, 8));
			attack = 0;
			stepSize = 1;
			attackDistance = 0;
		}
		if (type == Type.Swordsman) { 
			setBackground(LIGHTBLUE);
			attack = 3;
			stepSize = 2;
			attackDistance = 1;
		}
		if (type == Type.Knight) { 
			setBackground(Color.BLUE);
			attack = 5;
			stepSize = 3;
			attackDistance = 1;
		}
		if (type == Type.Trebuchet) { 
			setBackground(Color.ORANGE);
			attack = 6;
			stepSize = 1;
			attackDistance = 6; //can attack from up to 6 tiles away
		}
		if (type != Type.Blank && type != Type.Gold && type != Type.Capital) {
			String tipText = "Health: " + String.valueOf(health) + " \nAttack Power: " + String.valueOf(attack) + 
					" \nStep Size: " + String.valueOf(stepSize) + " \nAttack Distance: " + String.valueOf(attackDistance);
			setToolTipText(tipText);
		}
	}
}
