/*
 * Callback interface whose single method onTick receives a Game and a long time value.
 */
package app.events;

import app.game.Game;

public interface TickListener {

	void onTick(Game game, long time);

}
