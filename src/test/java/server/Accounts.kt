package server

/** Whether [token] still signs in a user on the server. */
fun StandInServer.knows(token: String): Boolean = synchronized(this) { tokens.containsKey(token) }

/** The feedback the server received, oldest first (uid, question, contact, images_url, created_at). */
fun StandInServer.feedbacks(): List<Map<String, Any>> = synchronized(this) { feedbacks.toList() }
