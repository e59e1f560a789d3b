/*
 * Builds a row of four gray buttons and attaches listeners[i] to the i-th button in the order End
 * Turn, Reset, Save, Load. The array must hold at least four entries, or an
 * ArrayIndexOutOfBoundsException is thrown.
 */
import java.awt.Color;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * JPanel that contains the JButton objects for end turn, save, load, and reset
 * and connects them to the given ActionListeners
 */
public class ControlCenter extends JPanel {
	
	private JButton endTurn, reset, save, load;
	private JButton[] buttons;
	private ActionListener[] listeners;
	
	public ControlCenter(ActionListener[] listeners) {
		buttons = new JButton[]{endTurn = new JButton("End Turn"), reset = new JButton("Reset"), save = new JButton("Save"), load = new JButton("Load")};
		this.listeners = listeners;
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].addActionListener(listeners[i]);
			buttons[i].setBackground((Color.LIGHT_GRAY));
			add(buttons[i]);
		}
	}
}
