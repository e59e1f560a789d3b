/*
 * Starts the game by putting a ConquerPanel into a window titled Conquer, sizing the window to the
 * panel with pack, and then showing it.
 */
import javax.swing.JFrame;

/*******************
 * The initial class to start Conquer.
 *******************/
public class Conquer {

	/*******************
	 * Runs the game
	 * 
	 * @param args
	 *            -- arguments used to run
	 *******************/
	public static void main(String[] args) {
		JFrame frame = new JFrame("Conquer");
		ConquerPanel conquer = new ConquerPanel();
		frame.getContentPane().add(conquer);
		frame.pack();
		frame.setVisible(true);
	}
}
