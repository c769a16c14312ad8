/*
 * Draws a tic-tac-toe board on a Swing panel and runs games between two people or between X and an
 * O played by Agent. All game state is static and shared: cells holds 0 for empty, 1 for X and 2
 * for O, countEnd counts placed marks, and winner and endGame record the outcome. A mouse click is
 * mapped to a cell and marked for the current player; in single-player mode a nine-digit state
 * string is then passed to Agent.chooseCell for O's reply, and O's win is checked last. A
 * background thread repaints about ten times a second, and paintComponent reads the same shared
 * state to draw the grid, marks, status text, win stroke and a rising bubble.
 */
import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.Random;

import javax.sound.sampled.Clip;
import javax.swing.JPanel;

public class Board extends JPanel implements Runnable
{
	private static final long serialVersionUID = 1L;
	/**
	 * Volatile so that stop() clearing it is seen by the repaint thread, whose loop exits once
	 * runner no longer refers to itself.
	 */
	volatile Thread runner; 
	/**
	 * Vertical position of the bubble; it starts at the bottom of the grid and drops by 7 on each
	 * paint.
	 */
	int yPos = 450;
	/**
	 * Bubble diameter; it stays 0 until the bubble first wraps, then takes a random value from 0
	 * to 99.
	 */
	int widthHeight;
	int xPos;
	boolean newBubble;
	boolean drawFirstX;
	/**
	 * 1 is X and 2 is O. In single-player mode it stays 1, because the agent writes 2 into cells
	 * directly and never changes player.
	 */
	static int player = 1;
	/**
	 * Static, so every Board shares one array; it is allocated only in the constructor, so the
	 * static helpers need a Board to have been built first.
	 */
	static Integer[] cells;
	/**
	 * Per-cell text baselines used by paintComponent; clearBoard parks them at -500, off the
	 * panel, until initSymbolsPosition restores them.
	 */
	static Integer[] filledX = new Integer[9];
	static Integer[] filledY = new Integer[9];
	/**
	 * Empty while a game runs; isWinnerX and isWinnerO set the exact text that paintComponent
	 * compares against.
	 */
	static String winner = "";
	/**
	 * Number of marks placed, from 0 to 9; 9 with no winner is shown as a tie.
	 */
	static int countEnd = 0;
    /**
     * When true, the next click only clears the board.
     */
    static boolean endGame = false;
    Image volUp;
    Image volUp2;
    Image volDown;
    Image volDown2;
    boolean musicOn = true;
    /**
     * Totals across games; clearBoard keeps them and only resetWins zeroes them.
     */
    static int xWins;
    static int oWins;
    /**
     * When true, O is played by Agent rather than by a second click.
     */
    public boolean singlePlayerMode = true;
    boolean SinglePlayerPlayed = false; //so once a player selects a position to play in, the computer can then select one to play in

	/**
	 * Resets per-game state and returns the turn to X, but leaves the win totals; cells must
	 * already be allocated.
	 */
	public static void clearBoard() //resets or clears the board
	{
		for(int i=0;i<9;i++)
        {
            cells[i] = 0;
            filledX[i] = -500;
            filledY[i] = -500;
        } 
        player = 1;
        countEnd = 0;
        winner = "";
        endGame = false;
	}

	public static void resetWins()
	{
		xWins = 0;
		oWins = 0;
	}

	/**
	 * Index i lies in column i % 3 and row i / 3 of the 150-pixel grid, so cell 4 gets baseline
	 * (170, 280) in the middle square.
	 */
	public void initSymbolsPosition() //initializes each of the nine positions on the board with their coordinates
	{
		filledX[0] = 20;
		filledY[0] = 130;
		filledX[1] = 170;
		filledY[1] = 130;
		filledX[2] = 320;
		filledY[2] = 130;
		filledX[3] = 20;
		filledY[3] = 280;
		filledX[4] = 170;
		filledY[4] = 280;
		filledX[5] = 320;
		filledY[5] = 280;
		filledX[6] = 20;
		filledY[6] = 430;
		filledX[7] = 170;
		filledY[7] = 430;
		filledX[8] = 320;
		filledY[8] = 430;	
	}
	
	
	/**
	 * Indices come out in ascending order; a full board gives an empty list.
	 */
	public static ArrayList<Integer> getEmptyCells() 
	{
		ArrayList<Integer> emptyCells = new ArrayList<Integer>();
		for(int i=0;i<9;i++)
		{
			if(cells[i] == 0)
				emptyCells.add(i);
		}
		return emptyCells;
	}

