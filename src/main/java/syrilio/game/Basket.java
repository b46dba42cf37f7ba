package syrilio.game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Basket class for representing the basket.
 */
public class Basket {

	private Display display;

	protected Canvas parent;
	
	// The Image for the Basket.
	private Image image;
	// The image used when facing left.
	private Image leftImage;
	private int state;
	// Coordinates (upper left corner).
	public int x, y;
	// Facing left?
	public boolean left;
	// x offset of the basket
	public int basketx;
	// y coordinate of the basket
	public int baskety;
	// width of the basket
	private int width;
	// opening of the basket
	private int opening;
	// background color to avoid/remove
	private int bgColor;

	public Basket (Canvas parent, Display display,
	               int bgColor,
	               String iconImgName, String leftIconImgName,
	               int baskwidth,
	               int x, int y, boolean left) {
		super();
		this.display = display;
		this.parent = parent;
		this.bgColor = bgColor;
		if (iconImgName != null) {
			try {
				this.image = Image.createImage(iconImgName);
			} catch (Exception ex) {
				this.image = null;
			}
		}
		if (leftIconImgName != null) {
			try {
				this.leftImage = Image.createImage(leftIconImgName);
			} catch (Exception ex) {
				this.leftImage = null;
			}
		}
		// Faces left only when the left image is there, as in setLeft.
		this.setLeft(left);
		if (this.image != null) {
			// Use width of the given image
			this.width = this.image.getWidth();
		} else {
			// Use given size
			this.width = baskwidth;
		}
		this.opening = (this.width << 2) /5; // 4/5 of the width
		if (this.image == null) {
			// no image available: generate graphics programmatically
			this.image = Image.createImage(this.width, this.opening);
			this.paintBasket(image.getGraphics());
			this.image = Image.createImage(this.image);
		}
		if (left)
			this.setXY(x,y);
		else
			this.setXY(x-this.width,y);
		this.state = 0;
	}
	
	private void paintBasket(Graphics g) {
		g.setColor(this.bgColor);
		g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
		if (this.display.numColors()>2)
			g.setColor(204,102,0);
		else
			g.setColor(0);
		g.drawLine(x+width, y+1, x+opening, y+1);
		g.drawLine(x+opening, y+1, x+width, y+width-opening+1);
		g.drawLine(x+width, y+width-opening+1, x+width, y+1);
		g.fillRect(x+opening, y+2, width-opening, 2);
		if (this.display.numColors()>2)
			g.setColor(250,102,0);
		g.fillRect(x, y, opening, 3);
		g.drawLine(x-1, y+1, x+width-opening+1, y+1);
		// Netz
		if (this.display.numColors()>2)
			g.setColor(192,192,192);
		int start = x + (opening>>2);
		g.drawLine(start, y+(opening>>1)+3,
		           start+(opening>>1), y+(opening>>1)+3);
		for (int xnetz=x; xnetz<x + opening + 1; xnetz+=4) {
			g.drawLine(xnetz, y+3, start, y+(opening>>1)+3);
			g.drawLine(start, y+(opening>>1)+3, start, y+opening);
			start = start + 2;
		}
						
	}
	
	public void setLeft(boolean left) {
		if (this.leftImage!=null)
			this.left = left;
	}
	
    public void setXY(int x, int y) {
        this.x = x;
        this.y = y;
		if (this.left)
			this.basketx = x + this.width - this.opening;
		else
			this.basketx = x;
		this.baskety = y;
    }

		public int getBasketOpening() {
		return this.opening;
	}
	
	public int getBasketWidth() {
		return this.width;
	}

	public void draw(Graphics g) {
		if (this.left)
			g.drawImage(this.leftImage, this.x, this.y,
	            	    Graphics.TOP | Graphics.LEFT);
		else
			g.drawImage(this.image, this.x, this.y,
			            Graphics.TOP | Graphics.LEFT);
	}
	
	public void clear(Graphics g) {
		g.setColor(this.bgColor);
		g.fillRect(this.x, this.y, this.image.getWidth(),
		           this.image.getHeight());
	}
	
}
