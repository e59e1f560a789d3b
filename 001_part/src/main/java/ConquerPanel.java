/*
 * Builds the game screen, with the board in the center, tribe panels on the sides and a row of
 * control buttons at the bottom, and routes button, store and capital events to the handlers here.
 * The panel holds the current tribe panels, the board and the player count (2 or 4), and `reset`
 * rebuilds them from that count. `TurnAction` recounts income and then passes the turn.
 * `SaveAction` and `LoadAction` write and read the board's text followed by the text of tribes 1
 * and 2, and with four players of tribes 3 and 4, in that order.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileWriter;
import java.util.Scanner;

import javax.swing.BoxLayout;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ConquerPanel extends JPanel
{

	private Board board;
	private TribeCenter tribe1, tribe2, tribe3, tribe4;
	private ControlCenter control;
	private JPanel tribeLeft, tribeRight;
	private JOptionPane optionPane;
	private File file;
	private FileDialog fileDialog;
	/**
	 * ControlCenter pairs listeners with its buttons by index, so this order must stay End Turn,
	 * Reset, Save, Load, Settings.
	 */
	private ActionListener[] actions = {new TurnListener(), new ResetListener(),
			new SaveListener(), new LoadListener(), new SettingsListener()};
	/**
	 * Read by `reset` and `TurnAction`. Only `SettingsAction` changes it, and only after the user
	 * confirms.
	 */
	private int playerNum = 2;

	public ConquerPanel()
	{
		setPreferredSize(new Dimension(1000, 600));
		setLayout(new BorderLayout());
		setBorder(null);
		optionPane = new JOptionPane();
		fileDialog = new FileDialog((Frame) null);

		// The CapitalListener given to the board calls `endGame` once a tile it reports has no
		// health left.
		board = new Board(new CapitalListener(), 2);
		tribe1 = new TribeCenter(1, new StoreItemListener());
		tribe2 = new TribeCenter(2, new StoreItemListener());
		control = new ControlCenter(actions);

		this.add(tribe1, BorderLayout.WEST);
		this.add(board, BorderLayout.CENTER);
		this.add(tribe2, BorderLayout.EAST);
		this.add(control, BorderLayout.SOUTH);
	}

	/**
	 * Takes down the old board and tribe panels before making new ones for `playerNum`, so no
	 * stale component stays in a layout slot. The board is re-added last, then `revalidate`
	 * recomputes the layout for the swapped children and `repaint` shows it.
	 */
	public void reset()
	{

		this.remove(tribe1);
		this.remove(tribe2);
		this.remove(board);

		board = new Board(new CapitalListener(), playerNum);

		// `tribeLeft` is only created in four-player mode, so a non-null value means those column
		// panels may still be attached.
		if (tribeLeft != null)
		{
			this.tribeLeft.remove(tribe3);
			this.tribeRight.remove(tribe4);
			this.remove(tribeLeft);
			this.remove(tribeRight);
		}

		if (playerNum == 2)
		{
			tribe1 = new TribeCenter(1, new StoreItemListener());
			tribe2 = new TribeCenter(2, new StoreItemListener());

			this.add(tribe1, BorderLayout.WEST);
			this.add(tribe2, BorderLayout.EAST);
		}
		else
		{
			// With four players, each side holds a vertical column: tribes 1 and 3 on the left,
			// tribes 2 and 4 on the right.
			tribeLeft = new JPanel();
			tribeRight = new JPanel();

			tribeLeft.setLayout(new BoxLayout(tribeLeft, BoxLayout.PAGE_AXIS));
			tribeRight.setLayout(new BoxLayout(tribeRight, BoxLayout.PAGE_AXIS));

			tribe1 = new TribeCenter(1, new StoreItemListener());
			tribe2 = new TribeCenter(2, new StoreItemListener());
			tribe3 = new TribeCenter(3, new StoreItemListener());
			tribe4 = new TribeCenter(4, new StoreItemListener());

			tribeLeft.add(tribe1);
			tribeRight.add(tribe2);
			tribeLeft.add(tribe3);
			tribeRight.add(tribe4);

			this.add(tribeLeft, BorderLayout.WEST);
			this.add(tribeRight, BorderLayout.EAST);
		}

		this.add(board, BorderLayout.CENTER);
		board.update();
		this.revalidate();
		this.repaint();
	}

	/**
	 * Tribe 1 gets the first name and any other tribe number gets the second. The capital is
	 * marked red, and only an OK answer starts a new game; No or closing the dialog leaves the
	 * board as it is.
	 */
	public void endGame(Tile capital)
	{
		int tribe = capital.getTribe();
		String tribeName;
		if (tribe == 1)
		{
			tribeName = "Phentian";
		}
		else
		{
			tribeName = "Calopian";
		}

		capital.setBackground(Color.RED);

		int answer = JOptionPane.showConfirmDialog(this,
				tribeName + " Has Won! \n Would you like to play again?");

		if (answer == JOptionPane.OK_OPTION)
		{
			reset();
		}
	}

	public class TurnListener implements ActionListener
	{

		public void actionPerformed(ActionEvent e)
		{
			TurnAction();
		}
	}

	public class ResetListener implements ActionListener
	{

		public void actionPerformed(ActionEvent e)
		{
			reset();
		}
	}

	public class SaveListener implements ActionListener
	{

		public void actionPerformed(ActionEvent e)
		{
			SaveAction();
		}
	}

	public class LoadListener implements ActionListener
	{

		public void actionPerformed(ActionEvent e)
		{
			LoadAction();
		}
	}

	public class SettingsListener implements ActionListener
	{

		public void actionPerformed(ActionEvent e)
		{
			SettingsAction();
		}
	}

	/**
	 * The cast relies on this listener being attached only to StoreItem buttons, which Store does.
	 */
	public class StoreItemListener implements ActionListener
	{

		@Override
		public void actionPerformed(ActionEvent e)
		{
			StoreItem item = (StoreItem) e.getSource();
			StoreItemAction(item);
		}
	}

	/**
	 * Miners are recounted before the turn passes, so the `startTurn` of the incoming tribe adds
	 * income from the current miner count. Example with two players: tribe 1 holds the turn and
	 * owns 2 miners, so tribe 1 ends its turn and tribe 2 starts and gains its own 2 per miner
	 * plus 2. With four players the order is 1→2→3→4→1, and each branch ends the other three
	 * turns, because `goldCount` re-enables every store.
	 */
	public void TurnAction()
	{
		tribe1.goldCount(this.board);
		tribe2.goldCount(this.board);
		if (this.playerNum == 2)
		{
			if (this.tribe1.getTurn())
			{
				this.tribe1.endTurn();
				this.tribe2.startTurn();
				this.board.switchTurn(2);
			}
			else if (this.tribe2.getTurn())
			{
				this.tribe2.endTurn();
				this.tribe1.startTurn();
				this.board.switchTurn(1);
			}
		}
		else
		{
			tribe3.goldCount(this.board);
			tribe4.goldCount(this.board);
			if (this.tribe1.getTurn())
			{
				this.tribe1.endTurn();
				this.tribe3.endTurn();
				this.tribe4.endTurn();
				this.tribe2.startTurn();
				this.board.switchTurn(2);
			}
			else if (this.tribe2.getTurn())
			{
				this.tribe1.endTurn();
				this.tribe2.endTurn();
				this.tribe4.endTurn();
				this.tribe3.startTurn();
				this.board.switchTurn(3);
			}
			else if (this.tribe3.getTurn())
			{
				this.tribe1.endTurn();
				this.tribe2.endTurn();
				this.tribe3.endTurn();
				this.tribe4.startTurn();
				this.board.switchTurn(4);
			}
			else if (this.tribe4.getTurn())
			{
				this.tribe2.endTurn();
				this.tribe3.endTurn();
				this.tribe4.endTurn();
				this.tribe1.startTurn();
				this.board.switchTurn(1);
			}
		}
	}

	/**
	 * Builds the text before the dialog opens. The layout is the board text, then tribe 1's gold
	 * and turn lines, a newline, then tribe 2's gold and turn lines, and with four players the
	 * same for tribes 3 and 4. The file is the chosen name in the chosen directory, a cancelled
	 * dialog writes nothing, and any exception is shown to the user.
	 */
	public void SaveAction()
	{
		try
		{
			String gameInfo = board.getTileInfo() + tribe1.getTribeInfo()
					+ "\n" + tribe2.getTribeInfo();
			if (this.playerNum == 4)
			{
				gameInfo += "\n" + tribe3.getTribeInfo() + "\n" + tribe4.getTribeInfo();
			}

			this.fileDialog.setMode(FileDialog.SAVE);
			this.fileDialog.setVisible(true);
			this.fileDialog.dispose();
			if (this.fileDialog.getFile() == null)
			{
				return;
			}

			file = new File(this.fileDialog.getDirectory(), this.fileDialog.getFile());
			FileWriter writer = new FileWriter(file);
			writer.write(gameInfo);
			writer.close();
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(this, "Error: " + e);
		}
	}

	/**
	 * The whole file is read into one string and re-scanned, so the board and each tribe can
	 * consume their lines in turn, each returning the scanner for the next. The order must match
	 * `SaveAction`. Miners are then recounted, the board is pointed at whichever tribe has the
	 * turn, and the other tribes' turns are ended, since `updateGold` enabled every store. A
	 * cancelled dialog loads nothing, and any exception is shown to the user.
	 */
	public void LoadAction()
	{
		try
		{

			this.fileDialog.setMode(FileDialog.LOAD);
			this.fileDialog.setVisible(true);
			this.fileDialog.dispose();
			if (this.fileDialog.getFile() == null)
			{
				return;
			}

			this.file = new File(this.fileDialog.getDirectory(), this.fileDialog.getFile());

			Scanner scan = new Scanner(file);

			String gameInfo = "";
			while (scan.hasNextLine())
			{
				String line = scan.nextLine();
				gameInfo += line + "\n";
			}
			scan.close();

			scan = new Scanner(gameInfo);
			scan = board.setTileInfo(scan);
			scan = tribe1.setTribeInfo(scan);
			scan = tribe2.setTribeInfo(scan);
			if (this.playerNum == 4)
			{
				scan = tribe3.setTribeInfo(scan);
				scan = tribe4.setTribeInfo(scan);
				tribe3.goldCount(this.board);
				tribe4.goldCount(this.board);
				tribe3.setEnable(tribe3.getTurn());
				tribe4.setEnable(tribe4.getTurn());
			}

			scan.close();

			tribe1.goldCount(this.board);
			tribe2.goldCount(this.board);

			if (tribe1.getTurn())
			{
				board.switchTurn(1);
				tribe2.endTurn();
			}
			else if (this.playerNum == 2 || tribe2.getTurn())
			{
				board.switchTurn(2);
				tribe1.endTurn();
			}
			else if (tribe3.getTurn())
			{
				board.switchTurn(3);
				tribe1.endTurn();
				tribe2.endTurn();
			}
			else
			{
				board.switchTurn(4);
				tribe1.endTurn();
				tribe2.endTurn();
			}

		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(this, "Error: " + e);
		}
	}

	/**
	 * The local `playerNum` holds the chosen count, while `this.playerNum` is the current game's
	 * count. Option index 0 means 2 and 1 means 4; a closed dialog returns -1 and changes nothing.
	 * Cancelling any name prompt drops every name. A new count resets the game before the names
	 * are applied, because `reset` makes new TribeCenters; declining the reset also applies no
	 * names.
	 */
	public void SettingsAction()
	{
		String[] playerAmount = {"2", "4"};
		int playerNum = JOptionPane.showOptionDialog(this, "2 or 4 players?",
				"Settings", JOptionPane.DEFAULT_OPTION,
				JOptionPane.INFORMATION_MESSAGE, null, playerAmount,
				playerAmount[0]);

		if (playerNum == 0)
		{
			playerNum = 2;
		}
		else if (playerNum == 1)
		{
			playerNum = 4;
		}
		else
		{
			return;
		}

		String dflt;
		String question;
		String playerName;
		String[] playerNames = new String[playerNum];

		for (int i = 0; i < playerNum; i++)
		{
			dflt = "Tribe " + String.valueOf(i + 1);
			question = "Enter Player " + String.valueOf(i + 1) + " Name";
			playerName = (String) JOptionPane.showInputDialog(this, question,
					"Settings", JOptionPane.PLAIN_MESSAGE, null, null, dflt);

			if (playerName == null)
			{
				i = playerNum;
				return;
			}
			playerNames[i] = playerName;

		}

		if (playerNum != this.playerNum)
		{
			int confirm = JOptionPane.showConfirmDialog(this,
					"Are you sure you want to change the number"
					+ " of players? The game will reset completely.");
			if (confirm == JOptionPane.YES_OPTION)
			{
				this.playerNum = playerNum;
				this.reset();
			}
			else
			{
				return;
			}
		}
		if (playerNum == 2)
		{
			tribe1.setTribeName(playerNames[0]);
			tribe2.setTribeName(playerNames[1]);
		}
		else
		{
			tribe1.setTribeName(playerNames[0]);
			tribe2.setTribeName(playerNames[1]);
			tribe3.setTribeName(playerNames[2]);
			tribe4.setTribeName(playerNames[3]);
		}
		board.updateNames(playerNames);
	}

	/**
	 * A StoreItem sits inside a Store, which sits inside a TribeCenter, hence the two `getParent`
	 * calls. The cost is subtracted by passing its negative to `raiseGold` only when the spawn
	 * succeeds. `board.storeAction` runs either way.
	 */
	public void StoreItemAction(StoreItem item)
	{
		TribeCenter tribe = (TribeCenter) item.getParent().getParent();
		int tribeNum = tribe.getTribeNum();
		if (board.spawnTile(item.getType(), tribeNum))
		{
			tribe.raiseGold(-item.getCost());
		}
		else
		{
			JOptionPane.showMessageDialog(this,
					"Spawn area full! Move characters out to spawn more.");
		}
		board.storeAction(tribeNum);
	}

	/**
	 * The listener removes itself before `endGame`, so later changes to the same tile do not end
	 * the game again.
	 */
	public class CapitalListener implements PropertyChangeListener
	{

		public void propertyChange(PropertyChangeEvent pce)
		{
			Tile capital = (Tile) pce.getSource();
			if (capital.getHealth() <= 0)
			{
				capital.removePropertyChangeListener(this);
				endGame(capital);
			}
		}
	}

}
