package androidx.emoji2.text

typealias g_2 = androidx.room.RoomOpenDelegate
