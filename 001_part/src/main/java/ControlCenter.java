/*
 * Lays out the five game buttons in a row and attaches to each the listener at the same index, so
 * the array passed in needs at least five entries in button order.
 */
import java.awt.Color;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ControlCenter extends JPanel
{
	private JButton endTurn, reset, save, load, settings;
	private JButton[] buttons = {endTurn = new JButton("End Turn"),
			reset = new JButton("Reset"), save = new JButton("Save"),
			load = new JButton("Load"), settings = new JButton("Settings")};
	private ActionListener[] listeners;

	public ControlCenter(ActionListener[] listeners)
	{
		this.listeners = listeners;

		for (int i = 0; i < buttons.length; i++)
		{
			buttons[i].addActionListener(this.listeners[i]);
			buttons[i].setBackground(Color.LIGHT_GRAY);
			this.add(buttons[i]);
		}
	}

}
