package app.location

/**
 * Marks the screen that takes the location fixes of LocationClientHolder's SOS updates (the SOS
 * screen); it declares no members.
 */
interface LocationInterface
