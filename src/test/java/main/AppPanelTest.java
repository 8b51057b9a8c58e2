/*
 * Unit tests that build AppPanel objects, feed them synthetic mouse, wheel and key events through
 * their listener methods, then check the title text and the pixels paint produces. newPanel
 * records every panel so that dispose runs after each test, and painted, mouse, wheel, key and
 * grey are the shared helpers.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * One test a job, on the frame as main builds it, driven through its own listener methods.
 */
public class AppPanelTest
{

	private final List<AppPanel> panels = new ArrayList<>();

	private AppPanel newPanel(){
		AppPanel panel = new AppPanel();
		panels.add(panel);
		return panel;
	}

	@After
	public void dispose(){
		for (AppPanel panel : panels)
			panel.dispose();
	}

	// What paint draws, as the user sees it
	private static BufferedImage painted(AppPanel panel){
		// The image is 800 by 600 in RGB, so getRGB returns opaque colours that compare directly
		// with Color.getRGB.
		BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
		panel.paint(image.getGraphics());
		return image;
	}

	private static MouseEvent mouse(AppPanel panel, int id, int x, int y){
		// Uses zero time and modifiers, one click and no popup trigger; only the position and the
		// event id vary.
		return new MouseEvent(panel, id, 0, 0, x, y, 1, false);
	}

	private static MouseWheelEvent wheel(AppPanel panel, int rotation){
		// Unit scrolling of 3 at the centre (400, 300); rotation -1 is expected to zoom in and 1
		// to zoom out.
		return new MouseWheelEvent(panel, MouseEvent.MOUSE_WHEEL, 0, 0, 400, 300, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, rotation);
	}

	private static KeyEvent key(AppPanel panel, int id, int keyCode){
		return new KeyEvent(panel, id, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED);
	}

	private static boolean grey(Color c){
		// A colour counts as grey when all three channels are equal, so black also passes.
		return c.getRed() == c.getGreen() && c.getGreen() == c.getBlue();
	}

	@Test
	public void startRendersTheSet(){
		AppPanel panel = newPanel();
		String title = panel.getTitle();
		assertTrue(title, title.contains("zoom: 0.010000000") && title.contains("Color Mode[0]") && title.contains("Res: 512"));

		BufferedImage image = painted(panel);
		assertEquals(Color.BLACK.getRGB(), image.getRGB(300, 300)); // c = -1 + 0i lies inside
		Color corner = new Color(image.getRGB(0, 0));
		assertTrue(grey(corner));
		assertNotEquals(Color.BLACK, corner);
		// A red cursor pixel is expected just off the centre, at (401, 301).
		assertEquals(Color.RED.getRGB(), image.getRGB(401, 301)); // Cursor
	}

	@Test
	public void dragPans(){
		AppPanel panel = newPanel();
		panel.mousePressed(mouse(panel, MouseEvent.MOUSE_PRESSED, 400, 300));
		String before = panel.getTitle();
		// A drag with no movement must leave the title unchanged.
		panel.mouseDragged(mouse(panel, MouseEvent.MOUSE_DRAGGED, 400, 300));
		assertEquals(before, panel.getTitle());
		assertTrue(before, before.contains("CX: 3.990"));

		// A drag of 10 pixels right at zoom 0.010 is expected to shift CX by 0.1, from 3.990 to
		// 3.890, while CY stays 2.990.
		panel.mouseDragged(mouse(panel, MouseEvent.MOUSE_DRAGGED, 410, 300));
		assertTrue(panel.getTitle(), panel.getTitle().contains("CX: 3.890, CY: 2.990"));
	}

	@Test
	public void wheelZooms(){
		AppPanel in = newPanel(), out = newPanel();
		in.mouseWheelMoved(wheel(in, -1));
		assertTrue(in.getTitle(), in.getTitle().contains("zoom: 0.009000000"));
		out.mouseWheelMoved(wheel(out, 1));
		assertTrue(out.getTitle(), out.getTitle().contains("zoom: 0.011000000"));
	}

	@Test
	public void upAndDownChangeIterations(){
		AppPanel up = newPanel(), down = newPanel();
		up.keyPressed(key(up, KeyEvent.KEY_PRESSED, KeyEvent.VK_UP));
		assertTrue(up.getTitle(), up.getTitle().endsWith("Res: 513"));
		down.keyPressed(key(down, KeyEvent.KEY_PRESSED, KeyEvent.VK_DOWN));
		assertTrue(down.getTitle(), down.getTitle().endsWith("Res: 511"));
	}

	@Test
	public void spaceCyclesColorModes(){
		AppPanel panel = newPanel();
		panel.keyReleased(key(panel, KeyEvent.KEY_RELEASED, KeyEvent.VK_SPACE));
		assertTrue(panel.getTitle(), panel.getTitle().contains("Color Mode[1]"));
		assertFalse(grey(new Color(painted(panel).getRGB(0, 0))));

		// Seven more presses, eight in all, are expected to wrap the mode back to 0.
		for (int i = 1; i < 8; i++)
			panel.keyReleased(key(panel, KeyEvent.KEY_RELEASED, KeyEvent.VK_SPACE));
		assertTrue(panel.getTitle(), panel.getTitle().contains("Color Mode[0]"));
	}

}
