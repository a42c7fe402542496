package app.game;

/**
 * The game that TickListener and Shuffler act on; nothing in the app reads it yet.
 */
public class Game {
}
