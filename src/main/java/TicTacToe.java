/*
 * Builds the game window: an undecorated, see-through frame with a rounded translucent body
 * holding the Board, a draggable title strip with minimize and close buttons, and menus for game
 * mode, training difficulty, win reset and an about box. main sets the look and feel, builds the
 * frame, attaches window listeners for looping background music, and only then shows it. The
 * static fields fr, clip and ais are shared by main, the listeners and the close button. Each
 * difficulty choice rebuilds the agent's table, runs Learn for a fixed number of games inside the
 * menu listener, resets the win counts and confirms with a dialog.
 */
import com.sun.awt.AWTUtilities;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.RoundRectangle2D;
import java.io.IOException;
import java.net.URL;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.EmptyBorder;

public class TicTacToe extends JFrame 
{
	private static final long serialVersionUID = 1L;
	/**
	 * Static so the anonymous listeners and the dragging code can reach the frame; main assigns it
	 * before any listener can fire.
	 */
	public static JFrame fr;
	/**
	 * Set only by windowOpened; stays null when the sound can't be loaded, and every later use
	 * checks it for null first.
	 */
	static Clip clip;
	static AudioInputStream ais;
	private Board board;
	/**
	 * Where the mouse was pressed inside the title panel, kept by mousePressed for mouseDragged.
	 */
	private int x;
	private int y;
	
