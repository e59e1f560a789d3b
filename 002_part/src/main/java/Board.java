/*
 * Lays out a 15 by 15 grid of Tile buttons and applies the game rules to them: selecting, moving,
 * attacking, spawning and changing turns. Every tile gets an inner listener that sends clicks to
 * TileAction, which remembers the last selected unit in pressed so that a later click on a
 * highlighted tile can move or attack with it. tileBoard[i][j] holds the tile whose Point is
 * (i,j), and methods that replace a tile update the array and re-add tiles so the panel follows.
 * getTileInfo and setTileInfo write and read the same five-lines-per-tile text in row order, so a
 * save can be loaded back.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.util.Scanner;

import javax.swing.JPanel;
import javax.swing.border.LineBorder;

/**
 * Contains the tiles that represent units, goals, and land, ect in Conquer
 */
public class Board extends JPanel {

	/**
	 * Indexed [row][column]; TileAction uses each tile's stored Point to write replacement tiles
	 * back into this array.
	 */
	private Tile[][] tileBoard;
	private final int BOARD_LENGTH = 15;
	/**
	 * Unit chosen by the last click on an unselected tile; the move and attack branches read its
	 * attack and tribe, so they rely on an earlier selection.
	 */
	private Tile pressed;
	/** Kept so that setTileInfo can give it to the capitals it rebuilds too. */
	private PropertyChangeListener capitalListener;

	/**
	 * The capital listener goes only on the two capital tiles, whose health changes the caller
	 * watches.
	 */
	public Board(PropertyChangeListener capitalListener) { 
		this.capitalListener = capitalListener;
		setPreferredSize(new Dimension(600,600));
		setLayout(new GridLayout(BOARD_LENGTH,BOARD_LENGTH));
		tileBoard = new Tile[BOARD_LENGTH][BOARD_LENGTH];
		for (int i = 0; i < BOARD_LENGTH; i++) {
			for (int j = 0; j < BOARD_LENGTH; j++) {
				Tile tile;
				// Capitals sit at opposite corners (0,0) and (14,14); Gold goes on even positions
				// along the four edges, e.g. (0,2), (2,0), (14,4) and (4,14).
				if ((i == 0 && j == 0) || (i == BOARD_LENGTH - 1 && j == BOARD_LENGTH - 1))	{
					tile = new Tile(Tile.Type.Capital, new Point(i,j), new TileListener());
					tile.addPropertyChangeListener(capitalListener);
				}
				else if (((i%2 == 0) && j==0) || (i == 0 && j%2 == 0) || 
				(i%2 == 0 && j==BOARD_LENGTH - 1) ||
				(i == BOARD_LENGTH - 1 && j%2 == 0))
					tile = new Tile(Tile.Type.Gold, new Point(i,j), new TileListener());
				else
					tile = new Tile(Tile.Type.Blank, new Point(i,j), new TileListener());
				tile.setBorder(new LineBorder(Color.BLACK, 1));
				tileBoard[i][j] = tile;
				// Tiles are added in row-major order, so GridLayout puts tile (i,j) at row i,
				// column j.
				add(tile);
			}
		}
	}
	
	public Tile[][] getTiles() {
		return tileBoard;
	}
	
