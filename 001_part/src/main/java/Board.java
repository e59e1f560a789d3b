/*
 * Holds the game grid as a 15 by 15 Swing panel of Tile buttons and applies the game's rules to
 * it. The constructor seeds capitals in the corners, gold on every other edge cell and blank tiles
 * elsewhere, and setTileInfo rebuilds the grid from a Scanner in the line format that getTileInfo
 * writes. Each tile's TileListener passes clicks to TileAction, which relies on the shared pressed
 * field: one click selects a tile and marks the tiles it can reach or attack, and a later click on
 * a marked tile moves or attacks. switchTurn and storeAction decide which tribe's tiles are
 * enabled, and spawnTile places new units near a tribe's capital.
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

/*******************
 * A class modelling the board for the game.
 *******************/
public class Board extends JPanel {

	/** The tiles of the board */
	private Tile[][] tileBoard;
	/** The length of the board */
	private final int BOARD_LENGTH = 15;
	/** The tile pressed currently - used in the game */
	private Tile pressed;
	/** The number of players playing */
	private int playerNum;
	/** The listener given to every capital, also those that setTileInfo makes */
	private PropertyChangeListener capitalListener;

	/*******************
	 * Constructor - creates a board with tiles
	 * 
	 * @param capitalListener
	 *            the listener given to the capitals, which ends the game once one has no health
	 * @param players
	 *            the number of players playing
	 *******************/
	public Board(PropertyChangeListener capitalListener, int players) {
		// With 15 cells per side, each tile gets about 40 by 40 pixels.
		setPreferredSize(new Dimension(600, 600));
		setLayout(new GridLayout(BOARD_LENGTH, BOARD_LENGTH));
		tileBoard = new Tile[BOARD_LENGTH][BOARD_LENGTH];
		playerNum = players;
		this.capitalListener = capitalListener;
		// Capitals are numbered in row-major scan order, so with four players the tribes are
		// (0,0)=1, (0,14)=2, (14,0)=3 and (14,14)=4. updateNames and spawnTile rely on this same
		// corner order.
		int capitals = 0;

		// sets the board to the board, layered with capitals and gold

		for (int i = 0; i < BOARD_LENGTH; i++) {
			for (int j = 0; j < BOARD_LENGTH; j++) {
				Tile tile;
				// if there are two players, they have the top left and bottom right corners
				if (playerNum == 2) {
					// With two players, (0,14) and (14,0) fail this test but pass the gold test
					// below because 14 is even, so those corners become gold.
					if ((i == 0 && j == 0) || (i == BOARD_LENGTH - 1 && j == BOARD_LENGTH - 1)) {
						tile = new Tile(Tile.Type.Capital, new Point(i, j), new TileListener());
						// Only capitals get the capital listener, which ends the game once one
						// has no health left.
						tile.addPropertyChangeListener(capitalListener);
						capitals++;
						tile.setTribe(capitals);
					}
					// edges have gold
					else if ((i % 2 == 0 && j == 0) || (i == 0 && j % 2 == 0)
							|| (i % 2 == 0 && j == BOARD_LENGTH - 1) || (i == BOARD_LENGTH - 1 && j % 2 == 0)) {
						tile = new Tile(Tile.Type.Gold, new Point(i, j), new TileListener());
					}

					else {
						tile = new Tile(Tile.Type.Blank, new Point(i, j), new TileListener());
					}
				} else {
					// four corners for four players
					if ((i == 0 || i == BOARD_LENGTH - 1) && (j == 0 || j == BOARD_LENGTH - 1)) {
						tile = new Tile(Tile.Type.Capital, new Point(i, j), new TileListener());
						tile.addPropertyChangeListener(capitalListener);
						capitals++;
						tile.setTribe(capitals);
					}
					// edges for gold
					else if ((i % 2 == 0 && j == 0) || (i == 0 && j % 2 == 0)
							|| (i % 2 == 0 && j == BOARD_LENGTH - 1) || (i == BOARD_LENGTH - 1 && j % 2 == 0)) {
						tile = new Tile(Tile.Type.Gold, new Point(i, j), new TileListener());
					}

					else {
						tile = new Tile(Tile.Type.Blank, new Point(i, j), new TileListener());
					}
				}
				// every tile gets a border and is added to the panel
				tile.setBorder(new LineBorder(Color.BLACK, 1));
				tile.update();
				// Tiles are added in row-major order, the order GridLayout fills cells, so
				// tileBoard[i][j] is shown at row i, column j.
				tileBoard[i][j] = tile;
				add(tile);
			}
		}
	}

