package app.tracking

import app.stats.FirestoreStats

/** Gives the app-lifecycle observer the Firestore operation counters of this process. */
class CircleMemberStore(val counters: FirestoreStats)
