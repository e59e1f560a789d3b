/*
 * Test helper, a JUnit rule: before each test it starts the game through Conquer.main, and after
 * it closes the window. Between, it reaches the panel's parts through its own components, clicks
 * buttons on the event thread and answers the JOptionPane dialogs the game opens with the answers
 * queued beforehand, recording each dialog's message.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.rules.ExternalResource;

public class GameFixture extends ExternalResource
{
	JFrame frame;
	ConquerPanel panel;
	/** The messages of the dialogs shown so far, in order. */
	final List<String> messages = Collections.synchronizedList(new ArrayList<>());
	private final Queue<String> answers = new ConcurrentLinkedQueue<>();
	private volatile boolean running = true;

	@Override
	protected void before() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> Conquer.main(new String[0]));
		JFrame shown = null;
		for (Frame f : Frame.getFrames())
		{
			if (f instanceof JFrame && f.isShowing() && "Conquer".equals(f.getTitle()))
			{
				shown = (JFrame) f;
			}
		}
		this.frame = shown;
		this.panel = (ConquerPanel) shown.getContentPane().getComponent(0);
		Thread answerer = new Thread(() ->
		{
			while (this.running)
			{
				try
				{
					Thread.sleep(20);
					SwingUtilities.invokeAndWait(this::answerShowingDialog);
				}
				catch (Exception e)
				{
					return;
				}
			}
		});
		answerer.setDaemon(true);
		answerer.start();
	}

	@Override
	protected void after()
	{
		this.running = false;
		try
		{
			SwingUtilities.invokeAndWait(this.frame::dispose);
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Queues answers for the next dialogs: a button's text, or for a name prompt the name to
	 * type ("Cancel" cancels it).
	 */
	public void answer(String... next)
	{
		Collections.addAll(this.answers, next);
	}

	private void answerShowingDialog()
	{
		for (Window w : Window.getWindows())
		{
			JOptionPane pane = w instanceof JDialog && w.isShowing()
					? find(w, JOptionPane.class) : null;
			if (pane == null)
			{
				continue;
			}
			this.messages.add(String.valueOf(pane.getMessage()));
			String answer = this.answers.poll();
			if (answer != null && pane.getWantsInput() && !answer.equals("Cancel"))
			{
				find(pane, JTextField.class).setText(answer);
				answer = "OK";
			}
			AbstractButton button = answer == null ? null : button(pane, answer);
			if (button == null)
			{
				pane.setValue(JOptionPane.CLOSED_OPTION);
			}
			else
			{
				button.doClick(0);
			}
		}
	}

	/** Clicks the button on the event thread and returns once its action, dialogs included, ends. */
	public void click(AbstractButton button) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> button.doClick(0));
	}

	public void click(int i, int j) throws Exception
	{
		click(board().getTiles()[i][j]);
	}

	public void control(String text) throws Exception
	{
		click(button((Container) part(BorderLayout.SOUTH), text));
	}

	public void buy(int tribe, Tile.Type type) throws Exception
	{
		click(item(tribe, type));
	}

	public Board board()
	{
		return (Board) part(BorderLayout.CENTER);
	}

	public Tile tile(int i, int j)
	{
		return board().getTiles()[i][j];
	}

	/** The tribe panels in tribe order, from the panel's two sides. */
	public List<TribeCenter> tribes()
	{
		List<TribeCenter> tribes = new ArrayList<>();
		for (String side : new String[] {BorderLayout.WEST, BorderLayout.EAST})
		{
			Component c = part(side);
			if (c instanceof TribeCenter)
			{
				tribes.add((TribeCenter) c);
			}
			else
			{
				for (Component t : ((Container) c).getComponents())
				{
					tribes.add((TribeCenter) t);
				}
			}
		}
		tribes.sort(Comparator.comparingInt(TribeCenter::getTribeNum));
		return tribes;
	}

	public TribeCenter tribe(int tribe)
	{
		return tribes().get(tribe - 1);
	}

	public String name(int tribe)
	{
		return ((JLabel) tribe(tribe).getComponent(0)).getText();
	}

	public int gold(int tribe)
	{
		for (Component c : tribe(tribe).getComponents())
		{
			if (c instanceof JLabel && ((JLabel) c).getText().startsWith("Gold: "))
			{
				return Integer.parseInt(((JLabel) c).getText().substring(6));
			}
		}
		throw new AssertionError("no gold label");
	}

	public StoreItem item(int tribe, Tile.Type type)
	{
		for (Component c : find(tribe(tribe), Store.class).getComponents())
		{
			if (((StoreItem) c).getType() == type)
			{
				return (StoreItem) c;
			}
		}
		throw new AssertionError("no store item " + type);
	}

	/** Sets up a cell the game would take many turns to reach; tribe 1 is in turn. */
	public void put(int i, int j, Tile.Type type, int tribe) throws Exception
	{
		SwingUtilities.invokeAndWait(() ->
		{
			Tile tile = tile(i, j);
			tile.setType(type);
			tile.setTribe(tribe);
			tile.setup();
			tile.update();
			if (tribe != 0)
			{
				tile.setEnabled(tribe == 1);
			}
		});
	}

	/** Gives the panel a file dialog that does not show and answers the given file. */
	public void fileDialog(String directory, String file) throws Exception
	{
		Field field = ConquerPanel.class.getDeclaredField("fileDialog");
		field.setAccessible(true);
		field.set(this.panel, new FileDialog((Frame) null)
		{
			@Override
			public void setVisible(boolean visible)
			{
			}

			@Override
			public String getDirectory()
			{
				return directory;
			}

			@Override
			public String getFile()
			{
				return file;
			}
		});
	}

	private Component part(String side)
	{
		return ((BorderLayout) this.panel.getLayout()).getLayoutComponent(side);
	}

	private static AbstractButton button(Container parent, String text)
	{
		for (Component c : parent.getComponents())
		{
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
			{
				return (AbstractButton) c;
			}
			AbstractButton inner = c instanceof Container ? button((Container) c, text) : null;
			if (inner != null)
			{
				return inner;
			}
		}
		return null;
	}

	private static <T> T find(Container parent, Class<T> type)
	{
		for (Component c : parent.getComponents())
		{
			if (type.isInstance(c))
			{
				return type.cast(c);
			}
			T inner = c instanceof Container ? find((Container) c, type) : null;
			if (inner != null)
			{
				return inner;
			}
		}
		return null;
	}
}
