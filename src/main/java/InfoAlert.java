import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;

/**
* Shows the game's info text in an alert
*/
public class InfoAlert {
		
		/**
		 * Read once when the class loads.
		 */
		private static String info = Strings.getString(Strings.INTRO_TEXT);
		
		/** No instances allowed */
		private InfoAlert() {
				// no code
		}

		/** Shows the info screen */
		public static void showInfo(Display display) 
		{
			Alert alert = new Alert(Strings.getString(Strings.HOW_TO_PLAY));
			// FOREVER keeps the alert on screen until the user dismisses it.
			alert.setTimeout(Alert.FOREVER);
			alert.setString(info);
			display.setCurrent(alert);
		}
}
