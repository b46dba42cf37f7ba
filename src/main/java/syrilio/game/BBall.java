/*
 * Simulates a bouncing ball on its own thread. run calls bewegung at most twice per 62 ms frame;
 * bewegung moves the ball by its velocity and then adds gravity; move checks the field walls and
 * the basket's two rim points, reflecting and damping the velocity and playing sounds. Velocities
 * are fixed point with 8 fraction bits, so 256 means one pixel per step. The canvas calls clear
 * and draw when it paints, and clear erases the spot where draw last placed the ball. checkTreffer
 * detects a score by comparing the current y with the y from its previous call.
 */
package syrilio.game;

import syrilio.feedback.Sound;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Implementiert alle Aktionen, die sich auf den Ball beziehen.
 */
public class BBall implements Runnable {

	/**
	 * Created by start; stop only clears runs, so the thread ends after its current frame.
	 */
	protected Thread ballthread;
	// Zeiger auf den Korb, in den der Spieler werfen kann.
	protected Basket basket;
	// Zeiger auf Canvas
	protected Canvas parent;
	// Bild vom Ball
	protected Image img;
	// x/y-Koordinaten der aktuellen Position
	public int x, y;
	// Radius des Balls
	public int radius;
	// Geschwindigkeit
	protected int vx, vy;
	/**
	 * Added to vy after every step, in the same 1/256 pixel units.
	 */
	protected int vydelta;
	// Dämpfung beim Absprung von der Wand/ Boden
	protected int daempfung;
	// alte x/y-Koordinaten
	protected int oldx, oldy;
	// Bin ich am laufen?
	protected boolean runs;
	private Sound sound;
	private Display display;
	private int bgColor;
	private int fieldWidth;
	private int fieldHeight;

	/**
	 * vy after the last floor bounce, or -1 after setVelocity or stop, so the next floor contact
	 * records a fresh value.
	 */
	private int prevVy;
	/**
	 * y seen by the previous checkTreffer call.
	 */
	private int prevY=0;

	public BBall (Canvas parent, Display display,
	              int bgColor, String ballImgName, 
						int ballRadius, int fieldWidth, int fieldHeight,
						Basket basket,
						Sound sound) {
		super();
		this.parent = parent;
		this.basket = basket;
		this.bgColor = bgColor;
		this.sound = sound;
		this.display = display;
		if (ballImgName != null) {
			try {
				this.img = Image.createImage(ballImgName);
			} catch (Exception ex) {
				this.img = null;
			}
		} else
			this.img = null;
		if (this.img != null) {
			// The image width sets the radius, so a 16 pixel wide image gives radius 8.
			this.radius = this.img.getWidth()>>1;
		} else {
			// create ball programmatically.
			this.radius = ballRadius>>1;
			this.img = Image.createImage(2*radius, 2*radius);
			this.paintBall(this.img.getGraphics());
			// Copies the drawn mutable image into an immutable one.
			this.img = Image.createImage(this.img);
		}
		// Must run after radius is known, because the gravity step scales with it: 102*10*8>>3 =
		// 1020, almost 4 pixels per step per step at radius 8.
		this.setGravity(102);
		this.fieldWidth = fieldWidth;
		this.fieldHeight = fieldHeight;
		this.x = fieldWidth>>1;
		this.y = fieldHeight>>1;
		this.oldx = this.x;
		this.oldy = this.y;
		this.prevVy = -1;
		this.setVelocity(0, 0);
		// 180/256, so each wall or floor bounce keeps about 70% of the speed.
		this.daempfung = 180;
		this.runs = false;
	}

	private void paintBall(Graphics g) {
		g.setColor(this.bgColor);
		g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
		if (this.display.numColors()>2)
			g.setColor(250,102,0);
		else
			g.setColor(0);
		g.fillArc(0, 0, g.getClipWidth()-1, g.getClipHeight()-1, 0, 360);
	}
	
	public void setGravity(int gravity) {
		this.vydelta = (gravity*10*this.radius)>>3;
	}
	
	public void setVelocity(int vx, int vy) {
		this.setVelocity(vx,vy, 1);
    }
    	
	public void setVelocity(int vx, int vy, int speedFactor) {
    		// Shifts to fixed point before dividing so fractions of a pixel survive: vx 3 with
    		// factor 2 gives 384, which is 1.5 pixels per step.
    		this.vx = (vx<<8) / speedFactor;
    		this.vy = (vy<<8) / speedFactor;
			this.prevVy = -1;
    }

	public void start() {
		this.runs = true;
		this.ballthread = new Thread(this);
		this.ballthread.start();
	}
	
	public void run() {
		try {
			final int displayPeriod = 62;
			long passStart = System.currentTimeMillis();
			long last;
			while (this.runs) {
				last = passStart;
				passStart = System.currentTimeMillis();
				// passStart was taken before the previous sleep, so the elapsed time covers both
				// the sleep and the steps.
				long wait = displayPeriod-(passStart-last);
				int steps = 1;
				if (wait > 0) {
					Thread.sleep(wait);
				} else {
					// Any overrun, including a wait of exactly 0, yields at least 2 here, so after
					// the cap below such a frame always runs 2 steps to catch up.
					steps = (int)(-wait) / displayPeriod;
					steps += 2;
				}
				if (steps > 2) // max. 2 iterations between each repaint!
					steps = 2;
				while (steps-->0 && this.runs)
					this.bewegung();
				this.parent.repaint();
				Thread.yield();
			}
			// Final repaint shows the ball where it stopped.
			this.parent.repaint();			
		} catch (InterruptedException ex) {
			// Ignore
		}
	}

