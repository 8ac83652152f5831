/**
* A name and a score.
*/
class ScoreEntry {
		
		/** The user's name */
		public String name;
		
		/** The user's score */
		public int score;
		
		
		/** Default constructor */
		public ScoreEntry() {
				// The default name is empty and the score is 0.
				this.name = "";
				this.score = 0;
		}
		
		/** Constructor with parameters */
		public ScoreEntry(String name,int score) {
				this.name = name;
				this.score = score;
		}
}