	/**
	 * Needs 1125 lines (225 tiles times five): type name, health, tribe, moved, attacked. It
	 * returns the same scanner, now past the board, so the caller can read tribe data next.
	 * Unknown type names or bad numbers throw, and Boolean.valueOf gives false for any text but
	 * "true".
	 */
	public Scanner setTileInfo(Scanner scan) {
		// The old tiles leave the panel first, so it never holds both sets.
		for (Tile[] row : tileBoard) {
			for (Tile tile: row) {
				remove(tile);
			}
		}
		
		tileBoard = new Tile[BOARD_LENGTH][BOARD_LENGTH];
		for (int i = 0; i < BOARD_LENGTH; i++) {
			for (int j = 0; j < BOARD_LENGTH; j++) {
				Tile.Type type = Tile.Type.valueOf(scan.nextLine());
				Point point = new Point(i,j);
				int health = Integer.parseInt(scan.nextLine());
				int tribe = Integer.parseInt(scan.nextLine());
				boolean moved = Boolean.valueOf(scan.nextLine());
				boolean attacked = Boolean.valueOf(scan.nextLine());
				
				// The constructor gives the type's default health; setHealth then puts back the
				// saved value.
				Tile tile = new Tile(type, point, new TileListener());
				if (type == Tile.Type.Capital)
					tile.addPropertyChangeListener(capitalListener);
				tile.setHealth(health);
				tile.setTribe(tribe);
				tile.setMoved(moved);
				tile.setAttacked(attacked);
				
				tileBoard[i][j] = tile;
				add(tile);
			}
		}
		
		addBoard();
		return scan;
	}
	
	/**
	 * Example for a fresh top-left capital: "Capital\n100\n1\nfalse\nfalse\n", since Tile.update
	 * sets tribe 1 for a capital in row 0.
	 */
	public String getTileInfo() {
		String info ="";
		
		for (Tile[] row : tileBoard) {
			for (Tile tile: row) {
				String type = String.valueOf(tile.getType());
				String health = String.valueOf(tile.getHealth());
				String tribe = String.valueOf(tile.getTribe());
				String moved = String.valueOf(tile.isMoved());
				String attacked = String.valueOf(tile.didAttack());
				String tileInfo = type + "\n" + health + "\n" + tribe + "\n" + moved + "\n" + attacked + "\n";

				info += tileInfo;
			}
		}
		return info;
	}
	
	/**
	 * Walks anti-diagonals away from the tribe's capital and takes the first Blank tile. For tribe
	 * 1 it checks (0,1) and (1,0), restarts at (0,1) because j takes k's old value, then (0,2),
	 * (1,1), (2,0) and so on. It gives up once the walk reaches column 14 (tribe 1) or column 0
	 * (tribe 2).
	 */
	public Boolean spawnTile(Tile.Type type, int tribeNum) {
		int i = 0, j = 1, k = 1;
		if (tribeNum == 1) {
			while (tileBoard[i][j].getType() != Tile.Type.Blank) {
				if (j == 0) {  //reached the edge, start the next diagonal
					i = 0;
					j = k++;
				} else { //on board so increment to next tile on diag
					i++;
					j--;
				}
				if (j == BOARD_LENGTH - 1) //spawn area full
					return false;
			}
		}
		else {
			// Tribe 2 mirrors the walk from (14,13) toward the bottom-right capital, moving up a
			// row and right a column each step.
			i = BOARD_LENGTH - 1;
			j = BOARD_LENGTH - 2;
			k = BOARD_LENGTH - 1;
			while (tileBoard[i][j].getType() != Tile.Type.Blank) {
				if (j == BOARD_LENGTH -1 ) {  //reached the edge, start the next diagonal
					i = BOARD_LENGTH - 1;
					j = k--;
				} else { //on board so increment to next tile on diag backwards
					i--;
					j++;
				}
				if (j == 0) //spawn area full
					return false;
			}
		}
		// The new unit gets the type's default health; addBoard then puts it back into the panel
		// in its grid slot.
		Tile tile = new Tile(type, new Point(i,j), new TileListener());
		tile.setTribe(tribeNum);
		remove(tileBoard[i][j]);
		tileBoard[i][j] = tile;
		addBoard();
		return true;
	}
	
