import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
* Form with a TextField to input the player name
*/
public class NameForm extends Form implements CommandListener {
		
		/** Reference to the display */
		private Display display;
		
		/** Reference to the parent game */
		private RabbitGameCanvas game;
		
		/** The user's name */
		private String playerName;
		
		/** Text field for inputting the name */
		private TextField nameField;
		
		/** Command for closing the form */
		private Command okCommand;
		
		
		/** Default constructor */
		public NameForm(Display display, RabbitGameCanvas game) {
				
				super(Strings.getString(Strings.HIGH_SCORES));
				this.display = display;
				this.game = game;
				
				// Set the command listener
				setCommandListener(this);
				
				// Player name
				playerName = "Player";
				
				// Create the name field
				nameField = new TextField(Strings.getString(Strings.ENTER_NAME) + ":", 
					"", 11, TextField.ANY);
				append(nameField);
				
				// Reset the field
				clearField();
				
				// Add the commands
				okCommand = new Command(Strings.getString(Strings.OK), Command.OK, 1);
				addCommand(okCommand);
		}
		
		/** Reacts to commands */
		public void commandAction(Command command, Displayable screen) {
				if(command == okCommand) {
					readName();
					// The name must be read before the menu opens, so the menu sees the new name.
					game.openMenu();
					display.setCurrent(game);
				}
		}
		
		/** Clears the name field */
		private void clearField() {
				nameField.setString("");
		}
		
		/** Reads the player name */
		private void readName() {
				this.playerName = nameField.getString();
				// An empty entry falls back to the default name "Player".
				if(playerName.length() == 0)
						playerName = "Player";
		}
		
		/** Retrieves the name that was entered */
		public String getPlayerName() {
				return playerName;
		}
}
