/*
 * Declares no fields, so Gson accepts any JSON object here and keeps none of its keys.
 */
package app.model2;

public class Extra {
}
