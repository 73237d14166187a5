package server

/** The SMS code the stand-in server sent to [phone], as the phone's owner would read it. */
fun StandInServer.smsCode(phone: String): String? = synchronized(this) { smsCodes[phone] }
