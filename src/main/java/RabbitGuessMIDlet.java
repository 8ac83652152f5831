import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * The MIDlet of the game. It creates the game canvas, shows it and
 * starts the game. Pausing is handed on to the canvas through
 * {@link #pauseGame}.
 */
public class RabbitGuessMIDlet extends MIDlet {

	/** The game canvas */
	private RabbitGameCanvas screen;

	/**
	 * Has the game started yet?
	 */
	private boolean started;

	/**
	 * Has the player chosen to quit? The game loop ends on it.
	 */
	public boolean quitting;

	/**
	 * Shows the game canvas and starts the game. Does nothing if the
	 * game has already been started.
	 */
	protected void startGame() throws MIDletStateChangeException {
		// startApp calls this again on every resume from the paused state; the flag keeps a second
		// call from restarting the canvas.
		if (started) return;
		
		started = true;
		quitting = false;
		
		// Display new game screen
		Display.getDisplay(this).setCurrent(this.screen);
		// The game will start
		screen.start();
	}

	/**
	 * Intentionally empty; pausing is driven through pauseGame from destroyApp and quitGame
	 * instead.
	 */
	public void pauseApp() {}

	/**
	 * Tells the game canvas to pause, if the canvas exists.
	 */
	public void pauseGame(boolean unconditional) throws MIDletStateChangeException {
		if(screen != null)
			screen.pause();
	}

	/**
	 * Pauses the game and ends the application.
	 */
	void quitGame() {
		// The pause comes before notifyDestroyed so the canvas stops before the MIDlet ends.
		pauseSafely(false);
		finishApp();
	}
	
	/**
	 * loadImages - loads the frames basename_0.png .. basename_(frames-1).png
	 */
	protected static Image[] loadImages(String basename,int frames)
	{
		// All slots start as null; on the first failing frame the loop stops, so that frame and
		// every later one stay null.
		Image[] image=new Image[frames];
		
		try {
			for (int i=0; i<frames; i++)
			{
				// Frame names count from zero, e.g. basename "hat" with 3 frames loads /hat_0.png,
				// /hat_1.png and /hat_2.png.
				image[i] = Image.createImage("/" + basename + "_" + i + ".png");
			}
		} 
		catch (IOException ex) 
		{	
			System.out.println("Image " + basename + " could not be loaded.");
		}
		
		return image;
	}
	
	/**
	 * loadImage - loads basename.png, or returns null if it could not be loaded
	 */
	protected static Image loadImage(String basename)
	{
		Image image=null;
		
		try {
				// Paths are taken from the root of the application jar.
				image = Image.createImage("/" + basename + ".png");
		} 
		catch (IOException ex) 
		{	
			System.out.println("Image " + basename + " could not be loaded.");
		}
		
		return image;
	}
	
	public void initScreen() {
		started = false; // Has the game started yet?
		quitting = false;

		// startApp runs again after every resume, but calls this only while there is no canvas.
		screen = new RabbitGameCanvas(this, Display.getDisplay(this));
	}

	/**
	 * Called by the system when the application is started. Creates
	 * the game canvas and starts the game.
	 */
	protected final void startApp() throws MIDletStateChangeException {
		if (screen == null) initScreen();
		startGame();
	}

	/**
	 * Called by the system to inform the application it is about to
	 * be destroyed. The game is paused first; the request is refused with a
	 * MIDletStateChangeException when {@link DestroyPolicy#refuse} says so.
	 */
	protected final void destroyApp(boolean unconditional)
			throws MIDletStateChangeException {
		// Try to pause the game first
		pauseGame(unconditional);
		// When unconditional is true the platform may not refuse, so only a conditional request
		// can be turned down.
		if (DestroyPolicy.refuse(unconditional)) {
			throw new MIDletStateChangeException();
		}
	}

	/**
	 * Wrapper method to {@link #pauseGame} that doesn't throw any exceptions.
	 */
	public final void pauseSafely(boolean unconditional) {
		// quitGame needs a call that cannot throw before it reaches notifyDestroyed.
		try {
			pauseGame(unconditional);
		} catch (MIDletStateChangeException e) {
			// Ignore any errors
		}
	}
	/**
	 * Called in case that the user has chosen to exit the game. The MIDlet
	 * notifies the system that it has been destroyed.
	 */
	public final void finishApp() {
		notifyDestroyed();
	}
}
