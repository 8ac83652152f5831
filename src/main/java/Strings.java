/**
* The texts of the game (English).
*/
public class Strings {
	// Menu
	public static final int RESUME = 0;
	/**
	 * Each constant is a position in the single row of STRINGS, so its value must match where its
	 * text sits there; NEW_GAME 1 selects "New game".
	 */
	public static final int NEW_GAME = 1;
	public static final int HIGH_SCORES = 2;
	public static final int GAME_CONTROLS = 3;
	public static final int HOW_TO_PLAY = 4;
	public static final int CREDITS = 5;
	public static final int QUIT = 6;
	public static final int LOADING = 7;
	public static final int PRESENTS = 8;
	
	/**
	 * LEVEL 9 picks "Level", the first text after the menu and splash entries.
	 */
	public static final int LEVEL = 9;

	public static final int GAME_OVER = 10;
	public static final int YOU_WIN = 11;
	public static final int LEVEL_COMPLETED = 12;
	public static final int PRESS_FIRE = 13;
	
	public static final int CONTROLS = 14;
	public static final int KEYS = 15;
	public static final int ACTIONS = 16;
	public static final int MOVE_UP = 17;
	public static final int MOVE_DOWN = 18;
	public static final int MOVE_LEFT = 19;
	public static final int MOVE_RIGHT = 20;
	public static final int SELECT_FIRE = 21;
	public static final int MENU = 22;
	public static final int PAUSE = 23;
	public static final int PAUSED = 24;
	public static final int ENTER_NAME = 25;
	public static final int OK = 26;
	/**
	 * ACTIONS_TITLE 27 has the same text "Actions" as ACTIONS 16, but the two are separate
	 * entries, so either can be changed without the other.
	 */
	public static final int ACTIONS_TITLE = 27;
	public static final int SCORE = 28;
	public static final int HIGHSCORE = 29;
	public static final int CORRECT = 30;
	public static final int WRONG = 31;
	
	/**
	 * INTRO_TEXT 32 is the last entry; InfoAlert reads it once into a static field when that class
	 * is initialised.
	 */
	public static final int INTRO_TEXT = 32;
	
	//Primera cadena
	public static final int FIRST_INDEX = 0;
	
	/**
	 * Only row 0 is ever read, so the order of texts in that row fixes the constants above; a new
	 * text must be added at the position its constant names.
	 */
	static private final String[][] STRINGS = 
		{
					{"Resume","New game","High scores","Game controls","How to play","Credits","Quit","Loading, please wait...","Presents" // Level Strings
					,"Level","Game Over","You Win","Level Completed","Press Fire to Start",
					// Controls
					"Controls","Keys","Actions","Move up","Move down","Move left","Move right","Select or Fire","Menu","Pause","Paused",
					// OTHER SCREENS
					"Enter your name","OK","Actions","Score","Highscore","Correct!","Wrong!",
					/**
					* SAMPLE INFO TEXT
					*/
					"Rabbit Guess is a simple but very addictive puzzle game.\nThere are 3 hats. One hat contains a rabbit and two other hats are empty.\nFor each level the game will shuffles the hats. Your duty is to guess which hat contains the rabbit.\nIt sounds easy, right? But more levels more complex and faster the game will shuffles the hats.\nEnjoy!\n"
					}
		};
	
	/**
	* Returns the string with the given index.
	*
	* @param index the index of the string
	*/
	static public String getString(int index)
	{
		// No range check is made, so an index outside 0 to 32 throws
		// ArrayIndexOutOfBoundsException.
		return STRINGS[0][index];
	}
}