	/**
	 * Turn change: tiles of the ending tribe, and any tile still marked reachable, are disabled,
	 * unselected and get moved cleared. Other owned tiles are enabled for the tribe that starts.
	 * Capitals and units whose attacked flag is set end up disabled whatever branch ran, and the
	 * flag is cleared so that the unit is enabled again at its tribe's next turn.
	 */
	public void switchTurn(int endingTribeNum) {
		for (Tile[] row: tileBoard) {
			for (Tile tile: row) {
				if (tile.getTribe() == endingTribeNum || tile.isReachable()) {
					tile.setEnabled(false);
					tile.setMoved(false);
					tile.setPressed(false);
					tile.update();
				}
				else if (tile.getTribe() != 0) { //is a unit of the tribe starting its turn
					tile.setAttackable(false);  //if it was attackable be sure to turn that off
					tile.setEnabled(true);
				}
				if (tile.getType() == Tile.Type.Capital) //capitals can never be selected
					tile.setEnabled(false);
				if (tile.didAttack()) { //if this unit did attack, it cannot act until its next turn
					tile.setEnabled(false);
					tile.setAttacked(false);
				}
				add(tile);
			}
		}
	}
	
	/**
	 * Runs after a store purchase: redraws every tile, disables tiles of other tribes and
	 * unselects the buyer's own tiles.
	 */
	public void storeAction(int tribeNum) {
		for (int i = 0; i < BOARD_LENGTH; i++) {
			for (int j = 0; j < BOARD_LENGTH; j++) {
				Tile tile = tileBoard[i][j];
				tile.update();
				if (tile.getTribe() != tribeNum) {
					tile.setEnabled(false);
				}
				else tile.setPressed(false);
				add(tile);
			}
		}
	}
	
	public void update() {
		addBoard();
	}
	
	/**
	 * Swing's add moves a child that is already present to the end, so re-adding every tile in
	 * row-major order keeps the panel order the same as tileBoard after a tile is replaced.
	 */
	private void addBoard() {
		for (int i = 0; i < BOARD_LENGTH; i++) {
			for (int j = 0; j < BOARD_LENGTH; j++) {
				Tile tile = tileBoard[i][j];
				tile.update();
				add(tile);
			}
		}
	}