	/***
	 * Get method for the tiles of the board
	 * 
	 * @return the tiles
	 */
	public Tile[][] getTiles() {
		return tileBoard;
	}

	/*******************
	 * Loads the info of all tiles from the scanner
	 * 
	 * @param scan
	 *            the object to parse the commands with
	 * @return the scanner, to continue reading from after the tiles
	 *******************/
	public Scanner setTileInfo(Scanner scan) {
		// Reads five lines per tile (type name, health, tribe, moved, attacked) for all 225 tiles
		// in row-major order, 1125 lines in total. An unknown type name or a non-numeric health or
		// tribe throws, and too few lines make nextLine throw. Boolean.valueOf yields false for
		// anything but "true" in any case.
		// removes all tiles from the board
		for (Tile[] tiles : tileBoard) {
			for (Tile tile : tiles) {
				// The old tiles are taken out of the panel first, so that only the rebuilt tiles
				// stay as its children.
				remove(tile);
			}
		}
		tileBoard = new Tile[BOARD_LENGTH][BOARD_LENGTH];
		// sets all tiles correpsonding to the lines from the scanner
		for (int i = 0; i < BOARD_LENGTH; i++) {
			for (int j = 0; j < BOARD_LENGTH; j++) {
				Tile.Type type = Tile.Type.valueOf(scan.nextLine());
				Point point = new Point(i, j);
				int health = Integer.parseInt(scan.nextLine());
				int tribe = Integer.parseInt(scan.nextLine());
				boolean moved = Boolean.valueOf(scan.nextLine());
				boolean attacked = Boolean.valueOf(scan.nextLine());

				Tile tile = new Tile(type, point, new TileListener());
				if (type == Tile.Type.Capital) {
					tile.addPropertyChangeListener(capitalListener);
				}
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

	/***
	 * Returns the information for the board with all tiles
	 * 
	 * @return the information for the board
	 */
	public String getTileInfo() {
		// Writes the same five-line record per tile, in the same row-major order that setTileInfo
		// reads, so its output can be fed back to setTileInfo.
		String info = "";
		// adds all tile info to line to return
		for (Tile[] tiles : tileBoard) {
			for (Tile tile : tiles) {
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

	/***
	 * Spawns the new tile and adds the new tile if possible
	 * 
	 * @param type
	 *            the type of new tile
	 * @param tribeNum
	 *            the tribe of the new tile
	 * @return true iff the tile is spawned
	 */
	public Boolean spawnTile(Tile.Type type, int tribeNum) {
		// Searches outward from the tribe's capital one diagonal at a time, starting next to the
		// corner. k holds the column where the next diagonal starts. With tribe 1 and two players
		// the order is (0,1), (1,0), then (0,1) and (1,0) again, then (0,2), (1,1), (2,0), (0,3),
		// and so on. On the starting board (0,2) is gold, so the first spawn after (0,1) and (1,0)
		// are taken lands on (1,1).
		int i = 0;
		int j = 1;
		int k = 1;
		// wrapper over searching algorithm, tries to find empty space for the tile
		if (playerNum == 2) {
			if (tribeNum == 1) {
				while (true) {
					if (tileBoard[i][j].getType() == Tile.Type.Blank) {
						break;
					}

					if (j == 0) {
						j = k;
						i = 0;
						k += 1;
					} else {
						i += 1;
						j -= 1;
					}
					// The search gives up once a diagonal would start at column 14, so only cells
					// with i + j up to 13 are tried.
					if (j == BOARD_LENGTH - 1) {
						return false;
					}
				}
			} else if (tribeNum == 2) {
				// Mirrors the tribe 1 search from the (14,14) corner. It starts at (14,13), steps
				// up and to the right, and gives up when the column reaches 0.
				i = BOARD_LENGTH - 1;
				j = BOARD_LENGTH - 2;
				k = BOARD_LENGTH - 1;
				while (true) {
					if (tileBoard[i][j].getType() == Tile.Type.Blank) {
						break;
					}

					if (j == BOARD_LENGTH - 1) {
						j = k;
						i = BOARD_LENGTH - 1;
						k -= 1;
					} else {
						i -= 1;
						j += 1;
					}
					if (j == 0) {
						return false;
					}
				}
			}
		} else {
			if (tribeNum == 1) {
				while (true) {
					// With four players each tribe is kept to its own quadrant. Blank cells
					// outside it are passed over and the search goes on.
					if (tileBoard[i][j].getType() == Tile.Type.Blank && j < 7 && i < 7) {
						break;
					}

					if (j == 0) {
						j = k;
						i = 0;
						k += 1;
					} else {
						i += 1;
						j -= 1;
					}
					if (j == BOARD_LENGTH - 1) {
						return false;
					}

				}
			} else if (tribeNum == 2) {
				// The search starts at (0,13) beside the (0,14) capital and walks diagonals that
				// run down and to the right.
				i = 0;
				j = BOARD_LENGTH - 2;
				k = BOARD_LENGTH - 1;
				while (true) {
					if (tileBoard[i][j].getType() == Tile.Type.Blank && j > 7 && i < 7) {
						break;
					}

					if (j == BOARD_LENGTH - 1) {
						j = k;
						i = 0;
						k -= 1;
					} else {
						i += 1;
						j += 1;
					}
					if (j == 0) {
						return false;
					}
				}
			} else if (tribeNum == 3) {
				// The search starts at (14,1) beside the (14,0) capital and walks diagonals that
				// run up and to the left.
				i = BOARD_LENGTH - 1;
				j = 1;
				k = 1;
				while (true) {
					if (tileBoard[i][j].getType() == Tile.Type.Blank && j < 7 && i > 7) {
						break;
					}

					if (j == 0) {
						j = k;
						i = BOARD_LENGTH - 1;
						k += 1;
					} else {
						i -= 1;
						j -= 1;
					}
					if (j == BOARD_LENGTH - 1) {
						return false;
					}

				}
			} else if (tribeNum == 4) {
				i = BOARD_LENGTH - 1;
				j = BOARD_LENGTH - 2;
				k = BOARD_LENGTH - 1;
				while (true) {
					if (tileBoard[i][j].getType() == Tile.Type.Blank && j > 7 && i > 7) {
						break;
					}

					if (j == BOARD_LENGTH - 1) {
						j = k;
						i = BOARD_LENGTH - 1;
						k -= 1;
					} else {
						i -= 1;
						j += 1;
					}
					if (j == 0) {
						return false;
					}
				}
			}
		}
		// spawns tile at found location
		Tile tile = new Tile(type, new Point(i, j), new TileListener());
		tile.setTribe(tribeNum);
		// The old component is removed, and addBoard then re-adds every tile in row-major order.
		// Because Container.add moves a component that is already a child to the end, this puts
		// the new tile into its grid slot.
		remove(tileBoard[i][j]);
		tileBoard[i][j] = tile;
		addBoard();
		return true;
	}

	/***
	 * Switches the turn for the given tribe.
	 * 
	 * @param beginningTribeNum
	 *            the tribe whose turn begins
	 */
	public void switchTurn(int beginningTribeNum) {
		// enables the tiles of the current tribe and resets all other tiles
		for (Tile[] tiles : tileBoard) {
			for (Tile tile : tiles) {
				// Tiles of the starting tribe that are not marked reachable and have a nonzero
				// tribe are enabled, and their attack marks are cleared. All other tiles are
				// disabled and their moved and pressed flags are reset, so a unit's moved flag is
				// cleared at the start of each turn that is not its own.
				if (tile.getTribe() == beginningTribeNum) {
					if (!tile.isReachable()) {
						if (tile.getTribe() != 0) {
							tile.setAttackable(false);
							tile.setEnabled(true);
						}
					} else {
						tile.setEnabled(false);
						tile.setMoved(false);
						tile.setPressed(false);
						tile.update();
					}
				} else {
					tile.setEnabled(false);
					tile.setMoved(false);
					tile.setPressed(false);
					tile.update();
				}
				// capitals cannot be manipulated at all
				if (tile.getType() == Tile.Type.Capital) {
					tile.setEnabled(false);
				}
				if (tile.didAttack()) {
					tile.setEnabled(false);
					tile.setAttacked(false);
				}
				// Re-adding in scan order keeps the panel's children in grid order.
				add(tile);
			}
		}
	}

	/***
	 * Disables the tiles of all other tribes and releases the tribe's pressed tiles
	 * 
	 * @param tribeNum
	 *            the tribe whose tiles stay enabled
	 */
	public void storeAction(int tribeNum) {
		// Disables every tile outside tribeNum, including tribe 0 tiles, and releases the
		// selection of the tribe's own tiles.
		for (int i = 0; i < BOARD_LENGTH; i++) {
			for (int j = 0; j < BOARD_LENGTH; j++) {
				Tile tile = tileBoard[i][j];
				tile.update();
				if (tile.getTribe() != tribeNum) {
					tile.setEnabled(false);
				} else {
					tile.setPressed(false);
				}
				add(tile);
			}
		}
	}

	/****
	 * Change the tool tip of all the capitals
	 * 
	 * @param playerNames
	 *            the names of the players to base the tool tips of
	 */

	public void updateNames(String[] playerNames) {

		// sets the capital tool tips for 2 players
		if (playerNames.length == 2) {
			// Names go to capitals in tribe order. Any array whose length is not 2 is read as four
			// names, so a shorter one throws ArrayIndexOutOfBoundsException.
			Tile tile1 = tileBoard[0][0];
			Tile tile2 = tileBoard[BOARD_LENGTH - 1][BOARD_LENGTH - 1];
			tile1.setToolTipText(playerNames[0] + " Capital");
			tile2.setToolTipText(playerNames[1] + " Capital");
			tileBoard[0][0] = tile1;
			tileBoard[BOARD_LENGTH - 1][BOARD_LENGTH - 1] = tile2;
		}
		// sets the capital tool tips for 4 players
		else {
			Tile tile1 = tileBoard[0][0];
			Tile tile2 = tileBoard[0][BOARD_LENGTH - 1];
			Tile tile3 = tileBoard[BOARD_LENGTH - 1][0];
			Tile tile4 = tileBoard[BOARD_LENGTH - 1][BOARD_LENGTH - 1];
			tile1.setToolTipText(playerNames[0] + " Capital");
			tile2.setToolTipText(playerNames[1] + " Capital");
			tile3.setToolTipText(playerNames[2] + " Capital");
			tile4.setToolTipText(playerNames[3] + " Capital");
			tileBoard[0][0] = tile1;
			tileBoard[0][BOARD_LENGTH - 1] = tile2;
			tileBoard[BOARD_LENGTH - 1][0] = tile3;
			tileBoard[BOARD_LENGTH - 1][BOARD_LENGTH - 1] = tile4;
		}
		update();
	}

	/**
	 * Updates the panel to repaint the board
	 */
	public void update() {
		addBoard();
	}

	/***
	 * Adds and updates all of the tiles to the panel
	 */
	private void addBoard() {
		// Rebuilds the panel's child order from tileBoard, so any tile replaced in the array shows
		// up in its own cell.
		for (int i = 0; i < BOARD_LENGTH; i++) {
			for (int j = 0; j < BOARD_LENGTH; j++) {
				Tile tile = tileBoard[i][j];
				tile.update();

				add(tile);
			}
		}
	}

	/***
	 * Action for clicking on a tile
	 * 
	 * @param tile
	 *            the tile clicked on
	 */
	public void TileAction(Tile tile) {
		// Handles a click in one of four ways. A marked target is attacked, a reachable cell is
		// moved into, an unpressed tile is selected, and a pressed tile is deselected. The first
		// two branches use pressed, which is set by an earlier selection click.
		if (tile.isAttackable()) {
			Point point = tile.getLocation();
			int attack = pressed.getAttack();
			int tileHealth = tile.getHealth();
			Tile.Type type = tile.getType();

			tile.takeHealth(attack);
			tileHealth = tile.getHealth();
			// Only non-capitals are destroyed, and capitals stay even at zero or negative health.
			// For example, an attack of 3 on a tile with health 2 leaves -1, and the tile becomes
			// Blank, or Gold if it was a GoldMiner.
			if (tileHealth <= 0 && type != Tile.Type.Capital) {
				if (type == Tile.Type.GoldMiner) {
					type = Tile.Type.Gold;
				} else {
					type = Tile.Type.Blank;
				}
				remove(tile);
				tile = new Tile(type, point, new TileListener());
				// The tile's location is used as its row and column in tileBoard.
				tileBoard[(int) point.getX()][(int) point.getY()] = tile;
			}

			// The attacker is disabled and flagged, so it cannot attack again before switchTurn
			// clears the flag.
			pressed.setEnabled(false);
			pressed.setAttacked(true);

			tile.setAttackable(false);
			// removes all attack rights from other tiles
			for (int i = 0; i < BOARD_LENGTH; i++) {
				for (int j = 0; j < BOARD_LENGTH; j++) {
					Tile otherTile = tileBoard[i][j];
					otherTile.update();
					if (otherTile.getTribe() != pressed.getTribe()) {
						otherTile.setAttackable(false);
					}
					add(otherTile);
				}
			}
		} else if (tile.isReachable()) {
			Point tilePoint = tile.getLocation();
			Point pressedPoint = pressed.getLocation();
			Tile underTile = new Tile(Tile.Type.Blank, pressedPoint, new TileListener());
			// The tribe and health are saved here because the Tile objects created below start
			// without the mover's tribe and at full health. They are restored after the swap.
			int pressedTribe = pressed.getTribe();
			int pressedHealth = pressed.getHealth();
			// a moving gold miner leaves gold behind and becomes a plain miner
			if (pressed.getType() == Tile.Type.GoldMiner) {
				underTile = new Tile(Tile.Type.Gold, pressedPoint, new TileListener());
				remove(pressed);
				pressed = new Tile(Tile.Type.Miner, tilePoint, new TileListener());
			}
			// if a miner prepares to move onto gold, becomes a gold miner and acts like one
			// from now on
			if (tile.getType() == Tile.Type.Gold
					&& (pressed.getType() == Tile.Type.Miner || pressed.getType() == Tile.Type.GoldMiner)) {
				remove(pressed);
				pressed = new Tile(Tile.Type.GoldMiner, tilePoint, new TileListener());
			}

			// transfers the tiles to the new location
			tileBoard[(int) tilePoint.getX()][(int) tilePoint.getY()] = pressed;
			tileBoard[(int) pressedPoint.getX()][(int) pressedPoint.getY()] = underTile;
			pressed.setLocation(tilePoint);
			pressed.setTribe(pressedTribe);
			pressed.setHealth(pressedHealth);
			pressed.setPressed(false);
			pressed.setMoved(true);
			// The target's component is removed, and the loop below re-adds the mover and the
			// left-behind tile in grid order.
			remove(tile);
			// refreshes all tiles and removes all attack rights
			for (int i = 0; i < BOARD_LENGTH; i++) {
				for (int j = 0; j < BOARD_LENGTH; j++) {
					Tile otherTile = tileBoard[i][j];
					otherTile.update();

					if (otherTile.isAttackable()) {
						otherTile.setAttackable(false);
					}
					add(otherTile);
				}
			}
		}
		// finds the movement rights to pressed tile
		else if (!tile.getPressed()) {
			for (Tile[] tiles : tileBoard) {
				for (Tile otherTile : tiles) {
					// rid of all pressed tiles
					otherTile.setPressed(false);
					Point otherPoint = otherTile.getLocation();
					Point point = tile.getLocation();

					// Distances use the Chebyshev metric, so with stepSize 1 a tile at (5,5)
					// reaches any free cell from (4,4) to (6,6), diagonals included.
					int XDif = (int) Math.abs(otherPoint.getX() - point.getX());
					int YDif = (int) Math.abs(otherPoint.getY() - point.getY());
					int stepSize = tile.getStepSize();
					int attackDistance = tile.getAttackDistance();
					// determines all reachable tiles from pressed tile
					if (XDif <= stepSize && YDif <= stepSize && !tile.isMoved()) {
						// Miners may enter blank or gold cells, and every other unit may enter
						// only blank cells. A tile that has already moved this turn reaches
						// nothing.
						if (tile.getType() == Tile.Type.Miner || tile.getType() == Tile.Type.GoldMiner) {
							if (otherTile.getType() == Tile.Type.Blank || otherTile.getType() == Tile.Type.Gold) {
								otherTile.setReachable(true);
							}
						} else if (otherTile.getType() == Tile.Type.Blank) {
							otherTile.setReachable(true);
						}
					}
					// determines all attack rights from pressed tile
					if (otherTile.isAttackable()) {
						otherTile.setAttackable(false);
					}
					// Targets must be units of another nonzero tribe within attackDistance. Blank
					// and gold cells are never attackable.
					if (XDif <= attackDistance && YDif <= attackDistance && otherTile.getType() != Tile.Type.Blank
							&& otherTile.getType() != Tile.Type.Gold && otherTile.getTribe() != tile.getTribe()
							&& otherTile.getTribe() != 0) {
						otherTile.setAttackable(true);
					}
					add(otherTile);
				}
			}
			tile.setPressed(true);
			pressed = tile;
		} else {
			// if the tile is already pressed, refreshes all tiles and removes the attack
			// rights of other tribes
			for (Tile[] tiles : tileBoard) {
				for (Tile otherTile : tiles) {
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
	 * Action listener when a tile is clicked
	 */
	public class TileListener implements ActionListener {
		/**
		 * Each tile has its own listener. Being an inner class, it calls TileAction on the board
		 * that created it, and it casts the event source to Tile, so it must only be registered on
		 * Tile buttons.
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			Tile tile = (Tile) e.getSource();
			TileAction(tile);
		}
	}

}
