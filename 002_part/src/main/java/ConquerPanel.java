/*
 * Builds the game screen: tribe panels on the west and east, the board in the center and control
 * buttons to the south, then turns button, store and capital events into game actions. Ending a
 * turn, buying and loading each update both TribeCenter objects and the board. Saving writes board
 * text, then tribe 1, then tribe 2, and loading reads them back in that order through one Scanner,
 * so the three formats must stay in step.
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

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * JPanel for the game that contains all the buttons, store items and tiled board
 * Specific actions taken in the this are sent to the correct classes for computation.
 * Will also prompt user where necessary.
 */
public class ConquerPanel extends JPanel {
	
	private Board board;
	private TribeCenter tribe1, tribe2;
	private ControlCenter control;
	private JOptionPane optionPane;
	private File file;
	private FileDialog fileDialog;
	/**
	 * Order matters: ControlCenter attaches entry i to its i-th button (End Turn, Reset, Save,
	 * Load).
	 */
	private ActionListener[] listeners;
	
	public ConquerPanel() {
		listeners = new ActionListener[] {new TurnListener(), new ResetListener(), new SaveListener(), new LoadListener()};
		setPreferredSize(new Dimension(1000,600));
		setLayout(new BorderLayout());
		setBorder(null);
		
		optionPane = new JOptionPane();
		fileDialog = new FileDialog((Frame) null);
		board = new Board(new CapitalListener());
		tribe1 = new TribeCenter(true, new StoreItemListener());
		tribe2 = new TribeCenter(false, new StoreItemListener());
		control = new ControlCenter(listeners);
		
		add(tribe1, BorderLayout.WEST);
		add(board, BorderLayout.CENTER);
		add(tribe2, BorderLayout.EAST);
		add(control, BorderLayout.SOUTH);
	}
	
	/**
	 * Rebuilds the board and both tribes but keeps the control panel and its listeners.
	 */
	public void reset() {
		remove(tribe1);
		remove(board);
		remove(tribe2);
		board = new Board(new CapitalListener());
		tribe1 = new TribeCenter(true, new StoreItemListener());
		tribe2 = new TribeCenter(false, new StoreItemListener());
		add(tribe1, BorderLayout.WEST);
		add(board, BorderLayout.CENTER);
		add(tribe2, BorderLayout.EAST);
		board.update();
	}
	
	/**
	 * Tribe 1 is shown as "Phentian" and any other tribe as "Calopian"; the capital passed in
	 * turns red.
	 */
	public void endGame(Tile tile) {
		int tribe = tile.getTribe();
		String tribeName;
		if (tribe == 1)
			tribeName = "Phentian";
		else tribeName = "Calopian";
		tile.setBackground(Color.RED);
		int answer = JOptionPane.showConfirmDialog(this, tribeName + " Has Won! \n Would you like to play again?");
		if (answer == JOptionPane.YES_OPTION)
			reset();
	}
	
	/**
	 * Gold is counted for both tribes first; the tribe whose turn is active ends it, the other
	 * starts, and the board disables the ending tribe's units.
	 */
	public void TurnAction() {
		tribe1.goldCount(board);
		tribe2.goldCount(board);
		if (tribe1.getTurn()) {
			tribe1.endTurn();
			tribe2.startTurn();
			board.switchTurn(1);
		}
		else {
			tribe2.endTurn();
			tribe1.startTurn();
			board.switchTurn(2);
		}
	}
	
	/**
	 * The text is built before the dialog opens; any exception is shown to the user and nothing
	 * is written.
	 */
	public void SaveAction() {
		try {
			String gameInfo = board.getTileInfo() + tribe1.getTribeInfo() + "\n" + tribe2.getTribeInfo();
				
			fileDialog.setMode(FileDialog.SAVE);
			fileDialog.setVisible(true); 
			fileDialog.dispose();
			if (fileDialog.getFile() == null) //dialog was cancelled
				return;
			file = new File(fileDialog.getDirectory(), fileDialog.getFile());
			FileWriter writer = new FileWriter(file);
			writer.write(gameInfo);
			writer.close();
		} catch (Exception e) {JOptionPane.showMessageDialog(this, "Error: " + e);}
	}
	
	public void LoadAction() {
		try {
			fileDialog.setMode(FileDialog.LOAD);
			fileDialog.setVisible(true); 
			fileDialog.dispose();
			if (fileDialog.getFile() == null) //dialog was cancelled
				return;
			file = new File(fileDialog.getDirectory(), fileDialog.getFile());
			// The file is read into one string and scanned again, so the board and both tribes
			// share one line stream.
			Scanner scan = new Scanner(file);
			String gameInfo = "";
			while (scan.hasNextLine()) {
				String line = scan.nextLine();
				gameInfo += line + "\n";
			}
			scan.close();
			scan = new Scanner(gameInfo);
			
			scan = board.setTileInfo(scan);
			scan = tribe1.setTribeInfo(scan);
			scan = tribe2.setTribeInfo(scan);
			
			scan.close();
			tribe1.goldCount(board);
			tribe2.goldCount(board);
			// If tribe 1 is to play, switchTurn(2) disables tribe 2's units, and the reverse.
			if (tribe1.getTurn()) {
				board.switchTurn(2);
				tribe2.endTurn();
			} else {
				board.switchTurn(1);
				tribe1.endTurn();
			}
		} catch (Exception e) {JOptionPane.showMessageDialog(this, "Error: " + e);}
	}
	
	public void StoreItemAction(StoreItem item) {
		// Expects the store item's grandparent to be its TribeCenter; any other parent throws
		// ClassCastException.
		TribeCenter tribe = (TribeCenter)item.getParent().getParent();
		int tribeNum = tribe.getTribeNum();
		if (board.spawnTile(item.getType(), tribeNum)) {
			// Gold is taken only when a tile was placed; storeAction runs either way.
			tribe.raiseGold(-item.getCost());
		} else {
			JOptionPane.showMessageDialog(this, "Spawn area full! Move characters out to spawn more.");
		}
		board.storeAction(tribeNum);
	}
	
	public class TurnListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			TurnAction();
		}
	}
	
	public class ResetListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			reset();
		}
	}
	
	public class SaveListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			SaveAction();
		}
	}
	
	public class LoadListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			LoadAction();
		}
	}
	
	public class StoreItemListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			StoreItem item = (StoreItem) e.getSource();
			StoreItemAction(item);
		}
	}
	
	public class CapitalListener implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent e) {
			Tile tile = (Tile)e.getSource();
			if (tile.getHealth() <= 0) { //capital is dead, end game.
				// Removing the listener makes endGame run once per dead capital, even though later
				// redraws change the tile's text again.
				tile.removePropertyChangeListener(this);
				endGame(tile);
			}
		}
	}
}
