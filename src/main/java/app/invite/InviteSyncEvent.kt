/*
 * Declares an empty class with no members, so any meaning comes from its type alone.
 */
package app.invite

class InviteSyncEvent
