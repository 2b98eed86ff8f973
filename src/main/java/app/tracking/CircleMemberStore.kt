package app.tracking

import app.stats.CircleStats

/** Gives the app-lifecycle observer the Firestore operation counters of this process. */
class CircleMemberStore(val counters: CircleStats)
