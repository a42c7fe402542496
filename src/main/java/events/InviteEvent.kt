/*
 * An event type with no data; its class alone is the message.
 */
package events

class InviteEvent