	/**
	 * Four cases by the clicked tile's state: attack a highlighted enemy, move into a highlighted
	 * tile, select an unselected unit, or deselect the selected one.
	 */
	public void TileAction(Tile tile) {

		// Example: a Knight (attack 5) hits a Swordsman with health 4, leaving -1, so the
		// Swordsman is replaced by Blank; a dead GoldMiner becomes Gold. Capitals keep their tile
		// at zero health.
		if (tile.isAttackable()) {
			Point point = tile.getLocation();
			int attack = pressed.getAttack();
			int tileHealth = tile.getHealth();
			Tile.Type type = tile.getType();
			tile.takeHealth(attack);
			tileHealth = tile.getHealth();
			if (tileHealth <= 0 && type != Tile.Type.Capital) { //if unit is dead (cant kill capii)
				if (type == Tile.Type.GoldMiner) 
					type = Tile.Type.Gold;
				else
					type = Tile.Type.Blank;
				remove(tile);
				tile = new Tile(type, point, new TileListener());
				// The replacement is added to the panel by the refresh loop below. In that loop
				// update sets a capital's text to its health, and that text change notifies the
				// capital listener.
				tileBoard[(int)point.getX()][(int)point.getY()] = tile;	
			}
			pressed.setEnabled(false);
			pressed.setAttacked(true); //cannot attack again this turn
			tile.setAttackable(false);
			for (int i = 0; i < BOARD_LENGTH; i++) {
				for (int j = 0; j < BOARD_LENGTH; j++) {
					Tile otherTile = tileBoard[i][j];
					otherTile.update();
					// Clears red highlights on every tile outside the attacker's tribe.
					if (otherTile.getTribe() != pressed.getTribe()) 
						otherTile.setAttackable(false); //must unset attackable coordinates
					add(otherTile);
				}
			}
		} 
		else if (tile.isReachable()) {
			Point tilePoint = tile.getLocation();
			Point pressedPoint = pressed.getLocation();
			Tile underTile = new Tile(Tile.Type.Blank, pressedPoint, new TileListener());
			// Saved before pressed may be replaced, then set on the unit at its new place.
			int pressedTribe = pressed.getTribe();
			int pressedHealth = pressed.getHealth();
			if (pressed.getType() == Tile.Type.GoldMiner) {
				underTile = new Tile(Tile.Type.Gold, pressedPoint, new TileListener());
				remove(pressed);
				pressed = new Tile(Tile.Type.Miner, tilePoint, new TileListener());
			}
			if (tile.getType() == Tile.Type.Gold) {
				if (pressed.getType() == Tile.Type.Miner || pressed.getType() == Tile.Type.GoldMiner) {
					remove(pressed);
					pressed = new Tile(Tile.Type.GoldMiner, tilePoint, new TileListener());
				}
			}
			tileBoard[(int)tilePoint.getX()][(int)tilePoint.getY()] = pressed;
			tileBoard[(int)pressedPoint.getX()][(int)pressedPoint.getY()] = underTile;
			pressed.setLocation(tilePoint);
			pressed.setTribe(pressedTribe);
			pressed.setHealth(pressedHealth);
			pressed.setPressed(false);
			pressed.setMoved(true);
			// The old destination tile leaves the panel; the unit that replaces it is added in the
			// loop below.
			remove(tile);
			for (int i = 0; i < BOARD_LENGTH; i++) {
				for (int j = 0; j < BOARD_LENGTH; j++) {
					Tile otherTile = tileBoard[i][j];
					otherTile.update();
					if (otherTile.isAttackable()) 
						otherTile.setAttackable(false); //must unset attackable coordinates
					add(otherTile);
				}
			}
		} 
		else if (tile.getPressed() == false) {
			for (Tile[] row: tileBoard) {
				for (Tile otherTile: row) {
					// Clears any earlier selection on every tile before new highlights are set.
					otherTile.setPressed(false);
					Point otherPoint = otherTile.getLocation();
					Point point = tile.getLocation();
					int XDif = (int) Math.abs(otherPoint.getX() - point.getX());
					int YDif = (int) Math.abs(otherPoint.getY() - point.getY());
					int stepSize = tile.getStepSize();
					int attackDistance = tile.getAttackDistance();
					if (XDif <= stepSize && YDif <= stepSize && tile.isMoved() == false) {
						if (tile.getType() == Tile.Type.Miner || tile.getType() == Tile.Type.GoldMiner) {
							if (otherTile.getType() == Tile.Type.Blank || otherTile.getType() == Tile.Type.Gold)
								otherTile.setReachable(true);
						}
						else if (otherTile.getType() == Tile.Type.Blank) {
							otherTile.setReachable(true);
						}
					}
					if (otherTile.isAttackable()) 
						otherTile.setAttackable(false); //must unset old attackable coordinates
					// Tribe 0 means an unowned tile, so neutral tiles are never marked attackable.
					if (XDif <= attackDistance && YDif <= attackDistance && otherTile.getType() != Tile.Type.Blank && 
							otherTile.getType() != Tile.Type.Gold && otherTile.getTribe() != tile.getTribe() &&
							otherTile.getTribe() != 0) { //same distance requirements taken from attack but now check tribe
						otherTile.setAttackable(true);
					}
					add(otherTile);
				}
			}
			tile.setPressed(true);
			pressed = tile;
			
		}
		else {
			// Clicking the selected unit again deselects it and clears red highlights on tiles of
			// other tribes.
			for (Tile[] row: tileBoard) {
				for (Tile otherTile: row) {
					otherTile.update();
					if (otherTile.getTribe() != tile.getTribe()) {
						otherTile.setAttackable(false);
					}
				}
			}
			tile.setPressed(false);
		}
	}

	/**
	 * Casts the event source to Tile, so this listener only works on Tile buttons.
	 */
	public class TileListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			Tile tile = (Tile)e.getSource();
			TileAction(tile);
		}
	}
}
