package tracking

typealias TableChangeTracker = androidx.room.InvalidationTracker
