/*
 * Renders the Mandelbrot set into an 800x600 off-screen image and shows it in a fixed-size window.
 * computeFractal redraws every pixel from the shared view state (zoom, xPos, yPos, maxIter,
 * colorMode), then repaints and sets the title. paint only copies the image to the screen. Drag
 * pans, the wheel zooms, the up and down arrows change maxIter and space changes colorMode, each
 * followed by a full recompute on the event thread.
 */
package main;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;

public class AppPanel extends JFrame implements MouseListener, MouseMotionListener, MouseWheelListener, KeyListener
{

	private static final long serialVersionUID = 1L;
	
	// Environment
	private final int SCREEN_WIDTH = 800, SCREEN_HEIGHT = 600; 

	// Fractal parameters
	private BufferedImage fractal = new BufferedImage(SCREEN_WIDTH, SCREEN_HEIGHT, BufferedImage.TYPE_INT_RGB);
	private int maxIter=512;
	private double zoom = 0.01, xPos = 0, yPos = 0; // Zoom and Centering		
	private int colorMode; // 0 - 7
	
	// Mandelbrot Calculation	
	private double zx, zy; 
	private double cX, cY;
	private double tmp;
	
	// Controls
	int mx = -1, my = -1, lastMX, lastMY, xoff, yoff;
	
	public static void main(String[] args)
	{		
		new AppPanel().setVisible(true);
	}
	
	public AppPanel(){
		
		setSize(SCREEN_WIDTH, SCREEN_HEIGHT);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setLocationRelativeTo(null);		
		addMouseListener(this);
		addKeyListener(this);
		addMouseMotionListener(this);
		addMouseWheelListener(this);
		setResizable(false);
		
		computeFractal();
	}
	
	// Mandelbrot Set Calculations & Coloring
	public void computeFractal(){
		
				
		for (int y = 0 ; y<fractal.getHeight(); y++)
		{
			for (int x = 0; x < fractal.getWidth(); x++)
			{
				zy=zx=0; // Begin with z=0
				// The screen centre maps to (xPos, yPos) and zoom is plane units per pixel; at
				// start, pixel x=0 gives 0+(0-400)*0.01 = -4, so the view spans -4 to 3.99.
				cX = xPos + ((x-(fractal.getWidth()>>1))*zoom); // Shift and scale the coordinates to their Cartesian representation to be used in the calculations
				cY = yPos + ((y-(fractal.getHeight()>>1))*zoom);
				
				// Iterate up to maxIter times or until the magnitude of z reaches 2
				int iter = 0;
				// Comparing |z|^2 with 4 tests |z| < 2 without a square root.
				while ( iter < maxIter && ((zx*zx+zy*zy) < 4))
				{
					// tmp holds the new real part so the zy update still uses the old zx.
					tmp = (zx*zx - zy * zy)+cX;
					zy = (2*zx*zy)+cY;
					zx = tmp;
					iter++;
				}
				
				// Color the pixel or leave black depending on how many iterations were used to bail.
				if (iter != maxIter)
				{	
					
					// Create color based on number of iterations
					
					// Setup RGBs
					double r = (iter | iter << 2);
					while (r>255) r-= 255;
					// Each channel ORs iter with a shifted copy, then subtracts 255 until it fits
					// 0..255; for iter=10: r = 42, g = 170, b = 2570 folds to 20, shade ≈ 77.
					double g = (iter | iter << 4);
					while (g>255) g-= 255;
					double b = (iter | iter << 8);
					while (b>255) b-= 255;
					Color color = null;
					
					// Create Shade
					double shade = (r+b+g)/3;
					
					// keyReleased keeps colorMode in 0..7, so one branch always sets color.
					if(colorMode == 0)
						color = new Color((int) shade, (int) shade, (int) shade); // Grayscale					
					else if(colorMode == 1)
						color = new Color((int) r,(int) b, (int) g);
					else if (colorMode == 2)
						color = new Color((int)shade, (int) b, (int) shade);
					else if(colorMode == 3)
						color = new Color((int)g, (int) g, (int) shade);
					else if (colorMode == 4)
						color = new Color((int)g, (int) b, (int) r);
					else if (colorMode == 5)
						color = new Color((int)r, (int) g, (int) b);
					else if (colorMode == 6)
						color = new Color((int)g, (int) r, (int) b);
					else if (colorMode == 7)
						color = new Color((int)b, (int) g, (int) shade);
					
					fractal.setRGB(x, y, color.getRGB());
				}
				else
				{
					// Points still bounded after maxIter steps count as inside the set.
					fractal.setRGB(x, y, Color.BLACK.getRGB());
				}
			}
		}
		this.repaint();
		// cX, cY, zx and zy hold the values left by the last pixel computed, the bottom-right one,
		// not the view centre.
		setTitle("Mandelbrot Set " + String.format("{(CX: %.3f, CY: %.3f), (ZX: %.3f, ZY: %.3f), zoom: %.9f} Color Mode[%d] Res: %d", cX,cY,zx,zy,zoom,colorMode, maxIter));
	}
	
	public void paint (Graphics g)
	{
		// Draw image
		g.drawImage(fractal, 0, 0, this);
		
		// Draw cursor
		g.setColor(Color.RED);
		// The marker's top-left corner sits at the point that maps to (xPos, yPos), which zooming
		// keeps fixed.
		g.fillOval(SCREEN_WIDTH>>1, SCREEN_HEIGHT>>1, 3, 3);
		
	}

	@Override
	public void mouseDragged(MouseEvent e) {		
		lastMX = mx;
		lastMY = my;
		mx = e.getX();
        my = e.getY();
        // Deltas run from the new point to the old one, so the centre moves against the mouse and
        // the image follows the drag.
        float dx = lastMX-mx;
        float dy = lastMY-my;
        double mag = Math.sqrt(dx*dx+dy*dy); // Length of the drag vector
        if (mag == 0) return; // No movement, nothing to pan
        // Normalising means each drag event moves the view by 10 pixels' worth, however far the
        // mouse moved.
        xPos+=(dx/mag)*10*zoom;
        yPos+=(dy/mag)*10*zoom;
        computeFractal();
	}

	@Override
	public void mouseMoved(MouseEvent e) {}

	@Override
	public void mouseClicked(MouseEvent e) {}

	@Override
	public void mouseEntered(MouseEvent e) {}

	@Override
	public void mouseExited(MouseEvent e) {}

	@Override
	public void mousePressed(MouseEvent e) {
		// Seeding both positions makes the first drag step start from the press point, not from -1
		// or an earlier drag.
		lastMX = e.getX();
		lastMY = e.getY();
		mx = e.getX();
        my = e.getY();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		
	}

	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {
			
		// Scrolling up shrinks units per pixel, magnifying about the centre; scrolling down widens
		// the view by 10%.
		if (e.getWheelRotation()<0) 
			zoom *=.9;
		else if (e.getWheelRotation()>0)  
			zoom *=1.1;
		
		computeFractal();		
	}

	@Override
	public void keyPressed(KeyEvent e) {
		
		if(e.getKeyCode() == KeyEvent.VK_UP)
		{
			maxIter++;
			computeFractal();
		}
		
		if(e.getKeyCode() == KeyEvent.VK_DOWN)
		{
			maxIter--;
			computeFractal();
		}
	}

	@Override
	public void keyReleased(KeyEvent e) {
		if(e.getKeyCode() == KeyEvent.VK_SPACE)
		{
			colorMode ++;
			// Wraps 7 back to 0.
			colorMode%=8;
			computeFractal();
		}
		
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}
	

}
