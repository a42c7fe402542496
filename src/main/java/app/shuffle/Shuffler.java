/*
 * Single-method interface whose shuffle receives a Game and a caller-supplied Random.
 */
package app.shuffle;

import app.game.Game;

import java.util.Random;

public interface Shuffler {

	void shuffle(Game game, Random random);

}