	/*Method that creates the round edges GUI*/
	private static JComponent createContentPane() {
        // Paints a black rounded rectangle at 75% opacity with 30-pixel corner arcs; since the
        // frame background is fully transparent, the area outside the corners stays see-through.
        return new JComponent() {
			private static final long serialVersionUID = 1L;

			@Override
            protected void paintComponent(Graphics g) {
                // Works on a copy of the graphics so the hint and composite changes don't carry
                // over to other painting; the copy is disposed at the end.
                Graphics2D g2 = (Graphics2D)g.create();
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                Composite old = g2.getComposite();
                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.75f));
                g2.setColor(Color.BLACK);
                Shape shape = new RoundRectangle2D.Float(0f, 0f, getWidth(), getHeight(), 30f, 30f);
                g2.fill(shape);
                g2.setComposite(old);
                g2.dispose();
            }
        };
    }

	public static void main(String[] args) {
		
		try {
			// A failed look-and-feel change is ignored and the default one stays.
			UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
		} catch (UnsupportedLookAndFeelException | ClassNotFoundException
				| InstantiationException | IllegalAccessException e1) {
		} 
		
		fr = new TicTacToe(); // Creating a new object for the GUI
		fr.setSize(451, 540);
		fr.setResizable(false);
		// Makes the window non-opaque so the transparent background and the rounded corners can
		// show through.
		AWTUtilities.setWindowOpaque(fr, false);
		// Passing null centers the window on the screen.
		fr.setLocationRelativeTo(null);
		//Basic music player
		fr.addWindowListener(new WindowAdapter(){
			  // Music starts when the window first opens. The resource path is resolved relative
			  // to this listener class's package. Failures are swallowed and leave clip null, so the
			  // game runs without sound.
			  public void windowOpened(WindowEvent evt){
				  URL url = this.getClass().getResource("Resources/Solitud_Sample_Artist_10443_hifi(1).wav");
				  if (url == null)
					  return;
				 try {
					 ais = AudioSystem.getAudioInputStream(url);
				} catch (UnsupportedAudioFileException | IOException e) {
					return;
				}
				  try {
					clip = AudioSystem.getClip();
				} catch (LineUnavailableException | IllegalArgumentException e) {
					return;
				}
				  try {
					// Opening the clip reads the stream's audio into the clip; on failure clip is
					// set back to null so every later null check treats the game as silent.
					clip.open(ais);
				} catch (LineUnavailableException | IOException e) {
					clip = null;
					return;
				}
				  clip.loop(Clip.LOOP_CONTINUOUSLY);
				  
				  
			  }
			});
		fr.addWindowListener(new WindowAdapter(){
			  public void windowIconified(WindowEvent evt){
			     // Music stops when the window is minimized and loops again when it is restored.
			     if (clip != null)
				     clip.stop();
			  }
			});
		fr.addWindowListener(new WindowAdapter(){
			  public void windowDeiconified(WindowEvent evt){
			     if (clip != null)
				     clip.loop(Clip.LOOP_CONTINUOUSLY);
			  }
			});
		fr.addWindowListener(new WindowAdapter(){
			  public void windowClosing(WindowEvent evt){
				  // Without a clip (see windowOpened) there is nothing to stop or close.
				  if (clip == null)
					  System.exit(0);
				  clip.stop();
				  try {
					// Errors on closing the stream are ignored, because the program exits right
					// after.
					ais.close();
				} catch (IOException e) {
				}
				clip.flush();
				clip.close();
				 System.exit(0);
				 
			  }
			});
		// Shown only now, so that windowOpened finds its listener and the music starts.
		fr.setVisible(true);
	}

	public TicTacToe() 
	{
		// Must run before the frame becomes displayable, which is why it is in the constructor and
		// setVisible comes last in main.
		setUndecorated(true);
		// Alpha 0 leaves only what the content pane paints visible.
		setBackground(new Color(0, 0, 0, 0));
		
		setContentPane(createContentPane());
		// The content pane is a plain JComponent, which has no layout manager of its own, so one
		// is set here.
		getContentPane().setLayout(new BorderLayout());
		
		board = new Board();
		getContentPane().add(board, BorderLayout.CENTER);
		board.setLayout(new BorderLayout());
		
		final JPanel panel = new JPanel();
		getContentPane().add(panel, BorderLayout.NORTH);
		panel.setLayout(new BorderLayout());
			
		JPanel titlePanel;
		titlePanel = new JPanel() {
			private static final long serialVersionUID = 1L;

			protected void paintComponent(Graphics g) 
			{
                Graphics2D g2 = (Graphics2D)g.create();
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                Composite old = g2.getComposite();
                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
                g2.setColor(new Color(243,226,199));
                // Drawn 20 pixels taller than the panel, so the lower rounded corners fall outside
                // and are clipped; with a 40-pixel panel the shape is 60 tall and only the top
                // corners look rounded.
                Shape shape = new RoundRectangle2D.Float(0f, 0f, getWidth(), getHeight() + 20, 22f, 22f);
                g2.fill(shape);
                g2.setComposite(old);
                g2.dispose();
            }
        };
        // Width 0 is fine because BorderLayout.NORTH stretches the panel across; only the 40-pixel
        // height counts.
        titlePanel.setPreferredSize(new Dimension(0, 40));
        titlePanel.addMouseListener(new MouseAdapter() { //code for rellocation by dragging
			@Override
			public void mousePressed(MouseEvent me) {
				x = me.getX();
				y = me.getY();
			}
        });
        titlePanel.addMouseMotionListener(new MouseMotionAdapter() {
        	@Override
        	public void mouseDragged(MouseEvent e) 
        	{
				// Places the window so the pressed point stays under the pointer: pressed at (100,
				// 10) and dragged to screen (600, 300) moves the window to (500, 290).
				fr.setLocation(e.getXOnScreen()-x,e.getYOnScreen()-y);
        	}
        });
        titlePanel.setBackground(new Color(100, 149, 237));
        panel.add(titlePanel, BorderLayout.CENTER);
        titlePanel.setLayout(new BorderLayout(0, 0));
        
        JPanel windowButtonPanel = new JPanel(); 
        windowButtonPanel.setOpaque(false);
        titlePanel.add(windowButtonPanel, BorderLayout.EAST);
        windowButtonPanel.setBackground(new Color(0,0,0));
        
        JButton btnMinimize = new JButton("-");
        btnMinimize.addActionListener(new ActionListener() 
        {
        	public void actionPerformed(ActionEvent e) 
        	{
        		// Iconifying fires windowIconified, which stops the music.
        		fr.setState(Frame.ICONIFIED);
        		
        	}
        });
        btnMinimize.setRolloverEnabled(false);
        btnMinimize.setRequestFocusEnabled(false);
        btnMinimize.setContentAreaFilled(false);
        btnMinimize.setOpaque(false);
        btnMinimize.setFocusPainted(false);
        btnMinimize.setBorderPainted(false);
        btnMinimize.setForeground(new Color(255,165,0));
        btnMinimize.setFont(new Font("Lucida Grande", Font.BOLD, 22));
        btnMinimize.setBorder(new EmptyBorder(0, 5, 0, 5));
        windowButtonPanel.add(btnMinimize);
        
        JButton btnClose = new JButton("x");
        btnClose.setRequestFocusEnabled(false);
        btnClose.setRolloverEnabled(false);
        btnClose.setOpaque(false);
        btnClose.setFocusPainted(false);
        btnClose.setBorderPainted(false);
        btnClose.setContentAreaFilled(false);
        btnClose.setForeground(new Color(250,128,114));
        btnClose.setFont(new Font("Lucida Grande", Font.BOLD, 22));
        btnClose.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		// Same shutdown order as windowClosing: with no clip just exit, otherwise stop,
        		// close the stream, flush and close the clip, then exit.
        		if (clip == null)
        			System.exit(0);
        		clip.stop();
				  try {
					ais.close();
				} catch (IOException e1) {
			
				}
				clip.flush();
				clip.close();
				System.exit(0);
        	}
        });
        btnClose.setBorder(new EmptyBorder(0, 5, 0, 5));
        windowButtonPanel.add(btnClose);
        
        JPanel menuPanel = new JPanel();
        menuPanel.setOpaque(false);
        menuPanel.setForeground(new Color(255,140,0));
        titlePanel.add(menuPanel, BorderLayout.WEST);
        menuPanel.setBackground(new Color(0,0,0));
     
	   
	    JMenuBar menuBar = new JMenuBar();
	    menuBar.setFont(new Font("Dialog", Font.BOLD, 20));
	    menuBar.setOpaque(false);
	    menuBar.setForeground(new Color(255, 165, 0));
	    menuBar.setAlignmentY(Component.CENTER_ALIGNMENT);
		menuBar.setBorderPainted(false);
		menuBar.setBorder(null);
		menuBar.setBackground(new Color(0,0,0));
		menuPanel.add(menuBar);
		
		JMenu mnGame = new JMenu("Game");
		mnGame.setFont(new Font("Dialog", Font.BOLD, 16));
		mnGame.setBorderPainted(false);
		mnGame.setBackground(new Color(255, 255, 240));
		menuBar.add(mnGame);
		
		JMenuItem mntmNewMultiplayer = new JMenuItem("New Multiplayer");
		mntmNewMultiplayer.setBackground(new Color(255, 255, 255));
		mntmNewMultiplayer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) 
			{
				// The mode lives on this Board instance, while clearing uses the static board
				// cells.
				board.singlePlayerMode = false;
				Board.clearBoard();
			}
		});
		
		JMenuItem mntmNewSinglePlayer = new JMenuItem("New Single Player");
		mntmNewSinglePlayer.setBackground(new Color(255, 255, 255));
		mntmNewSinglePlayer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				board.singlePlayerMode = true;
				Board.clearBoard();
			}
		});
		mnGame.add(mntmNewSinglePlayer);
		mnGame.add(mntmNewMultiplayer);
		
		JMenu mnDifficulty = new JMenu("Difficulty");
		mnDifficulty.setFont(new Font("Dialog", Font.BOLD, 16));
		menuBar.add(mnDifficulty);
		
		final JRadioButtonMenuItem rdbtnmntmIdiot = new JRadioButtonMenuItem("<html><span style=\"font-size:16px\">Idiot</span> <br>(PCvsPC learning - 0 games)</html>");
		rdbtnmntmIdiot.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Learn reads and writes entries of Agent.qTable, so createDict runs first;
				// training runs here on the event thread, so the window does not respond until
				// every game is played.
				Agent.createDict();
				// With 0 games playGames only clears the board, so this level plays with the
				// freshly created table.
				new Learn(0);
				Board.resetWins();
				JOptionPane.showMessageDialog(fr,
					    "Computer played 0 games.\nDifficulty: Idiot",
					    "Ready",
					    JOptionPane.INFORMATION_MESSAGE);
			}
		});
		mnDifficulty.add(rdbtnmntmIdiot);
		
		JRadioButtonMenuItem rdbtnmntmWeak = new JRadioButtonMenuItem("<html><span style=\"font-size:16px\">Weak</span> <br>(PCvsPC learning - 5000 games)</html>");
		rdbtnmntmWeak.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Agent.createDict();
				new Learn(5000);
				Board.resetWins();
				JOptionPane.showMessageDialog(fr,
					    "Computer played 5000 games.\nDifficulty: Weak",
					    "Ready",
					    JOptionPane.INFORMATION_MESSAGE);
			}
		});
		mnDifficulty.add(rdbtnmntmWeak);
		
		JRadioButtonMenuItem rdbtnmntmSmart = new JRadioButtonMenuItem("<html><span style=\"font-size:16px\">Smart</span> <br>(PCvsPC learning - 20,000 games)</html>");
		rdbtnmntmSmart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Agent.createDict();
				new Learn(20000);
				Board.resetWins();
				JOptionPane.showMessageDialog(fr,
					    "Computer played 20,000 games.\nDifficulty: Smart",
					    "Ready",
					    JOptionPane.INFORMATION_MESSAGE);
			}
		});
		mnDifficulty.add(rdbtnmntmSmart);
		
		JRadioButtonMenuItem rdbtnmntmImpossible = new JRadioButtonMenuItem("<html><span style=\"font-size:16px\">Impossible</span> <br>(PCvsPC learning - 100,000 games)</html>");
		rdbtnmntmImpossible.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Agent.createDict();
				new Learn(100000);
				Board.resetWins();
				JOptionPane.showMessageDialog(fr,
					    "Computer played 100,000 games.\nDifficulty: Impossible",
					    "Ready",
					    JOptionPane.INFORMATION_MESSAGE);
			}
		});
		mnDifficulty.add(rdbtnmntmImpossible);
		
		// The group keeps one difficulty selected; selecting Idiot here fires no action listener,
		// so nothing trains at startup.
		final ButtonGroup group = new ButtonGroup();
		group.add(rdbtnmntmIdiot);
		group.add(rdbtnmntmWeak);
		group.add(rdbtnmntmSmart);
		group.add(rdbtnmntmImpossible);
		group.setSelected(rdbtnmntmIdiot.getModel(), true);
		
		JRadioButtonMenuItem rdbtnmntmCustom = new JRadioButtonMenuItem("<html><span style=\"font-size:16px\">Custom</span></html>");
		rdbtnmntmCustom.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// -5 means cancelled or rejected input.
				int val = showInputDialog();
				
				if(val == -5) {
					// Only marks Idiot as selected again; its listener does not run, so the table
					// already trained stays in use.
					group.setSelected(rdbtnmntmIdiot.getModel(), true);
				}
				else {
					Agent.createDict();
					new Learn(val);
					Board.resetWins();
					JOptionPane.showMessageDialog(fr,
						    "Computer played " + val +" games.\nDifficulty: Custom",
						    "Ready",
						    JOptionPane.INFORMATION_MESSAGE);
				}
			}
		});
		mnDifficulty.add(rdbtnmntmCustom);
		group.add(rdbtnmntmCustom);
		
		JMenu mnWins = new JMenu("Wins");
		mnWins.setFont(new Font("Dialog", Font.BOLD, 16));
		menuBar.add(mnWins);
		JMenuItem mntmResetWins = new JMenuItem("Reset");
		mntmResetWins.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Board.resetWins();
			}
		});
		mnWins.add(mntmResetWins);
		
		JMenu mnHelp = new JMenu("?");
		mnHelp.setFont(new Font("Dialog", Font.BOLD, 16));
		mnHelp.setBorderPainted(false);
		menuBar.add(mnHelp);
		
		JMenuItem mntmAbout = new JMenuItem("About");
		mntmAbout.setBackground(new Color(255, 255, 255));
		mntmAbout.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				JOptionPane.showMessageDialog(fr,
						"Tic-Tac-Toe 3.0\n"+
					    "\nAuthors:\n\t\t\tAlex Example\n\t\t\tSam Sample\n"+
					    "\nCopyright \u00a9 2013",
					    "About",
					    JOptionPane.INFORMATION_MESSAGE);
			}
		});
		mnHelp.add(mntmAbout);
        
	}
	
	//Input Dialog method
	private Integer showInputDialog() {
		// Prefilled with 10000; returns null when the dialog is cancelled.
		String inputValue = JOptionPane
				.showInputDialog(null, "Number of games(0 - 200000):", Integer.valueOf(10000));
		Integer val = -5;
		// Cancel, empty input or any character other than a digit shows this error. A negative
		// number like "-3" shows it too, then still parses below and gets the range error as well.
		if (inputValue == null 
			|| inputValue.isEmpty()
			|| !inputValue.matches("[0-9]+"))
		{
			JOptionPane.showMessageDialog(TicTacToe.fr, "Only numbers are allowed!", "Error",
					JOptionPane.ERROR_MESSAGE);
		}
		// Digits too long for an int pass the check above but fail to parse here, so val stays -5
		// with no message.
		if (validate(inputValue)) {
			val = Integer.parseInt(inputValue);
			// Accepts 1 to 199999; 0 and 200000 show the error and return -5.
			if (val<=0 || val>=200000) {
				JOptionPane.showMessageDialog(TicTacToe.fr, "Only numbers between 0 and 200,000!",
						"Error", JOptionPane.ERROR_MESSAGE);
				val = -5;
			}
		}

		return val;
	}

	/**
	 * True only when Integer.parseInt accepts the value; null also makes parseInt throw
	 * NumberFormatException, so it yields false.
	 */
	private boolean validate(String value) {
		try {
			Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return false;
		}

		return true;
	}
	
}