	/**
	 * Returns on the first empty cell found, giving the same answer as a non-empty getEmptyCells()
	 * without building a list.
	 */
	public static boolean checkForEmptyCells()
	{
		for(int i=0;i<9;i++)
		{
			if(cells[i] == 0)
				return true;
		}
		return false;
	}

	/**
	 * The order matters: cells is allocated before clearBoard writes into it, and createDict fills
	 * Agent's table with all 3^9 = 19683 state strings before any click can ask chooseCell for
	 * one.
	 */
	public Board() //constructor for board object
	{	
		cells = new Integer[9];
		Agent.createDict();
		clearBoard();
		setBackground(new Color(0, 0, 0, 0)); //colors background transparent with the last element of color being the alpha value
		// Start column of the first bubble, from 0 to 399.
		xPos = new Random().nextInt(400);	
		initSymbolsPosition();
		start();
		// Toolkit images load in the background; paintComponent passes the panel as observer, so
		// it is repainted once they finish loading.
		volUp = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/Resources/volume_up.png"));
		volUp2 = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/Resources/volume_up2.png"));
		volDown = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/Resources/volume_down.png"));
		volDown2 = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/Resources/volume_down2.png"));
		
		// Each press runs in a fixed order: volume toggle, end-of-game test, X or human move, X
		// win check, agent reply, then O win check.
		addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent mv) 
            {	
            	int x = mv.getX();
                int y = mv.getY();
                // The hit box 410–442 by 460–492 matches where the volume icon is drawn. These y
                // values lie below every grid row, so a toggle click places no mark.
                if(x >= 410 && x <= 442)
                {
                	if(y >= 460 && y <= 492)
                	{
                		if(musicOn)
                		{
                			// The null check lets the toggle still flip musicOn when no clip was
                			// loaded.
                			if (TicTacToe.clip != null)
                				TicTacToe.clip.stop();
                			musicOn = false;
                		} 
                		else
                		{
                			if (TicTacToe.clip != null)
                				TicTacToe.clip.loop(Clip.LOOP_CONTINUOUSLY);
                			musicOn = true;
                		}
                	}
                }
                
                // Brings back coordinates that clearBoard parked off the panel.
                initSymbolsPosition();
                
				// This test runs before the click's move, so a full board is noticed on the click
				// after the ninth mark, and that click then falls into the else branch and clears
				// the board.
				if( countEnd == 9) //end of game
				{ 
                    endGame = true;
                    SinglePlayerPlayed = false;
                }
				
                if(!endGame)
                {
                	// upper bounds are exclusive so a click on a grid line fills only one cell
                	if(x >= 0 && x < 150)
                    {
                        // The left column holds cells 0, 3 and 6, and the three y ranges pick the
                        // row.
                        if(y >= 0 && y < 150) 
                        {          
                            if (cells[0] == 0) 
                            {
                            	// In single-player mode player is always 1 here, so the click
                            	// marks X and flags that the agent should answer; in two-player
                            	// mode the turn alternates.
                            	if(player == 1)
                            	{
                            		cells[0] = 1;
                            		if(!singlePlayerMode)
                            			player = 2;
                            		else
                            			SinglePlayerPlayed = true;
                            	}	
                            	else 
                            	{	
                            		cells[0] = 2;
                            		player = 1;
                            	}
                            	// Counted only when the cell was empty, so a click on an occupied
                            	// square changes nothing.
                            	countEnd++;
                            }
                        }
                        
                        if(y >= 150 && y < 300)
                        {
                            if (cells[3] == 0) 
                            {
                            	if(player == 1)
                            	{
                            		cells[3] = 1;
                            		if(!singlePlayerMode)
                            			player = 2;
                            		else
                            			SinglePlayerPlayed = true;
                            	}	
                            	else 
                            	{	
                            		cells[3] = 2;
                            		player = 1; 
                            	}
                            	countEnd++;
                            }  		
                        }
                        // The bottom row takes y up to 450 inclusive; clicks in the status strip
                        // below it match no row.
                        if(y >= 300 && y <= 450) 
                        {
                            if (cells[6] == 0) 
                            {
                            	if(player == 1)
                            	{
                            		cells[6] = 1;
                            		if(!singlePlayerMode)
                            			player = 2;
                            		else
                            			SinglePlayerPlayed = true;
                            	}	
                            	else 
                            	{	
                            		cells[6] = 2;
                            		player = 1;  
                            	}
                            	
                            	countEnd++;
                            }       			
                        }
                    }
                
                // The middle column holds cells 1, 4 and 7.
                if (x >= 150 && x < 300)
                {
                   if(y >= 0 && y < 150)
	                {
	                     if (cells[1] == 0)
	                     {
	                            if(player == 1)
	                        	{
	                        		cells[1] = 1;
	                        		if(!singlePlayerMode)
                            			player = 2;
                            		else
                            			SinglePlayerPlayed = true;
	                        	}	
	                        	else 
	                        	{	
	                        		cells[1] = 2;
	                        		player = 1;  
	                        	}
	                        	countEnd++;
	                    }
	                }
                    if(y >= 150 && y < 300)
                    {
                           if (cells[4] == 0)
                           {
                                  if(player == 1)
                              	{
                              		cells[4] = 1;
                              		if(!singlePlayerMode)
                            			player = 2;
                            		else
                            			SinglePlayerPlayed = true;
                              	}	
                              	else 
                              	{	
                              		cells[4] = 2;
                              		player = 1;  
                              	}
                              	countEnd++;
                            }
                     }
                    if(y >= 300 && y <= 450)
                    {
                        if (cells[7] == 0) 
                        {
                            if(player == 1)
                        	{
                        		cells[7] = 1;
                        		if(!singlePlayerMode)
                        			player = 2;
                        		else
                        			SinglePlayerPlayed = true;
                        	}	
                        	else 
                        	{	
                        		cells[7] = 2;
                        		player = 1;  
                        	}
                        	countEnd++;
                        }
                    }
                }
                
                // The right column holds cells 2, 5 and 8.
                if(x >= 300 && x <= 450)
                {
                   if(y >= 0 && y < 150)
                   {
                        if (cells[2] == 0) 
                        {	
                        	if(player == 1)
                        	{
                        		cells[2] = 1;
                        		if(!singlePlayerMode)
                        			 player = 2;
                        		else
                        			SinglePlayerPlayed = true;
                        	}	
                        	else 
                        	{	
                        		cells[2] = 2;
                        		player = 1;  
                        	}
                        	countEnd++;          	
                   	 	}
                   }
                   
                   if(y >= 150 && y < 300)
                   {
                        if (cells[5] == 0) 
                        {
                            if(player == 1)
                        	{
                        		cells[5] = 1;
                        		if(!singlePlayerMode)
                        			 player = 2;
                        		else
                        			SinglePlayerPlayed = true;
                        	}	
                        	else 
                        	{	
                        		cells[5] = 2;
                        		player = 1;  
                        	}
                        	countEnd++;
                   	    }
                   }
                   
                   if(y >= 300 && y <= 450)
                   {
                	   if (cells[8] == 0) 
                	   {
                		   if(player == 1)
                		   {
                			   cells[8] = 1;
                			   if(!singlePlayerMode)
                        			 player = 2;
                        		else
                        			SinglePlayerPlayed = true;
                		   }	
                		   else 
                		   {	
                        		cells[8] = 2;
                        		player = 1;  
                        	}
                		   countEnd++;
                   	   }
                    }
                }

                // X is checked before the agent moves, so a winning X move sets endGame and blocks
                // the reply; the request for it is dropped, so the agent waits for X's next move.
                if(isWinnerX(cells) == 1)
                	SinglePlayerPlayed = false;
               
                // The agent moves only in single-player mode, only right after X placed a mark,
                // and only while the game is still on.
                if(singlePlayerMode == true && SinglePlayerPlayed == true && !endGame) //let the agent pick an empty spot
                {
                	// Concatenates the nine cell values in index order. For example, X in cell 0
                	// and O in cell 4 give "100020000", the same digit order createDict uses for
                	// its keys.
                	String currentStringState = new String();
                	for(int cellValue: cells)
                	{
                		currentStringState += cellValue; 
                	}
                	// Returns an empty cell key with the highest table value, or 10 when no empty
                	// cell is found.
                	int newActionIndex = Agent.chooseCell(currentStringState);
                	
                	//check if the selecedIndex is unoccupied (should be if our dict is set up right, just for safety sake)
                	if (newActionIndex != 10)
                	{
                		if(cells[newActionIndex] == 0) //empty cell, can pick
		            	{
		            		// Writes O directly and clears the flag so that the next X click
		            		// triggers the next reply; countEnd includes the agent's marks too.
		            		cells[newActionIndex] = 2; //updates state
		                    SinglePlayerPlayed = false;
		                    countEnd++;
		            	}	
                	}
                }
                
                // Runs after every move in either mode; the return value is ignored because its
                // effects are setting winner, oWins and endGame.
                isWinnerO(cells);
                }
                else    
                    clearBoard();          
            }   
        });
	}
	
	/**
	 * Tests the three rows, three columns and two diagonals for all 1s. On a match it sets winner,
	 * increments xWins, sets endGame and returns 1; otherwise it returns 0 and changes nothing.
	 * Each winning call counts again, so callers rely on endGame to stop repeat calls.
	 */
	public static int isWinnerX(Integer[] cells)
    {
        //horizontals
        if ((cells[0] == 1 && cells[1] == 1 && cells[2] == 1) || (cells[3] == 1 && cells[4] == 1 && cells[5] == 1) || (cells[6] == 1 && cells[7] == 1 && cells[8] == 1)) 
        {      
            winner = "X Win!";
            xWins++;
            endGame = true;
            return 1;
        }
        
        //verticals
            else if ((cells[0] == 1 && cells[3] == 1 && cells[6] == 1) || (cells[1] == 1 && cells[4] == 1 && cells[7] == 1) || (cells[2] == 1 && cells[5] == 1 && cells[8] == 1))
            {
                winner = "X Win!";
                xWins++;
                endGame = true;
                return 1;
            }
            
        //diagonals
            else if ((cells[0] == 1 && cells[4] == 1 && cells[8] == 1) || (cells[2] == 1 && cells[4] == 1 && cells[6] == 1))
            {
                winner = "X Win!";
                xWins++;
                endGame = true;
                return 1;
            }
            return 0;
    }
	
	/**
	 * Same eight-line test for 2s; a match records an O win and returns 2, and anything else
	 * returns 0.
	 */
	public static int isWinnerO(Integer[] cells)
    {
        //horizontals
        if ((cells[0] == 2 && cells[1] == 2 && cells[2] == 2) || (cells[3] == 2 && cells[4] == 2 && cells[5] == 2) || (cells[6] == 2 && cells[7] == 2 && cells[8] == 2)) 
        {             	
            winner = "O Win!";
            oWins++;
            endGame = true;
            return 2;
        }
        
        //verticals
            else if ((cells[0] == 2 && cells[3] == 2 && cells[6] == 2) || (cells[1] == 2 && cells[4] == 2 && cells[7] == 2) || (cells[2] == 2 && cells[5] == 2 && cells[8] == 2))
            {
                winner = "O Win!";
                oWins++;
                endGame = true;
                return 2;
            }
            
        //diagonals
            else if ((cells[0] == 2 && cells[4] == 2 && cells[8] == 2) || (cells[2] == 2 && cells[4] == 2 && cells[6] == 2))
            {          
                winner = "O Win!";
                oWins++;
                endGame = true;
                return 2;
            }
            return 0;
    }
	
	/**
	 * Layers are drawn back to front, so later fills cover earlier ones. The status text takes the
	 * first case that holds: a winner, then a tie at countEnd 9, then whose turn it is.
	 */
	@Override
	public void paintComponent(Graphics g) 
	{
	    super.paintComponent(g);
	   	Graphics2D g2d = (Graphics2D) g;
	    g2d.setRenderingHint(RenderingHints.KEY_RENDERING,
	    RenderingHints.VALUE_RENDER_QUALITY);
	    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
	    RenderingHints.VALUE_ANTIALIAS_ON);
	    
	    // Saved here and restored before dispose.
	    Composite old = g2d.getComposite();
	    g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0F));
	    g2d.setColor(Color.BLACK);
	    int w = getWidth();
	    int h = getHeight();
	    
	    // The sky gradient stops 20 pixels above the bottom of the panel.
	    GradientPaint gp = new GradientPaint(0, 0, new Color(125, 185, 232), 0, h-20, new Color(59, 103, 158));
	    g2d.setPaint(gp); 
	    g2d.fillRect(0, 0, w, h-20);
	    g2d.setColor(new Color(143,200,200)); 
	    // The x position jitters by 0 or 1 pixel. Falling 7 per paint from 450, the bubble needs
	    // 66 paints to drop below -10, about 6.6 seconds at ten paints a second, and then restarts
	    // at a new random column and size.
	    g2d.drawOval(new Random().nextInt(2) + xPos, yPos, widthHeight , widthHeight);
	    yPos -= 7;
	    if(yPos < -10) 
	    {
	    	yPos = 450;
	    	xPos = new Random().nextInt(450);
	        widthHeight = new Random().nextInt(100);
	        newBubble = true;
	    }
	    g2d.setFont(new Font("Helvetica", Font.BOLD, 32));
	    
	    GradientPaint gp1 = new GradientPaint(0, 430, new Color(243, 226, 199), 0, 500, new Color(182, 141, 76));
	    g2d.setPaint(gp1); 
	    // Rounded status strip under the grid, 55 pixels tall from y 445.
	    Shape shape = new RoundRectangle2D.Float (0, 445, 451, 55, 22, 22);
	    g2d.fill(shape);
	    g2d.setColor(new Color(239, 184, 100)); 
	    
	    // Each message is drawn twice, one pixel apart in a light and then a dark colour, for a
	    // raised look.
	    if (winner.equals("X Win!")) 
	    {
	    	g2d.drawString("'X' Won! :)", 165, 490);
	    	g2d.setColor(new Color(132, 101, 55)); 
	    	g2d.drawString("'X' Won! :)", 164, 489);
	    }
	    else if(winner.equals("O Win!"))
	    {
	    	g2d.drawString("'O' Won! :(", 165, 490);
	    	g2d.setColor(new Color(132, 101, 55)); 
	    	g2d.drawString("'O' Won! :(", 164, 489);
	    }
	    else if(countEnd == 9)
	    {
	    	g2d.drawString("Tie game.", 165, 490);
	    	g2d.setColor(new Color(132, 101, 55)); 
	    	g2d.drawString("Tie game.", 164, 489);
	    }
	    else if(player == 1)
	    {
	    	g2d.drawString("'X' Turn", 165, 490);
	    	g2d.setColor(new Color(132, 101, 55)); 
	    	g2d.drawString("'X' Turn", 164, 489);
	    }
	    else if(player == 2)
	    {
	    	g2d.drawString("'O' Turn", 165, 490);
	    	g2d.setColor(new Color(132, 101, 55)); 
	    	g2d.drawString("'O' Turn", 164, 489);
	    }
	   
	    g2d.setFont(new Font("Helvetica", Font.PLAIN, 12));
	    // The X total is drawn in the light colour and the O total in the dark one.
	    g2d.drawString("'X' Wins: " + xWins, 5, 475);  
	    g2d.setColor(new Color(132, 101, 55)); 
	    g2d.drawString("'O' Wins: " + oWins, 4, 490);

	    GradientPaint gp3 = new GradientPaint(0, 0, new Color(243, 226, 199), 0, 640, new Color(182, 141, 76));
	    g2d.setPaint(gp3); 
	    g2d.setStroke(new BasicStroke(3));
	    // Grid lines at 150 and 300 match the cell boundaries used by the click handler.
	    g2d.drawRect(0, 0, 450, 450);
	    g2d.drawLine(0, 150, 450, 150);
	    g2d.drawLine(0, 300, 450, 300);
	    g2d.drawLine(150, 0, 150, 450);
	    g2d.drawLine(300, 0, 300, 450);

	    GradientPaint gp2 = new GradientPaint(0, 450, new Color(182, 141, 76), 0, 457, new Color(243, 226, 199));
	    g2d.setPaint(gp2);
	    // A 7-pixel band covers the top edge of the status strip where it meets the grid.
	    g2d.fillRect(0, 450, 451, 7);	
	    g2d.setFont(new Font("Helvetica", Font.BOLD, 150));
	    
	    // Like the text, each mark is drawn twice with a one-pixel offset.
	    for(int i=0;i<9;i++) {
	        if (cells[i] != 0) {
	            if (cells[i] == 1) {
	            	g2d.setColor(new Color(125, 185, 232)); 
	                g2d.drawString("X", filledX[i] - 1 , filledY[i] - 1);
	                g2d.setColor(new Color(59, 103, 158)); 
	                g2d.drawString("X", filledX[i], filledY[i]);
	            } 
	            if (cells[i] == 2) {
	            	g2d.setColor(new Color(125, 185, 232)); 
	                g2d.drawString("O", filledX[i] - 1 , filledY[i] - 1);
	                g2d.setColor(new Color(59, 103, 158)); 
	                g2d.drawString("O", filledX[i], filledY[i]);
	            }
	        }
	    }	
	    
	    g2d.setColor(new Color(255, 103, 108));
	    // Draws one red bar over the first line found with three equal marks. It only reads cells,
	    // so unlike isWinnerX and isWinnerO it does not change the counters.
	    if ((cells[0] == 1 && cells[1] == 1 && cells[2] == 1) || (cells[0] == 2 && cells[1] == 2 && cells[2] == 2)) 
	        g2d.fillRect(25, 70, 400, 10);
	    else if ((cells[3] == 1 && cells[4] == 1 && cells[5] == 1) || (cells[3] == 2 && cells[4] == 2 && cells[5] == 2)) 
	        g2d.fillRect(25, 220, 400, 10);
	    else if ((cells[6] == 1 && cells[7] == 1 && cells[8] == 1) || (cells[6] == 2 && cells[7] == 2 && cells[8] == 2))
	        g2d.fillRect(25, 370, 400, 10);
	    else if ((cells[0] == 1 && cells[3] == 1 && cells[6] == 1) || (cells[0] == 2 && cells[3] == 2 && cells[6] == 2)) 
	        g2d.fillRect(70, 25, 10, 400);
	    else if ((cells[1] == 1 && cells[4] == 1 && cells[7] == 1) || (cells[1] == 2 && cells[4] == 2 && cells[7] == 2)) 
	        g2d.fillRect(220, 25, 10, 400);
	    else if ((cells[2] == 1 && cells[5] == 1 && cells[8] == 1) || (cells[2] == 2 && cells[5] == 2 && cells[8] == 2)) 
	        g2d.fillRect(370, 25, 10, 400);
	    else if ((cells[0] == 1 && cells[4] == 1 && cells[8] == 1) || (cells[0] == 2 && cells[4] == 2 && cells[8] == 2)) 
	    { 	
	        AffineTransform old1 = g2d.getTransform();
	        g2d.translate(0, 0);
	        // Rotating 45 degrees about the origin lays the bar along the diagonal from the
	        // top-left to the bottom-right corner; the saved transform is restored so the icons
	        // below are not rotated.
	        g2d.rotate(Math.toRadians(45));
	        g2d.fillRect(40, 0, 550, 10);
	        g2d.setTransform(old1);
	    }
	    else if ((cells[2] == 1 && cells[4] == 1 && cells[6] == 1) || (cells[2] == 2 && cells[4] == 2 && cells[6] == 2)) 
	    {
	        AffineTransform old1 = g2d.getTransform();
	        g2d.translate(0, 0);
	        // In the frame rotated by -45 degrees, the bar ends (-275, 315) and (275, 315) map to
	        // about (28, 417) and (417, 28), so the bar runs from the bottom-left corner to the
	        // top-right corner.
	        g2d.rotate(Math.toRadians(-45));
	        g2d.fillRect(-275, 315, 550, 10);
	        g2d.setTransform(old1);     
	    }
	    
	    // The icon is drawn over a one-pixel-offset copy, at the spot the click handler tests.
	    if(musicOn)
	    {
	    	g2d.drawImage(volUp2, 411, 461, this);
	    	g2d.drawImage(volUp, 410, 460, this);
	    }
	    else
	    {
	    	g2d.drawImage(volDown2, 411, 461, this);
	    	g2d.drawImage(volDown, 410, 460, this);
	    }
	    
	    g2d.setComposite(old);
	    g2d.dispose();
	}
	
	/**
	 * The null check stops a second repaint thread from starting.
	 */
	public void start() //starts the repaint thread that animates the board
	{
        if (runner == null)
        {
            runner = new Thread(this);
            runner.start();
        }
    }
		
	/**
	 * Clearing runner ends run's loop after its current sleep.
	 */
	public void stop() 
	{
	     if (runner != null) 
	     {
	          runner = null;
	     }
	}

	@Override
	public void run() 
	{
		// Repaints about ten times per second to drive the bubble animation, until stop() clears
		// runner.
		while(runner == Thread.currentThread())
		{
			// repaint only queues a paint request; the drawing itself runs on the event thread.
			repaint();
	        try 
	        {
	             // An interrupt is only printed, and the loop keeps going for as long as runner is
	             // unchanged.
	             Thread.sleep(100);
	        } 
	        catch (InterruptedException e){e.printStackTrace();}
		}
	}	
}