	public void stop() {
		this.vx = 0;
		this.vy = 0;
		this.prevVy = -1;
		this.runs = false;
	}

	public void draw(Graphics g) {
		if (this.img != null) {
			// Anchors the image's top left corner so its centre lands on x,y.
			g.drawImage(this.img, this.x-this.radius, this.y-this.radius,
			            Graphics.TOP | Graphics.LEFT);
			// Recorded so clear erases the rectangle drawn last, even after x,y have moved on.
			this.oldx = this.x;
			this.oldy = this.y;
		}
	}

	public void clear(Graphics g) {
		if (this.img != null) {
			g.setColor(this.bgColor);
			g.fillRect(this.oldx-this.radius, this.oldy-this.radius,
			           this.img.getWidth(), this.img.getHeight());
		}
	}
	
	public boolean inside(int xpos, int ypos) {
		// Compares squared distances to avoid a square root; a point exactly on the edge counts as
		// inside.
		if (((this.x-xpos)*(this.x-xpos) + (this.y-ypos)*(this.y-ypos)
		            - this.radius*this.radius) <= 0)
			return true;
		else
			return false;
	}
	
	public boolean move(int x, int y) {
	this.setXY(x,y);

		// Stops when horizontal speed is under one pixel per step, vertical speed is under two and
		// the ball rests on the floor.
		if (Math.abs(this.vx)<256 && this.vy<512 && y>=this.fieldHeight-this.radius) {
			// we are too slow.
			this.stop();
		}
		// Walls are checked before the basket, so a wall bounce can move the ball before its rim
		// test.
		boolean hit = this.checkWall();
		if (this.sound!=null && hit)
			this.sound.bounce(this.display);
		boolean rim = this.checkBasket();
		if (this.sound!=null && rim)
			this.sound.basket(this.display);
		hit |= rim;
		this.parent.repaint();
		// The new ballposition is only ok if there was no hit :-)
		if (hit) {
			return false;
		} else {
			return true;
		}
	}
	
	public boolean checkBasket() {
		int basketx = this.basket.basketx;
		int baskety = this.basket.baskety;
		if (this.inside(basketx, 
                            baskety)) {
			// A minimum of one pixel per step keeps the ball from resting on the rim.
			if (Math.abs(this.vx)<256)
				this.vx = 256;
			// Pushes the ball away from the rim point, toward the side its centre is on.
			if (basketx<x)
				this.vx = Math.abs(this.vx);
			else 
				this.vx = -Math.abs(this.vx);
			this.vy = -this.vy;
			if (Math.abs(this.vx)>512 || Math.abs(this.vy)>512)
				this.Daempfung(100);
			return true;
		}
		// Second rim point, at the far end of the opening.
		basketx = this.basket.basketx 
		               + this.basket.getBasketOpening();
		baskety = this.basket.baskety;
		if (this.inside(basketx, 
                            baskety)) {
			if (Math.abs(this.vx)<256)
				this.vx = 256;
			if (basketx<x)
				this.vx = Math.abs(this.vx);
			else 
				this.vx = -Math.abs(this.vx);
			this.vy = -this.vy;
			if (Math.abs(this.vx)>512 || Math.abs(this.vy)>512)
				this.Daempfung(100);
			return true;
		}
		return false;
	}

	public boolean checkWall() {
		if (this.x <= this.radius) { // Spiegelung an der linken Hauswand
			// Mirrors the overshoot back inside: with radius 8, x 5 becomes 11.
			this.setXY(2*this.radius-this.x, this.y);
			this.vx = -this.vx;
			this.Daempfung(daempfung);
			return true;
		} else if ((this.x >= this.fieldWidth - this.radius)) { // rechts anstoßen
			this.setXY(2*(this.fieldWidth - this.radius)-this.x, this.y);
			this.vx = -this.vx;
			this.Daempfung(daempfung);
			return true;
		} else if ((this.y >= this.fieldHeight - this.radius)) { // unten anstoßen
			if (this.prevVy<0)
				this.prevVy = this.vy;
			// If vy has grown since the last floor bounce, it is zeroed so bounces cannot gain
			// height from rounding.
			if (this.prevVy<this.vy)
				this.vy=0;
			this.prevVy = this.vy;
				this.setXY(this.x, this.fieldHeight-this.radius);
				this.vy = -this.vy;
				this.Daempfung(daempfung);
			return true;
		}
		return false;
	}
	
	/**
	 * 1, wenn der Ball in den Korb gefallen ist, sonst 0.
	 */
		public int checkTreffer(){
			// Counts only a downward crossing of the rim line between two calls, with the centre
			// strictly between the rim points; prevY is updated either way, so this must be called
			// every step to catch each crossing.
			if ((this.x > this.basket.basketx
		             && this.x < this.basket.basketx 
		                               + this.basket.getBasketOpening())
		    		    && this.y >= this.basket.baskety 
					 && this.prevY < this.basket.baskety &&
		 this.vy>=0
				) {
				this.prevY=this.y;
				return 1;
			} else {
				this.prevY=this.y;
			return 0;
			}
		}

	public void Daempfung(int damping) {
    // Scales by damping/256, so 256 leaves the speed unchanged.
    this.vx = (this.vx*damping)>>8;
    this.vy = (this.vy*damping)>>8;
	}

	public void bewegung() {
		// Moves with the current velocity before gravity is added, so the first step after
		// setVelocity uses the velocity as given.
		this.move(this.x+(this.vx>>8), this.y+(this.vy>>8));
		this.vy = this.vy+this.vydelta;//gravity;
	}
	
	public void setXY(int x, int y) {
		this.x = x;
		this.y = y;
	}
	
}
